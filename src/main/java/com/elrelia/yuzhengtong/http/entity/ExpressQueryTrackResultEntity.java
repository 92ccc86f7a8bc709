/*
 * Carries one parcel-tracking answer: the carrier code, the tracking number, an int state and a
 * list of TrackListBean steps, each a time and a text. Every field is public and is also reached
 * through getters and setters that only read or store it, with no checks or copies.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Parcel tracking result (/api/express/query); trackList is newest first.
 */
public class ExpressQueryTrackResultEntity {

    public String companyCode;
    public String trackNumber;
    /**
     * A state that is never set stays 0, Java's default for an int field.
     */
    public int state;
    /**
     * The setter keeps the caller's list object itself, so later changes made through either
     * reference show in both; on a new object it is null.
     */
    public List<TrackListBean> trackList;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<TrackListBean> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<TrackListBean> trackList) {
        this.trackList = trackList;
    }

    public static class TrackListBean {

        public String time;
        public String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
