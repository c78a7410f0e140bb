// Stand-in for the host platform: a cloneable configuration value.
package com.fr.stable;

public interface FCloneable extends Cloneable {

    Object clone() throws CloneNotSupportedException;
}
