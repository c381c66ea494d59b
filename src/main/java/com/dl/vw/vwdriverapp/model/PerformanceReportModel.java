package com.dl.vw.vwdriverapp.model;

/*
* The model class for storing the performance report data which contains the report key and
* the value of the key.
* */
public class PerformanceReportModel {
    private String reportKey;
    private int reportValue;


    public String getReportKey() {
        return reportKey;
    }

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public int getReportValue() {
        return reportValue;
    }

    public void setReportValue(int reportValue) {
        this.reportValue = reportValue;
    }

    /**
     * The key is quoted and the value is not. A null key prints as 'null' inside quotes, and an
     * unset value prints as 0.
     */
    @Override
    public String toString() {
        return "PerformanceReportModel{" +
                "reportKey='" + reportKey + '\'' +
                ", reportValue=" + reportValue +
                '}';
    }
}
