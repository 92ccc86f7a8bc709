/*
 * Holds the profile shown in settings: id, nickname, phone, avatar URL and a push flag. Unlike
 * UserEntity it carries no tokens.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * Profile for the settings screen (/api/user/get, /api/user/update).
 */
public class UserInfoEntity {

    public int id;
    public String nickName;
    public String phone;
    public String avatarUrl;
    /**
     * False on a new object; the boolean accessor is isPushStatus(), so the bean property is named
     * pushStatus.
     */
    public boolean pushStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }
}
