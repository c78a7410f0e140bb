// Stand-in for the host platform: the host modules cloud analysis knows.
package com.fr.analysis.cloud;

public enum CloudAnalysisModule {
    FR, BI
}
