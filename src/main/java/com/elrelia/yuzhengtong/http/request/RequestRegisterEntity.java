/*
 * Registration request body with the phone number, SMS verification code and chosen password, each
 * stored as given.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestRegisterEntity {

    public String phone;
    public String verifyCode;
    public String password;

    public RequestRegisterEntity(String phone, String verifyCode, String password) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
    }
}
