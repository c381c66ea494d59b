/*
 * Holds a single breakdown category list for the whole process, reached through getInstance. The
 * instance is created eagerly when the class loads, and the private constructor prevents any other
 * instance.
 */
package com.dl.vw.vwdriverapp.model;

import java.util.List;

public class BreakdownCategoriesSingleton {

    private static final BreakdownCategoriesSingleton breakdownCategoriesInstance = new BreakdownCategoriesSingleton();

    public static BreakdownCategoriesSingleton getInstance() {
        return breakdownCategoriesInstance;
    }

    private BreakdownCategoriesSingleton() {
    }

    /**
     * Null until setBreakdownCategoryList is called. The getter returns the same list it was
     * given, not a copy.
     */
    private List<BreakdownCategory> breakdownCategoryList;

    public List<BreakdownCategory> getBreakdownCategoryList() {
        return breakdownCategoryList;
    }

    public void setBreakdownCategoryList(List<BreakdownCategory> breakdownCategoryList) {
        this.breakdownCategoryList = breakdownCategoryList;
    }
}
