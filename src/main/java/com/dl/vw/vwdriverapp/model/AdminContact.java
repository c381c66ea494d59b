/*
 * Plain holder of an admin's display name and contact number as strings; both fields stay null
 * until their setters run.
 */
package com.dl.vw.vwdriverapp.model;

public class AdminContact {

    private String name;
    private String contactNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }
}
