/*
 * Carries one route's fixed data as serializable text fields with plain accessors: start and end
 * places with coordinates, a name, a via point, fare, accommodation, status, and pickup and drop
 * times. CheckUserPass holds one of these alongside a trip record and a vehicle record. Most
 * fields match TripList, but the coordinates here are named rootStartLat and so on, against
 * start_lat there. Copying between the two types therefore has to map names by hand.
 */
package com.obvora.koopecabs.Model;

import java.io.Serializable;

public class RootDetails implements Serializable
{
    /**
     * The identifier is a String, so comparing two records must use equals rather than ==.
     */
    private String shareId;
    private String routePickupStatus;
    private String rootStartLat;
    private String rootStartLong;
    private String rootEndLat;
    private String rootEndLong;
    private String rootName;
    private String rootStartPoint;
    private String rootEndPoint;
    private String via;
    /**
     * Fare is capitalized while its setter parameter is lowercase. setFare relies on that case
     * difference to reach the field; making the names equal would assign the parameter to itself.
     */
    private String Fare;
    private String accommodation;
    private String status;
    /**
     * Times are free text with no format enforced. Ordering or comparing pickup_time and drop_time
     * requires parsing by whoever reads them.
     */
    private String pickup_time;
    private String drop_time;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getRoutePickupStatus() {
        return routePickupStatus;
    }

    public void setRoutePickupStatus(String routePickupStatus) {
        this.routePickupStatus = routePickupStatus;
    }

    public String getRootStartLat() {
        return rootStartLat;
    }

    public void setRootStartLat(String rootStartLat) {
        this.rootStartLat = rootStartLat;
    }

    public String getRootStartLong() {
        return rootStartLong;
    }

    public void setRootStartLong(String rootStartLong) {
        this.rootStartLong = rootStartLong;
    }

    public String getRootEndLat() {
        return rootEndLat;
    }

    public void setRootEndLat(String rootEndLat) {
        this.rootEndLat = rootEndLat;
    }

    public String getRootEndLong() {
        return rootEndLong;
    }

    public void setRootEndLong(String rootEndLong) {
        this.rootEndLong = rootEndLong;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public String getRootStartPoint() {
        return rootStartPoint;
    }

    public void setRootStartPoint(String rootStartPoint) {
        this.rootStartPoint = rootStartPoint;
    }

    public String getRootEndPoint() {
        return rootEndPoint;
    }

    public void setRootEndPoint(String rootEndPoint) {
        this.rootEndPoint = rootEndPoint;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getFare() {
        return Fare;
    }

    public void setFare(String fare) {
        Fare = fare;
    }

    public String getAccommodation() {
        return accommodation;
    }

    public void setAccommodation(String accommodation) {
        this.accommodation = accommodation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
