/*
 * Request body with no fields, for calls that take no parameters.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestEmptyEntity {


    public static final RequestEmptyEntity getInstance() {
        return new RequestEmptyEntity();
    }
}
