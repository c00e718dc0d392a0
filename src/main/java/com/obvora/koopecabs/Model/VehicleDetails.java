/*
 * Read-only holder of a pass's driver and car details as strings; it has getters only, and
 * Serializable lets it travel in a Bundle or Intent extra.
 */
package com.obvora.koopecabs.Model;

import java.io.Serializable;

/**
 * The driver and car of a pass, as PassDriverInfo shows them.
 */
public class VehicleDetails implements Serializable
{
    private String driverName;
    private String carName;
    private String carNumber;
    private String image;
    private String driverPhone;

    public String getDriverName() {
        return driverName;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getImage() {
        return image;
    }

    public String getDriverPhone() {
        return driverPhone;
    }
}
