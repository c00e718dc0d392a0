/*
 * Describes one rider on a shared route: identity, name, phone, pickup and drop places with
 * coordinates, a pickup status and an amount. All of these are held as text behind getter and
 * setter pairs. It is Serializable, and TripList holds a list of these for each route. The pickup
 * status and amount mirror same-named fields in TripDetails, but the coordinate fields are named
 * differently there.
 */
package com.obvora.koopecabs.Model;

import java.io.Serializable;

public class Passenger implements Serializable
{
    /**
     * Several fields start with a capital letter while their setter parameters start lowercase.
     * Those setters assign without this. only because the names differ in case. Renaming a
     * parameter to match its field would turn the assignment into a self-assignment and silently
     * drop the value.
     */
    private String PasangerId;
    private String PasangerName;
    private String PasangerPhone;
    private String PickupLocation;
    /**
     * Coordinates are kept as strings with no parsing or range check, so a malformed or null value
     * passes through unchanged.
     */
    private String Pickup_lat;
    private String Pickup_long;
    private String DropeLocation;
    private String drop_lat;
    private String drop_long;
    private String passangerPickupStatus;
    private String amount;

    public String getPasangerId() {
        return PasangerId;
    }

    public void setPasangerId(String pasangerId) {
        PasangerId = pasangerId;
    }

    public String getPassangerPickupStatus() {
        return passangerPickupStatus;
    }

    public void setPassangerPickupStatus(String passangerPickupStatus) {
        this.passangerPickupStatus = passangerPickupStatus;
    }

    public String getPasangerName() {
        return PasangerName;
    }

    public void setPasangerName(String pasangerName) {
        PasangerName = pasangerName;
    }

    public String getPasangerPhone() {
        return PasangerPhone;
    }

    public void setPasangerPhone(String pasangerPhone) {
        PasangerPhone = pasangerPhone;
    }

    public String getPickupLocation() {
        return PickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        PickupLocation = pickupLocation;
    }

    public String getPickup_lat() {
        return Pickup_lat;
    }

    public void setPickup_lat(String pickup_lat) {
        Pickup_lat = pickup_lat;
    }

    public String getPickup_long() {
        return Pickup_long;
    }

    public void setPickup_long(String pickup_long) {
        Pickup_long = pickup_long;
    }

    public String getDropeLocation() {
        return DropeLocation;
    }

    public void setDropeLocation(String dropeLocation) {
        DropeLocation = dropeLocation;
    }

    public String getDrop_lat() {
        return drop_lat;
    }

    public void setDrop_lat(String drop_lat) {
        this.drop_lat = drop_lat;
    }

    public String getDrop_long() {
        return drop_long;
    }

    public void setDrop_long(String drop_long) {
        this.drop_long = drop_long;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
