package com.elrelia.yuzhengtong.http.entity;

/**
 * An outlet label (/api/outlet/label/list). Id 0 is the client's "no label".
 */
public class ServicePointTagEntity {

    public int id;
    public String labelName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
