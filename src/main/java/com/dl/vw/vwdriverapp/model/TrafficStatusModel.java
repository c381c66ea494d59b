/*
 * Pairs a Long id with a traffic status string, and Serializable lets it pass through Java
 * serialization. The id is boxed, so it may be null, and toString quotes the status but prints the
 * id bare.
 */
package com.dl.vw.vwdriverapp.model;

import java.io.Serializable;

public class TrafficStatusModel implements Serializable{

    private Long id;
    private String trafficStatus;

    public TrafficStatusModel() {
    }

    public TrafficStatusModel(Long id, String trafficStatus) {
        this.id = id;
        this.trafficStatus = trafficStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTrafficStatus() {
        return trafficStatus;
    }

    public void setTrafficStatus(String trafficStatus) {
        this.trafficStatus = trafficStatus;
    }

    @Override
    public String toString() {
        return "TrafficStatusModel{" +
                "id=" + id +
                ", trafficStatus='" + trafficStatus + '\'' +
                '}';
    }
}
