// Stand-in for the host platform: page settings of an element case (frozen rows and columns).
package com.fr.page;

public interface ReportPageAttrProvider {

    boolean isUsePageFrozenColumn();

    boolean isUsePageFrozenRow();
}
