// Stand-in for the host platform: an object filled from XML by an XMLableReader.
package com.fr.stable.xml;

public interface XMLReadable {

    void readXML(XMLableReader reader);
}
