// Stand-in for the host platform: a file the designer opens.
package com.fr.file;

public interface FILE {

    String getPath();
}
