/*
 * Data holder for one activity poster: its id and title, the image at posterUrl and the jumpUrl
 * tied to it, with plain getters and setters.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * Activity poster shown by the push pop-up dialog.
 */
public class ActiveEntity {

    public int id;
    public String title;
    /**
     * Image address loaded into the pop-up.
     */
    public String posterUrl;
    public String jumpUrl;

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

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
