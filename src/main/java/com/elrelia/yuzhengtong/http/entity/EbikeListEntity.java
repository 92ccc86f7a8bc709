/*
 * Holds one entry of the user's vehicle list: server fields plus three transient fields that the
 * client fills. The transient keyword keeps empty, unLoginEmpty and locationEntity out of Java
 * serialization. Each field is public and mirrored by a getter/setter pair with no checks.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * A vehicle of the user (/api/vehicle/list). vehicleStatus: 1 photos to upload, 2 waiting for
 * installation, other = installed. Id 0 marks the placeholders the client adds itself ("add",
 * "none", "not logged in"); empty, unLoginEmpty and locationEntity are client-side only.
 */
public class EbikeListEntity {

    /**
     * 0 both marks a client placeholder and is the default, so an entry whose id was never set
     * reads as a placeholder.
     */
    public int id;
    public String plateNumber;
    public String vehicleName;
    /**
     * A never-set value reads 0, which is neither 1 nor 2 and so falls into the installed case.
     */
    public int vehicleStatus;
    /**
     * null when never set and possibly empty when sent, so a check for a device should cover both.
     */
    public String deviceId;
    public String photoUrl;
    public boolean protectionStatus;
    public transient boolean empty;
    public transient boolean unLoginEmpty;
    /**
     * Stays null until the client attaches a fetched position, so readers must check for null.
     */
    public transient EbikeLocationEntity locationEntity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isProtectionStatus() {
        return protectionStatus;
    }

    public void setProtectionStatus(boolean protectionStatus) {
        this.protectionStatus = protectionStatus;
    }

    /**
     * Exposes the client-only empty flag. Boolean property naming gives it the property name
     * "empty".
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isUnLoginEmpty() {
        return unLoginEmpty;
    }

    public void setUnLoginEmpty(boolean unLoginEmpty) {
        this.unLoginEmpty = unLoginEmpty;
    }

    public EbikeLocationEntity getLocationEntity() {
        return locationEntity;
    }

    public void setLocationEntity(EbikeLocationEntity locationEntity) {
        this.locationEntity = locationEntity;
    }
}
