/*
 * Holds one vehicle's detail as public fields, each mirrored by a getter/setter pair with no
 * checks. Unlike EbikeHomeInfoEntity, it carries the brand name and device name, but no brand
 * image or protection flag.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * Vehicle detail page data (/api/vehicle/info/{id}).
 */
public class EbikeInfoEntity {

    public int id;
    public String vehicleName;
    public String vehicleBrand;
    public String plateNumber;
    /**
     * The raw status code, stored with no range check or mapping.
     */
    public int vehicleStatus;
    /**
     * deviceId and deviceName are separate strings. Nothing ties them, so either may be null or
     * empty while the other is set.
     */
    public String deviceId;
    public String deviceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
