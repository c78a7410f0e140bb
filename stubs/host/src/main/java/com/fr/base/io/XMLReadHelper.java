// Stand-in for the host platform: opens XML files for reading.
package com.fr.base.io;

import com.fr.stable.xml.XMLableReader;
import com.fr.third.javax.xml.stream.XMLStreamException;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

import java.io.InputStream;

public class XMLReadHelper {

    public static XMLableReader createXMLableReader(InputStream in, String charset) throws XMLStreamException {
        try {
            SAXReader reader = new SAXReader();
            reader.setEncoding(charset);
            return new XMLableReader(reader.read(in).getRootElement());
        } catch (DocumentException e) {
            throw new XMLStreamException(e.getMessage());
        }
    }
}
