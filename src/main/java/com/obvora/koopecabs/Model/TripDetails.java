/*
 * Records one passenger's booking on a route as serializable text with plain accessors. It covers
 * pickup and drop places with coordinates, amount, pass start and expiry, pickup and drop times,
 * pickup status and a share member id. CheckUserPass pairs it with a route record and a vehicle
 * record. No field is validated or defaulted; each is null until its setter runs.
 */
package com.obvora.koopecabs.Model;

import java.io.Serializable;

public class TripDetails implements Serializable {

    /**
     * The capitalized fields have lowercase setter parameters, as in setPickupLat, and assignment
     * depends on that case difference. Giving both the same name would make the setter assign the
     * parameter to itself.
     */
    private String PickupLocation;
    private String PickupLat;
    private String PickupLong;
    private String DropeLocation;
    private String DropeLat;
    private String DropeLong;
    private String amount;
    /**
     * Pass start and expiry are strings, so checking whether a pass is current means parsing both.
     * Nothing here ensures passStart comes before passExpire, or that either one is set.
     */
    private String passStart;
    private String passExpire;
    private String pickup_time;
    private String drop_time;

    /**
     * The pickup status is text, not a boolean or enum, so the setter keeps whatever it receives,
     * including null.
     */
    private String passangerPickupStatus;
    private String shareMemberId;

    public String getShareMemberId() {
        return shareMemberId;
    }

    public void setShareMemberId(String shareMemberId) {
        this.shareMemberId = shareMemberId;
    }

    public String getPassangerPickupStatus() {
        return passangerPickupStatus;
    }

    public void setPassangerPickupStatus(String passangerPickupStatus) {
        this.passangerPickupStatus = passangerPickupStatus;
    }

    public String getPickupLocation() {
        return PickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        PickupLocation = pickupLocation;
    }

    public String getPickupLat() {
        return PickupLat;
    }

    public void setPickupLat(String pickupLat) {
        PickupLat = pickupLat;
    }

    public String getPickupLong() {
        return PickupLong;
    }

    public void setPickupLong(String pickupLong) {
        PickupLong = pickupLong;
    }

    public String getDropeLocation() {
        return DropeLocation;
    }

    public void setDropeLocation(String dropeLocation) {
        DropeLocation = dropeLocation;
    }

    public String getDropeLat() {
        return DropeLat;
    }

    public void setDropeLat(String dropeLat) {
        DropeLat = dropeLat;
    }

    public String getDropeLong() {
        return DropeLong;
    }

    public void setDropeLong(String dropeLong) {
        DropeLong = dropeLong;
    }

    public String getPassStart() {
        return passStart;
    }

    public void setPassStart(String passStart) {
        this.passStart = passStart;
    }

    public String getPassExpire() {
        return passExpire;
    }

    public void setPassExpire(String passExpire) {
        this.passExpire = passExpire;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getDrop_time() {
        return drop_time;
    }

    public void setDrop_time(String drop_time) {
        this.drop_time = drop_time;
    }
}
