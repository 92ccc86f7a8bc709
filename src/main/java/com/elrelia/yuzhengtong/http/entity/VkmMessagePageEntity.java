/*
 * Holds one page of alarm messages with its paging counters; each ListBean item carries the alarm
 * text, an int type code, a deleted flag and the event time as a string. The counters and the list
 * are independent fields, so nothing here keeps total, pageCount and the list size consistent; the
 * sample shows an empty page with pageSize 10 and all counts 0.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class VkmMessagePageEntity {
    /**
     * isEmpty : true
     * list : []
     * pageCount : 0
     * pageNumber : 0
     * pageSize : 10
     * total : 0
     */
    public boolean isEmpty;
    public int pageCount;
    public int pageNumber;
    public int pageSize;
    public int total;
    public List<ListBean> list;

    /**
     * Named isIsEmpty because the field itself is called isEmpty and the boolean getter adds an is
     * prefix.
     */
    public boolean isIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        public String alarmBody;
        public int alarmType;
        /**
         * Deleted entries are not filtered out here; the list holds whatever was set.
         */
        public boolean deletedStatus;
        /**
         * Kept as text; no date parsing happens in this class.
         */
        public String eventTime;

        public String getAlarmBody() {
            return alarmBody;
        }

        public void setAlarmBody(String alarmBody) {
            this.alarmBody = alarmBody;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public boolean isDeletedStatus() {
            return deletedStatus;
        }

        public void setDeletedStatus(boolean deletedStatus) {
            this.deletedStatus = deletedStatus;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }
    }
}
