/*
 * Bundles one route record, one trip record and one vehicle record into a single serializable
 * holder, with a plain getter and setter for each.
 */
package com.obvora.koopecabs.Model;

import java.io.Serializable;

public class CheckUserPass implements Serializable
{
    /**
     * All three references start null and stay null until their setters run; each getter returns
     * the stored object itself.
     */
    private RootDetails root_info;
    private TripDetails trip;
    private VehicleDetails vehicle_info;

    public RootDetails getRoot_info() {
        return root_info;
    }

    public void setRoot_info(RootDetails root_info) {
        this.root_info = root_info;
    }

    public TripDetails getTrip() {
        return trip;
    }

    public void setTrip(TripDetails trip) {
        this.trip = trip;
    }

    public VehicleDetails getVehicle_info() {
        return vehicle_info;
    }

    public void setVehicle_info(VehicleDetails vehicle_info) {
        this.vehicle_info = vehicle_info;
    }
}
