/*
 * Scheduled collection task that lists .cpt and .frm files under reportlets and hands each file to
 * the collector whose extension matches its name. The constructor creates one collector for
 * reports and one for forms, and collect tries both against each listed node. The run schedule
 * comes from cloud configuration, with a fixed cron expression passed as the default.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.template;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.base.FRContext;
import com.fr.base.extension.FileExtension;
import com.fr.file.filetree.FileNode;
import com.fr.general.CloudCenter;
import com.fr.log.FineLoggerFactory;

public class TemplateInfoCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = -8555550904895566400L;
    /**
     * Quartz-style cron fields: second 0, minute 30, hour 3, every day.
     */
    private static final String TEMPLATE_CRON = "0 30 3 ? * *";
    /**
     * Read once when the class is loaded, so a configuration change takes effect only after the
     * class is loaded again.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.template", TEMPLATE_CRON);
    public static final String ID = "FR-F5005";
    public static final String NAME = "tplInfo";

    /**
     * Order matters only for iteration. A file name matching both extensions would be collected by
     * both.
     */
    private final TemplateInfoCollect[] collects;

    public TemplateInfoCollectTask() {
        collects = new TemplateInfoCollect[2];
        collects[0] = new CptCollect();
        collects[1] = new FormCollect();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    /**
     * Returns false, so the task is reported as not being a multi-node task.
     */
    public boolean isMultiNodeTask() {
        return false;
    }

    /**
     * 遍历 reportlets 下的模板，读取模板信息
     */
    @Override
    public void collect() {
        for (FileNode node : FRContext.getFileNodes().list("reportlets", new FileExtension[]{FileExtension.CPT, FileExtension.FRM}, true)) {
            for (TemplateInfoCollect collect : collects) {
                // Matching is by file name, so a node listed under one extension is still checked
                // against each collector.
                if (collect.extension().matchExtension(node.getName())) {
                    try {
                        collect.collect(node);
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().warn(node.getName() + " " + e.getMessage(), e);
                    }
                }
            }
        }
    }
}
