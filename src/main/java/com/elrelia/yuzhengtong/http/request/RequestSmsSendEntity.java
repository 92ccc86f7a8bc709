/*
 * Request for an SMS verification code. Each factory fixes smsType for one flow, and userType
 * defaults to 1.
 */
package com.elrelia.yuzhengtong.http.request;

/**
 * 发送短信验证码
 */
public class RequestSmsSendEntity {

    public String phone;
    public int smsType;//1-注册、2-登录、3-修改密码、4-重设密码、6-修改账号绑定手机号
    /**
     * Every factory keeps this default.
     */
    public int userType = 1;//用户类型

    /**
     * Any smsType can be passed here. The factories cover 1, 2, 3, 4 and 6, and none of them uses
     * 5.
     */
    public RequestSmsSendEntity(String phone, int smsType) {
        this.phone = phone;
        this.smsType = smsType;
    }

    /**
     * 1-注册
     */
    public static RequestSmsSendEntity getRegister(String phone) {
        return new RequestSmsSendEntity(phone, 1);
    }

    /**
     * 2-登录
     */
    public static RequestSmsSendEntity getLogin(String phone) {
        return new RequestSmsSendEntity(phone, 2);
    }

    /**
     * 3-修改密码
     */
    public static RequestSmsSendEntity getPwdModify(String phone) {
        return new RequestSmsSendEntity(phone, 3);
    }

    /**
     * 4-重设密码
     */
    public static RequestSmsSendEntity getPwdReset(String phone) {
        return new RequestSmsSendEntity(phone, 4);
    }

    /**
     * 6-修改账号绑定手机号
     */
    public static RequestSmsSendEntity getPhoneModify(String phone) {
        return new RequestSmsSendEntity(phone, 6);
    }
}
