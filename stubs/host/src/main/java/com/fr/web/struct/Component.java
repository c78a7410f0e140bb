// Stand-in for the host platform: a bundle of web resources (a script and a stylesheet) a page loads.
package com.fr.web.struct;

import com.fr.web.struct.browser.RequestClient;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

public abstract class Component {

    public abstract ScriptPath script(RequestClient client);

    public abstract StylePath style(RequestClient client);
}
