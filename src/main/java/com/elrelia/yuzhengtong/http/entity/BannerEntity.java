/*
 * Holds one carousel picture from the list endpoint as plain fields with accessors. pictureType,
 * jumpUrl and sort are kept as the server sends them; this class gives their values no meaning.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * One picture of the coupon "find" page carousel (/api/shufflingPicture/list).
 */
public class BannerEntity {

    public int id;
    public String title;
    public String pictureUrl;
    public int pictureType;
    public String jumpUrl;
    /**
     * Ordering value from the server; the class does no sorting itself.
     */
    public int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
