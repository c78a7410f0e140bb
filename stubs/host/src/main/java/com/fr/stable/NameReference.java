// Stand-in for the host platform: something that refers to a server object by its name.
package com.fr.stable;

public interface NameReference {

    String getName();
}
