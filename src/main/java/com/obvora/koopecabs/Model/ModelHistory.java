/*
 * Holds one past trip as fifteen text fields behind plain getter and setter pairs: name, email and
 * phone, pickup and drop places and positions, distance, price, time, speed, a request id and
 * more. Unlike the other model classes here, it does not implement Serializable. Nothing is
 * parsed, checked or defaulted, so every value is exactly the text a caller set, and null until
 * then.
 */
package com.obvora.koopecabs.Model;

public class ModelHistory {
    private String name;
    private String emailId;
    private String phone;
    private String ratting;
    private String date;
    /**
     * Pickup and drop positions are each held as one string, not as separate latitude and
     * longitude fields as in the other models. Any split into two numbers has to happen wherever
     * the value is read.
     */
    private String pickuplatLong;
    private String droplatlong;
    /**
     * Distance, price, time and speed are stored as text with no units or numeric type. Any
     * arithmetic on them needs parsing and null handling by the caller.
     */
    private String totalDistance;
    private String totalPrice;
    private String reqId;
    private String totalTime;
    private String avgspeed;
    private String pickuplocation;
    private String dropLocation;
    private String holdername;

    public String getPickuplocation() {
        return pickuplocation;
    }

    public void setPickuplocation(String pickuplocation) {
        this.pickuplocation = pickuplocation;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    public void setDropLocation(String dropLocation) {
        this.dropLocation = dropLocation;
    }

    public String getHoldername() {
        return holdername;
    }

    public void setHoldername(String holdername) {
        this.holdername = holdername;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getDroplatlong() {
        return droplatlong;
    }

    public void setDroplatlong(String droplatlong) {
        this.droplatlong = droplatlong;
    }

    public String getPickuplatLong() {
        return pickuplatLong;
    }

    public void setPickuplatLong(String pickuplatLong) {
        this.pickuplatLong = pickuplatLong;
    }

    public String getRatting() {
        return ratting;
    }

    public void setRatting(String ratting) {
        this.ratting = ratting;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
