/*
 * Holds one page of theft reports: paging counters and a list of ListBean items, each being one
 * report with status, plate, phone, times, place and description. It has the same paging shape as
 * CouponListPageEntity, including the isIsEmpty accessor. Nothing here derives pageCount from
 * total and pageSize, or checks the list size.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Paged theft reports (/api/regulator/alarm/app/list).
 */
public class EbikeCallPoliceRecordEntity {

    /**
     * Counters are stored as received and never recomputed, so an inconsistent pageCount is passed
     * through unchanged.
     */
    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
    public boolean isEmpty;
    /**
     * Null when never set, which is separate from isEmpty, so both need checking before listing
     * reports.
     */
    public List<ListBean> list;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * alarmStatus: 1 待接警, 2 待结案, 3 已结案.
     */
    public static class ListBean {

        public int id;
        public String vehiclePlateNumber;
        /**
         * Only 1 to 3 are described. The default 0, or any other number, matches no status, so
         * display code needs a fallback for it.
         */
        public int alarmStatus;
        public String phone;
        /**
         * Report time and theft time are raw strings. Nothing checks that the theft comes before
         * the report or that either parses as a date.
         */
        public String alarmReportTime;
        public String stolenTime;
        public String stolenAddress;
        /**
         * Free text stored as given; it may be null when never set.
         */
        public String alarmDescribe;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVehiclePlateNumber() {
            return vehiclePlateNumber;
        }

        public void setVehiclePlateNumber(String vehiclePlateNumber) {
            this.vehiclePlateNumber = vehiclePlateNumber;
        }

        /**
         * Returns the raw code with no mapping to text.
         */
        public int getAlarmStatus() {
            return alarmStatus;
        }

        public void setAlarmStatus(int alarmStatus) {
            this.alarmStatus = alarmStatus;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAlarmReportTime() {
            return alarmReportTime;
        }

        public void setAlarmReportTime(String alarmReportTime) {
            this.alarmReportTime = alarmReportTime;
        }

        public String getStolenTime() {
            return stolenTime;
        }

        public void setStolenTime(String stolenTime) {
            this.stolenTime = stolenTime;
        }

        public String getStolenAddress() {
            return stolenAddress;
        }

        public void setStolenAddress(String stolenAddress) {
            this.stolenAddress = stolenAddress;
        }

        public String getAlarmDescribe() {
            return alarmDescribe;
        }

        public void setAlarmDescribe(String alarmDescribe) {
            this.alarmDescribe = alarmDescribe;
        }
    }
}
