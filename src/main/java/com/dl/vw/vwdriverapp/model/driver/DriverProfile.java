/*
 * Holds a driver's id, name, token number, mobile number and password. LoginActivity fills it with
 * Jackson's ObjectMapper from the login answer and passes it to SessionManager.saveUserDetails.
 * Jackson builds it through the implicit no-argument constructor and the setters. With default
 * settings, an answer that carries a field not declared here makes readValue throw, and
 * LoginActivity then shows an error instead of logging in.
 */
package com.dl.vw.vwdriverapp.model.driver;

import java.io.Serializable;

/**
 * The driver's profile as the security service returns it at login. Serializable because
 * BreakdownDetailModel, which holds one, is passed as an extra.
 */
public class DriverProfile implements Serializable {

    /**
     * Boxed Long, so a profile whose answer has no id holds null here rather than 0.
     */
    private Long driverId;
    private String name;
    private String tokenNumber;
    private String mobileNumber;
    private String password;

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
