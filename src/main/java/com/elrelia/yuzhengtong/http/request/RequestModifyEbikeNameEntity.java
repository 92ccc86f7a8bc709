/*
 * Request body that renames one vehicle, given by its id, to vehicleName.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestModifyEbikeNameEntity {

    public int id;
    public String vehicleName;

    public RequestModifyEbikeNameEntity(int id, String vehicleName) {
        this.id = id;
        this.vehicleName = vehicleName;
    }
}
