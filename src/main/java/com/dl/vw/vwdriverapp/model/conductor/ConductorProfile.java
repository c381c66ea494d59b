/*
 * Holds one conductor's id, badge, mobile number, name, password, type, deletion flag, token,
 * device id and depot as a Serializable bean. Three constructors fill different subsets of these
 * fields, and any field a constructor leaves out stays null until its setter runs. No constructor
 * sets depot; only setDepot does.
 */
package com.dl.vw.vwdriverapp.model.conductor;

import java.io.Serializable;

public class ConductorProfile implements Serializable {

    private Long conductorId;
    private String badgeNumber;
    private String mobileNumber;
    private String name;
    private String password;
    private String conductorType;
    private String isDeleted;
    private String tokenNumber;
    private String deviceId;
    private String depot;

    public ConductorProfile() {
    }

    /**
     * Sets only tokenNumber; every other field, including conductorId, stays null.
     */
    public ConductorProfile(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    /**
     * The argument order is name, mobile number, token, password, which differs from the field
     * order. All four are Strings, so swapping two of them compiles without error.
     */
    public ConductorProfile(String name, String mobileNumber, String tokenNumber, String password) {
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.tokenNumber = tokenNumber;
        this.password = password;
    }

    /**
     * Fills nine fields in declaration order but not depot, so a profile built here needs setDepot
     * before getDepot returns anything but null.
     */
    public ConductorProfile(Long conductorId,
                            String badgeNumber,
                            String mobileNumber,
                            String name,
                            String password,
                            String conductorType,
                            String isDeleted,
                            String tokenNumber,
                            String deviceId) {
        this.conductorId = conductorId;
        this.badgeNumber = badgeNumber;
        this.mobileNumber = mobileNumber;
        this.name = name;
        this.password = password;
        this.conductorType = conductorType;
        this.isDeleted = isDeleted;
        this.tokenNumber = tokenNumber;
        this.deviceId = deviceId;
    }

    public Long getConductorId() {
        return conductorId;
    }

    public void setConductorId(Long conductorId) {
        this.conductorId = conductorId;
    }

    public String getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeNumber(String badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConductorType() {
        return conductorType;
    }

    public void setConductorType(String conductorType) {
        this.conductorType = conductorType;
    }

    /**
     * isDeleted is kept as a String, not a boolean, so callers must compare its text rather than
     * test it as a flag.
     */
    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDepot() {
        return depot;
    }

    public void setDepot(String depot) {
        this.depot = depot;
    }
}
