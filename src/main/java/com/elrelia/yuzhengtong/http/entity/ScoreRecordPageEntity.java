/*
 * Holds one page of points records: the page counters, the isEmpty flag and a list of
 * ScoreRecordEntity rows, each with an id, a channel title, a creation time as text, a
 * balanceStatus code and a points amount. Accessors read and store the public fields with no
 * checks.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Paged points records (/api/user/points/record).
 */
public class ScoreRecordPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
    public boolean isEmpty;
    /**
     * Null on a new object; the setter keeps the caller's list itself.
     */
    public List<ScoreRecordEntity> list;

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

    public List<ScoreRecordEntity> getList() {
        return list;
    }

    public void setList(List<ScoreRecordEntity> list) {
        this.list = list;
    }

    /**
     * balanceStatus: 0 spent, 1 earned.
     */
    public static class ScoreRecordEntity {

        public int id;
        public String channelTitle;
        /**
         * Kept as text; nothing here parses it into a date.
         */
        public String createTime;
        /**
         * Stored as given: a value other than 0 or 1 is kept unchanged, since nothing here checks
         * the range.
         */
        public int balanceStatus;
        /**
         * Only an int; whether the amount was spent or earned is read from balanceStatus, e.g.
         * points 50 with balanceStatus 0 is a record of 50 spent.
         */
        public int points;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public void setChannelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getBalanceStatus() {
            return balanceStatus;
        }

        public void setBalanceStatus(int balanceStatus) {
            this.balanceStatus = balanceStatus;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }
}
