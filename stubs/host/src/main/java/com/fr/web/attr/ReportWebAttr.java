// Stand-in for the host platform: web settings of the server (a configuration) or of one template.
package com.fr.web.attr;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.web.ImportJsCssProvider;

public class ReportWebAttr extends Configuration implements ImportJsCssProvider {

    private String[] jsImport = new String[0];

    public static ReportWebAttr getInstance() {
        return ConfigContext.getConfigInstance(ReportWebAttr.class);
    }

    @Override
    public String[] getJSImport() {
        return jsImport;
    }

    public void setJSImport(String[] jsImport) {
        this.jsImport = jsImport;
    }
}
