/*
 * Codes compared both with raw HTTP status codes and with the code field in response bodies.
 */
package com.elrelia.yuzhengtong.http;

public class ApiCode {
    public static final int SUCCESS = 200;

    public static final int AUTHORIZATION_INVALID = 401;
}
