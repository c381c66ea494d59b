/*
 * Serializable record of one comment on a breakdown. It holds the comment text, a status, an
 * approval value, who added it, and several timestamps. Every field is a boxed Long or a String
 * and starts out null, so any of them may be unset.
 */
package com.dl.vw.vwdriverapp.model;

import java.io.Serializable;

public class BreakdownComment implements Serializable {

    private Long breakdownCommentId;
    /**
     * Ties this comment to its breakdown by id. Nothing in this class checks that the two match.
     */
    private Long breakdownId;
    private String breakdownComment;
    private String breakdownStatus;
    /**
     * The accessor names follow this field's spelling exactly, so renaming the field without
     * renaming getBreackdownCommentAddBy and setBreackdownCommentAddBy would change the bean
     * property name.
     */
    private String breackdownCommentAddBy;
    /**
     * This is a boxed Long, so unboxing it to long while it is still unset throws a
     * NullPointerException.
     */
    private Long breakdownTimestamp;
    private String breakdownCommentApproval;
    /**
     * The report, resolved and sent-to-shed times are separate fields, and setting one never
     * updates the others.
     */
    private Long breakdownReportTimestamp;
    private Long breakdownResolvedTimestamp;
    private Long sentToShedTimestamp;

    public Long getBreakdownCommentId() {
        return breakdownCommentId;
    }

    public void setBreakdownCommentId(Long breakdownCommentId) {
        this.breakdownCommentId = breakdownCommentId;
    }

    public Long getBreakdownId() {
        return breakdownId;
    }

    public void setBreakdownId(Long breakdownId) {
        this.breakdownId = breakdownId;
    }

    public String getBreakdownComment() {
        return breakdownComment;
    }

    public void setBreakdownComment(String breakdownComment) {
        this.breakdownComment = breakdownComment;
    }

    public String getBreakdownStatus() {
        return breakdownStatus;
    }

    public void setBreakdownStatus(String breakdownStatus) {
        this.breakdownStatus = breakdownStatus;
    }

    public String getBreackdownCommentAddBy() {
        return breackdownCommentAddBy;
    }

    public void setBreackdownCommentAddBy(String breackdownCommentAddBy) {
        this.breackdownCommentAddBy = breackdownCommentAddBy;
    }

    public Long getBreakdownTimestamp() {
        return breakdownTimestamp;
    }

    public void setBreakdownTimestamp(Long breakdownTimestamp) {
        this.breakdownTimestamp = breakdownTimestamp;
    }

    public String getBreakdownCommentApproval() {
        return breakdownCommentApproval;
    }

    public void setBreakdownCommentApproval(String breakdownCommentApproval) {
        this.breakdownCommentApproval = breakdownCommentApproval;
    }

    public Long getBreakdownReportTimestamp() {
        return breakdownReportTimestamp;
    }

    public void setBreakdownReportTimestamp(Long breakdownReportTimestamp) {
        this.breakdownReportTimestamp = breakdownReportTimestamp;
    }

    public Long getBreakdownResolvedTimestamp() {
        return breakdownResolvedTimestamp;
    }

    public void setBreakdownResolvedTimestamp(Long breakdownResolvedTimestamp) {
        this.breakdownResolvedTimestamp = breakdownResolvedTimestamp;
    }

    public Long getSentToShedTimestamp() {
        return sentToShedTimestamp;
    }

    public void setSentToShedTimestamp(Long sentToShedTimestamp) {
        this.sentToShedTimestamp = sentToShedTimestamp;
    }
}
