/*
 * Pairs a breakdown cause text with its id. Both are nullable because the no-arg constructor
 * leaves them unset.
 */
package com.dl.vw.vwdriverapp.model;

public class BreakdownCauseModel {

    public BreakdownCauseModel() {
    }

    public BreakdownCauseModel(Long id, String breakdownCause) {
        this.id = id;
        this.breakdownCause = breakdownCause;
    }

    private Long id;
    private String breakdownCause;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBreakdownCause() {
        return breakdownCause;
    }

    public void setBreakdownCause(String breakdownCause) {
        this.breakdownCause = breakdownCause;
    }

    /**
     * Gives a debug form such as BreakdownCauseModel{id=3, breakdownCause='Flat tyre'}. A null
     * field prints as the word null.
     */
    @Override
    public String toString() {
        return "BreakdownCauseModel{" +
                "id=" + id +
                ", breakdownCause='" + breakdownCause + '\'' +
                '}';
    }
}
