/*
 * Password request carrying the phone, the new password twice and an SMS code. getPwdReset and
 * getPwdModify build identical bodies, both with id null. Only the full constructor can set id.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestPwdEntity {

    public String phone;
    /**
     * Boxed so it can be left null.
     */
    public Integer id;
    public String password;
    public String confirmPassword;
    public String verifyCode;

    public RequestPwdEntity(String phone, Integer id, String password, String confirmPassword, String verifyCode) {
        this.phone = phone;
        this.id = id;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.verifyCode = verifyCode;
    }

    public static RequestPwdEntity getPwdReset(String phone, String password, String confirmPassword, String verifyCode) {
        return new RequestPwdEntity(phone, null, password, confirmPassword, verifyCode);
    }

    public static RequestPwdEntity getPwdModify(String phone, String password, String confirmPassword, String verifyCode) {
        return new RequestPwdEntity(phone, null, password, confirmPassword, verifyCode);
    }
}
