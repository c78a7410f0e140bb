// Stand-in for the host platform: file kinds known to the server.
package com.fr.base.extension;

public enum FileExtension {
    CPT("cpt"), FRM("frm"), ZIP("zip"), CSV("csv");

    private final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    public String getSuffix() {
        return "." + extension;
    }

    public boolean matchExtension(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(getSuffix());
    }
}
