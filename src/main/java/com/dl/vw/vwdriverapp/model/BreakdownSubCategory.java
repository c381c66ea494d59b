/*
 * Serializable bean for one breakdown sub-category: its own id, the id of the category it belongs
 * under, and a name, filled in through either constructor or the setters.
 */
package com.dl.vw.vwdriverapp.model;

import java.io.Serializable;

public class BreakdownSubCategory implements Serializable {
    private Long breakdownSubCategoryId;
    private Long breakdownCategoryId;
    private String subCategoryName;

    public BreakdownSubCategory() {
    }

    /**
     * The sub-category id comes first and the parent category id second; both are Long, so
     * swapping them still compiles and nothing here catches it.
     */
    public BreakdownSubCategory(Long breakdownSubCategoryId, Long breakdownCategoryId, String subCategoryName) {
        this.breakdownSubCategoryId = breakdownSubCategoryId;
        this.breakdownCategoryId = breakdownCategoryId;
        this.subCategoryName = subCategoryName;
    }

    public Long getBreakdownSubCategoryId() {
        return breakdownSubCategoryId;
    }

    public void setBreakdownSubCategoryId(Long breakdownSubCategoryId) {
        this.breakdownSubCategoryId = breakdownSubCategoryId;
    }

    public Long getBreakdownCategoryId() {
        return breakdownCategoryId;
    }

    public void setBreakdownCategoryId(Long breakdownCategoryId) {
        this.breakdownCategoryId = breakdownCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}
