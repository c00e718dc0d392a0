/*
 * Plain holder of one booking's fields as strings, set and read through matching accessors with no
 * checks or conversions, so numbers, times and coordinates stay as text.
 */
package com.obvora.koopecabs;

/**
 * A pending booking of UBooking_History: the history fields plus the ride status, times and
 * driver id that the invoice and Driverarrived screens need.
 */
public class ModelHistory1 {
    private String name;
    private String emailId;
    private String phone;
    /**
     * ratting has a setter but no getter, so its value can be stored but not read back through
     * this class.
     */
    private String ratting;
    /**
     * date is kept in whatever form it was set; nothing here parses or formats it.
     */
    private String date;
    /**
     * Pickup coordinates appear both combined in pickuplatLong and split into pickuplat and
     * pickuplong; each is set on its own.
     */
    private String pickuplatLong;
    private String droplatlong;
    private String totalDistance;
    /**
     * totalPrice, totalDistance, totalTime and avgspeed are stored as received; arithmetic on them
     * needs parsing first, which throws NumberFormatException on non-numeric text.
     */
    private String totalPrice;
    private String reqId;
    private String totalTime;
    private String avgspeed;
    private String pickuplocation;
    private String droplocation;
    private String ridestatus;
    private String droptime;
    private String vendorid;
    private String pickuptime;
    private String pickuplat;
    private String pickuplong;
    private String userid;

    /**
     * Each getter returns null until its setter is called, because the fields have no initial
     * values.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * The combined coordinate strings are returned untouched; this class does not split them into
     * latitude and longitude.
     */
    public String getPickuplatLong() {
        return pickuplatLong;
    }

    public void setPickuplatLong(String pickuplatLong) {
        this.pickuplatLong = pickuplatLong;
    }

    public String getDroplatlong() {
        return droplatlong;
    }

    public void setDroplatlong(String droplatlong) {
        this.droplatlong = droplatlong;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public String getPickuplocation() {
        return pickuplocation;
    }

    public void setPickuplocation(String pickuplocation) {
        this.pickuplocation = pickuplocation;
    }

    public String getDroplocation() {
        return droplocation;
    }

    public void setDroplocation(String droplocation) {
        this.droplocation = droplocation;
    }

    public String getRidestatus() {
        return ridestatus;
    }

    /**
     * The status string is stored as given, with no check against known values.
     */
    public void setRidestatus(String ridestatus) {
        this.ridestatus = ridestatus;
    }

    public String getDroptime() {
        return droptime;
    }

    public void setDroptime(String droptime) {
        this.droptime = droptime;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getPickuptime() {
        return pickuptime;
    }

    public void setPickuptime(String pickuptime) {
        this.pickuptime = pickuptime;
    }

    public String getPickuplat() {
        return pickuplat;
    }

    public void setPickuplat(String pickuplat) {
        this.pickuplat = pickuplat;
    }

    public String getPickuplong() {
        return pickuplong;
    }

    public void setPickuplong(String pickuplong) {
        this.pickuplong = pickuplong;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
