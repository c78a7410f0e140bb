// Stand-in for the host platform: picks the analysis files a merge takes.
package com.fr.analysis.cloud;

public interface AnalysisFileFilter {

    boolean accept(String path);
}
