// Stand-in for the host platform: walks the elements of a parsed XML document.
package com.fr.stable.xml;

import org.dom4j.Element;

public class XMLableReader {

    private final Element root;

    private Element current;

    public XMLableReader(Element root) {
        this.root = root;
    }

    /**
     * Hands the reader to the readable at every element of the document, in document order.
     */
    public void readXMLObject(XMLReadable readable) {
        visit(root, readable);
    }

    private void visit(Element element, XMLReadable readable) {
        current = element;
        readable.readXML(this);
        for (Element child : element.elements()) {
            visit(child, readable);
        }
    }

    /**
     * Whether the reader stands on an element below the root.
     */
    public boolean isChildNode() {
        return current != root;
    }

    public String getTagName() {
        return current.getName();
    }

    public String getElementValue() {
        return current.getText();
    }

    public void close() {
        current = null;
    }
}
