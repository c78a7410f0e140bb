// Stand-in for the host platform: a template opened in the designer.
package com.fr.design.mainframe;

public abstract class JTemplate<T, U> {
}
