// Stand-in for the host platform: a plug-in's parsed plugin.xml.
package com.fr.plugin.xml;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

import java.io.InputStream;

public class PluginXml {

    private final Document document;

    public PluginXml(InputStream in) throws DocumentException {
        this.document = new SAXReader().read(in);
    }

    /**
     * A missing element reads as one without content.
     */
    public Element getElement(PluginElementName name) {
        org.dom4j.Element element = document.getRootElement().element(name.name());
        return new Element(element == null ? null : element.getTextTrim());
    }

    public static class Element {

        private final String content;

        Element(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
