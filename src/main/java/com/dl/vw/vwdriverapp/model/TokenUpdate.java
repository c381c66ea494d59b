/*
 * Carries a user's id, role, logged-in text and an old and an updated token, filled through
 * setters. userId is a primitive long, so an unset id reads as 0, while each unset string reads as
 * null.
 */
package com.dl.vw.vwdriverapp.model;

public class TokenUpdate {
    private long userId;
    private String updatedToken,userLoggedIn,role,oldToken;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUpdatedToken() {
        return updatedToken;
    }

    public void setUpdatedToken(String updatedToken) {
        this.updatedToken = updatedToken;
    }

    public String getUserLoggedIn() {
        return userLoggedIn;
    }

    public void setUserLoggedIn(String userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}
