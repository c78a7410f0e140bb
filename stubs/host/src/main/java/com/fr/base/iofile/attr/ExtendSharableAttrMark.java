// Stand-in for the host platform: marks a form widget as a shared (reused) component.
package com.fr.base.iofile.attr;

public class ExtendSharableAttrMark {

    private final String shareId;

    public ExtendSharableAttrMark(String shareId) {
        this.shareId = shareId;
    }

    public String getShareId() {
        return shareId;
    }
}
