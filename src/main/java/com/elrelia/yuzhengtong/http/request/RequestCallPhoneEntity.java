/*
 * Request body that reports a stolen vehicle. It carries the vehicle id, the time and place of the
 * theft, the coordinates as strings, a contact phone and a free-text alarm description, each
 * stored as given.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestCallPhoneEntity {

    public int vehicleId;
    public String stolenTime;
    public String stolenAddress;
    public String lat;
    public String lng;
    public String phone;
    public String alarmDescribe;

    public RequestCallPhoneEntity(int vehicleId, String stolenTime, String stolenAddress, String lat, String lng, String phone, String alarmDescribe) {
        this.vehicleId = vehicleId;
        this.stolenTime = stolenTime;
        this.stolenAddress = stolenAddress;
        this.lat = lat;
        this.lng = lng;
        this.phone = phone;
        this.alarmDescribe = alarmDescribe;
    }
}
