/*
 * Serializable holder for a breakdown category with its id, display name and list of
 * sub-categories. An instance with a non-null sub-category list can only be Java-serialized if
 * every BreakdownSubCategory in it is serializable too.
 */
package com.dl.vw.vwdriverapp.model;

import java.io.Serializable;
import java.util.List;

public class BreakdownCategory implements Serializable {

    /**
     * Leaves the id, name and sub-category list all null until their setters are called.
     */
    public BreakdownCategory() {
    }

    public BreakdownCategory(Long breakdownCategoryId, String breakdownCategoryName, List<BreakdownSubCategory> breakdownSubCategories) {
        this.breakdownCategoryId = breakdownCategoryId;
        this.breakdownCategoryName = breakdownCategoryName;
        this.breakdownSubCategories = breakdownSubCategories;
    }

    private Long breakdownCategoryId;
    private String breakdownCategoryName;

    /**
     * Package-private, so other classes in this package can read or replace the list without going
     * through the accessors.
     */
    List<BreakdownSubCategory> breakdownSubCategories;


    public Long getBreakdownCategoryId() {
        return breakdownCategoryId;
    }

    public void setBreakdownCategoryId(Long breakdownCategoryId) {
        this.breakdownCategoryId = breakdownCategoryId;
    }

    public String getBreakdownCategoryName() {
        return breakdownCategoryName;
    }

    public void setBreakdownCategoryName(String breakdownCategoryName) {
        this.breakdownCategoryName = breakdownCategoryName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this category.
     */
    public List<BreakdownSubCategory> getBreakdownSubCategories() {
        return breakdownSubCategories;
    }

    public void setBreakdownSubCategories(List<BreakdownSubCategory> breakdownSubCategories) {
        this.breakdownSubCategories = breakdownSubCategories;
    }
}
