/*
 * Holds one notification: a numeric id, an optional comment and the type a reader branches on to
 * interpret id. All three are set through setters, and an unset notificationType is null, so a
 * reader switching on it must handle that case.
 */
package com.dl.vw.vwdriverapp.model;

import com.dl.vw.vwdriverapp.util.AppConstants;

/**
 * A push as FirebaseService reads it. id holds the breakdown id, the duty detail id or the
 * attendance date (epoch ms), depending on notificationType.
 */
public class ComplaintNotificationModel {

    /**
     * Primitive long, not Long, so an absent id reads as 0 rather than null.
     */
    private long id;
    private String comment;
    private AppConstants.NotificationType notificationType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public AppConstants.NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(AppConstants.NotificationType notificationType) {
        this.notificationType = notificationType;
    }
}
