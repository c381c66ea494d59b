/*
 * Carries one performance report as a start and end timestamp plus the list of
 * PerformanceReportModel entries. The tests build pie slices from this list by reading its
 * reportKey and reportValue.
 */
package com.dl.vw.vwdriverapp.model;

import java.util.List;

/**
 * A performance report: the range it covers (epoch ms) and one entry per report key.
 */
public class PerformanceReportResponseModel {

    /**
     * Boxed Long, so a report without a range holds null, and unboxing either timestamp into a
     * long then throws NullPointerException.
     */
    private Long startTimestamp;
    private Long endTimestamp;
    private List<PerformanceReportModel> performanceReportModelList;

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public List<PerformanceReportModel> getPerformanceReportModelList() {
        return performanceReportModelList;
    }

    public void setPerformanceReportModelList(List<PerformanceReportModel> performanceReportModelList) {
        this.performanceReportModelList = performanceReportModelList;
    }
}
