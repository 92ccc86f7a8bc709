/*
 * Request body carrying a phone number to bind and its SMS verification code.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestModifyPhoneEntity {

    public String phone;
    public String verifyCode;

    public RequestModifyPhoneEntity(String phone, String verifyCode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
}
