/*
 * Request body carrying a single integer id.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestIdEntity {

    public int id;

    public RequestIdEntity(int id) {
        this.id = id;
    }
}
