package com.elrelia.yuzhengtong.http.request;

/**
 * Body of /api/user/update: only the key that is set changes (nickName or avatar, the uploaded
 * object path).
 */
public class RequestUpdateUserInfoEntity {

    public String nickName;
    public String avatar;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
