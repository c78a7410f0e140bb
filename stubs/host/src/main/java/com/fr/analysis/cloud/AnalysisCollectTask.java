// Stand-in for the host platform: a collect task the cloud analysis executor runs on its cron.
package com.fr.analysis.cloud;

import java.io.Serializable;

public interface AnalysisCollectTask extends Serializable {

    String getName();

    String getCron();

    void collect();
}
