/*
 * Holds the logged-in user: id, nickname, phone, avatar URL and the access and refresh token
 * strings, each a public field with a getter and setter that only read or store it.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * The logged-in user with its tokens (/api/user/login, /api/user/register).
 */
public class UserEntity {

    public int id;
    public String nickName;
    public String phone;
    public String avatarUrl;
    /**
     * Plain strings with no expiry kept here; ResponseRefreshAuthEntity.DataBean carries a new
     * pair under the same two names.
     */
    public String accessToken;
    public String refreshToken;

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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
