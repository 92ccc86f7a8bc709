package com.elrelia.yuzhengtong.http.entity;

/**
 * The addParams JSON of a routed message: {"id": N}.
 */
public class MessageMainExtralParamsEntity {

    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
