/*
 * Login request for either password or SMS-code login. The unused credential is left null, and
 * userLoginType is 1 for password login and 2 for SMS login.
 */
package com.elrelia.yuzhengtong.http.request;

import app.core.common.util.SpHelper;

public class RequestLoginEntity {

    public String phone;
    public String verifyCode;
    public String password;
    public int deviceType = 1;  //设备类型：1-安卓
    public String deviceToken;
    public int userLoginType;//1-账号密码登录、2-手机短信登录

    public RequestLoginEntity(String phone, String verifyCode, String password, int userLoginType) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
        // Reads the device token from the spNameAPP preferences when the request is built. The
        // token must therefore be stored before this point for it to be included.
        this.deviceToken = SpHelper.getSp("spNameAPP").getString("deviceToken");
        this.userLoginType = userLoginType;

    }

    public static final RequestLoginEntity getLoginByPhoneSms(String phone, String verifyCode) {
        return new RequestLoginEntity(phone, verifyCode, null, 2);
    }

    public static final RequestLoginEntity getLoginByAccountPwd(String phone, String password) {
        return new RequestLoginEntity(phone, null, password, 1);
    }
}
