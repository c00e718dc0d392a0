/*
 * Holds one car entry as plain strings plus a checked flag, with accessors and no logic; Dashboard
 * fills name, carId and carIcon from each carType entry.
 */
package com.obvora.koopecabs.Model;

/**
 * A car type (Dashboard, EditProfile) or one of the driver's cars (Offline, with its on/off state).
 */
public class DataModel {
    private String name;
    private String carId;
    private String carIcon;
    private String carstatus;
    /**
     * false until setChecked is called; carstatus above has a setter but no getter.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public void setCarstatus(String carstatus) {
        this.carstatus = carstatus;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
