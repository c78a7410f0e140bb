// Stand-in for the host platform: merges analysis files into one, giving its path.
package com.fr.analysis.cloud;

public interface AnalysisFileMerge {

    String merge(AnalysisFileFilter filter);
}
