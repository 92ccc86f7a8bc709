/*
 * Holds a user's points summary: the check-in count, today's check-in and share flags, the points
 * balance, a list of check-in flags and a goods list. Every value is a public field that the
 * getters and setters read and write directly, so both access paths see the same state.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class ScoreMineEntity {

    /**
     * checkinCount : 0
     * checkinStatusList : [true,false,false,false,true,false,false]
     * checkinToday : false
     * points : 0
     * shareToday : false
     * userId : 153
     */

    public int checkinCount;
    public boolean checkinToday;
    public int points;
    public boolean shareToday;
    public int userId;
    /**
     * The sample holds seven flags; the list has no default and stays null until set.
     */
    public List<Boolean> checkinStatusList;

    /**
     * This list has no key in the sample above and, like the other list, starts null.
     */
    public List<GoodsEntity> goodsList;

    public int getCheckinCount() {
        return checkinCount;
    }

    public void setCheckinCount(int checkinCount) {
        this.checkinCount = checkinCount;
    }

    public List<Boolean> getCheckinStatusList() {
        return checkinStatusList;
    }

    public void setCheckinStatusList(List<Boolean> checkinStatusList) {
        this.checkinStatusList = checkinStatusList;
    }

    public boolean isCheckinToday() {
        return checkinToday;
    }

    public void setCheckinToday(boolean checkinToday) {
        this.checkinToday = checkinToday;
    }

    public void setGoodsList(List<GoodsEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isShareToday() {
        return shareToday;
    }

    public void setShareToday(boolean shareToday) {
        this.shareToday = shareToday;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<GoodsEntity> getGoodsList() {
        return goodsList;
    }
}
