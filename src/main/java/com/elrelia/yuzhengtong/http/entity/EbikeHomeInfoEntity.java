/*
 * Holds the current state of one vehicle for the home view as public fields, each mirrored by a
 * getter/setter pair with no checks. Unset strings read null, and unset numbers and flags read 0
 * and false.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * Current state of the selected vehicle (/api/vehicle/trip/{id}). An empty deviceId means no
 * tracking device.
 */
public class EbikeHomeInfoEntity {

    public int id;
    public String brandUrl;
    public String vehicleName;
    public String plateNumber;
    /**
     * Defaults to false when never set, so missing data reads the same as protection off.
     */
    public boolean protectionStatus;
    /**
     * The raw status code. This class gives no meaning to its values and does no range check.
     */
    public int vehicleStatus;
    /**
     * A deviceId that was never set is null, not empty, so a check for no tracking device should
     * cover both null and empty.
     */
    public String deviceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public boolean isProtectionStatus() {
        return protectionStatus;
    }

    public void setProtectionStatus(boolean protectionStatus) {
        this.protectionStatus = protectionStatus;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
