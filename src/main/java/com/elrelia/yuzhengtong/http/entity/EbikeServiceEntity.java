/*
 * Holds one outlet from the outlet list as public fields, each mirrored by a getter/setter pair
 * with no checks. outletType carries the same code as the count field of a type tab, so matching
 * the two ties an outlet to its tab. Unset strings and the label list read null, and unset numbers
 * read 0.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * An outlet (service point) of the traffic module (/api/outlet/list).
 */
public class EbikeServiceEntity {

    /**
     * An int that reads 0 when never set.
     */
    public int id;
    public String outletName;
    public String address;
    public String phone;
    /** Shown as text as it is, so it stays a String. */
    public String score;
    /** Metres from the position sent with the request. */
    public int distance;
    /**
     * Null when never set, so code showing labels must check for null before iterating.
     */
    public List<String> labelList;
    /**
     * Both coordinates default to 0 when never set, and nothing here flags that case.
     */
    public double lat;
    public double lng;
    /**
     * Stored as given; may be null or empty when the outlet has no poster.
     */
    public String posterUrl;
    /**
     * Hours stay raw strings. Nothing here parses them or checks that the start comes before the
     * end.
     */
    public String startTime;
    public String endTime;
    /**
     * Compared with the count field of a tab to select the outlets shown under that tab.
     */
    public int outletType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Whole metres. For display in kilometres divide by 1000, so 1250 gives 1.25.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOutletType() {
        return outletType;
    }

    public void setOutletType(int outletType) {
        this.outletType = outletType;
    }
}
