// Stand-in for the host platform: a .cpt workbook template, read from the format of TemplateReader.
package com.fr.main.impl;

import com.fr.base.io.TemplateReader;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.report.report.Report;
import com.fr.web.attr.ReportWebAttr;
import org.dom4j.Element;

import java.io.InputStream;
import java.util.List;

public class WorkBook {

    private String templateID;

    private List<Object> tableDataList;

    private List<Report> reports;

    private ReportWebAttr reportWebAttr;

    private ReportParameterAttr reportParameterAttr;

    public void readStream(InputStream in) throws Exception {
        Element root = TemplateReader.parse(in);
        templateID = TemplateReader.readTemplateID(root);
        tableDataList = TemplateReader.readTableData(root);
        reportWebAttr = TemplateReader.readWebAttr(root);
        reportParameterAttr = TemplateReader.readParameterAttr(root);
        reports = TemplateReader.readReports(root);
    }

    public String getTemplateID() {
        return templateID;
    }

    public int getReportCount() {
        return reports.size();
    }

    public Report getReport(int index) {
        return reports.get(index);
    }

    public ReportWebAttr getReportWebAttr() {
        return reportWebAttr;
    }

    public ReportParameterAttr getReportParameterAttr() {
        return reportParameterAttr;
    }
}
