package com.fr.plugin.cloud.analytics.webservice.bean;

/**
 * One calendar month, as the endpoints receive it. The month runs from 1 to 12.
 */
public class CloudAnalyticsTimeBean {

    private int year;
    private int month;

    public CloudAnalyticsTimeBean(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
