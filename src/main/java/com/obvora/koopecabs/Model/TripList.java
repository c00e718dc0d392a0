/*
 * Describes one shared route as listed: its id, name, start and end points with coordinates, via
 * point, fare, accommodation, status, times, car name and the riders booked on it. It is
 * serializable and nests an ArrayList of Passenger objects, which are serializable too.
 * Serializing one route therefore carries every rider with it. Most field names mirror
 * RootDetails, but the coordinate and name fields are spelled differently, so copying between the
 * two types needs an explicit mapping.
 */
package com.obvora.koopecabs.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class TripList implements Serializable
{
    private String shareId;
    private String routePickupStatus;
    /**
     * The getter returns this same list object, and the setter stores the caller's list without
     * copying. Changes made through either side are visible to the other. The list is null until
     * set, so callers must check it before iterating.
     */
    private ArrayList<Passenger> passanger;
    private String sahreName;
    private String startPoint;
    /**
     * Coordinates are text with no parsing or range check. start_lat begins lowercase while
     * End_lat does not, so names must be copied exactly when mapping to or from other types.
     */
    private String start_lat;
    private String start_long;
    private String endPoint;
    /**
     * End_lat and End_long are capitalized while their setter parameters are not. The setters
     * depend on that case difference to assign the field instead of the parameter.
     */
    private String End_lat;
    private String End_long;
    private String via;
    private String Fare;
    private String accommodation;
    private String status;
    private String pickup_time;
    private String drop_time;
    /**
     * The vehicle appears here only as a single name string, not as a nested object.
     */
    private String carName;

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

    public ArrayList<Passenger> getPassanger() {
        return passanger;
    }

    public void setPassanger(ArrayList<Passenger> passanger) {
        this.passanger = passanger;
    }

    public String getSahreName() {
        return sahreName;
    }

    public void setSahreName(String sahreName) {
        this.sahreName = sahreName;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public String getStart_long() {
        return start_long;
    }

    public void setStart_long(String start_long) {
        this.start_long = start_long;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getEnd_lat() {
        return End_lat;
    }

    public void setEnd_lat(String end_lat) {
        End_lat = end_lat;
    }

    public String getEnd_long() {
        return End_long;
    }

    public void setEnd_long(String end_long) {
        End_long = end_long;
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

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
