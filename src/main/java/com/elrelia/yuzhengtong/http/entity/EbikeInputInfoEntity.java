/*
 * Holds the owner and vehicle data from a registration record as public fields, each mirrored by a
 * getter/setter pair with no checks. The document-type and wheel-count codes are plain ints and
 * are never checked against the listed values.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * Registration record of a vehicle (/api/vehicle/record/{id}). documentType: 1 身份证, 2 护照,
 * 3 军官证; wheelTotal: 2, 3 or 4.
 */
public class EbikeInputInfoEntity {

    public String realName;
    /**
     * A String, so formatting and leading digits are kept exactly as entered.
     */
    public String phone;
    /**
     * The default 0, or any value other than 1 to 3, names no document type.
     */
    public int documentType;
    /**
     * Kept as a String so that letters and leading zeros in the number survive.
     */
    public String idNumber;
    public String city;
    public String plateNumber;
    public String vehicleBrand;
    public String vehicleColor;
    /**
     * Reads 0 when never set, which falls outside the listed 2, 3 and 4.
     */
    public int wheelTotal;
    /**
     * Stored as given, with no format check.
     */
    public String frameNumber;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public int getWheelTotal() {
        return wheelTotal;
    }

    public void setWheelTotal(int wheelTotal) {
        this.wheelTotal = wheelTotal;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }
}
