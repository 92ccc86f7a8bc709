package com.elrelia.yuzhengtong.http.entity;

/**
 * An outlet type tab (/api/outlet/get/type): object is the title, count the type code sent
 * back as outletType.
 */
public class EbikeServiceCategoryEntity {

    public String object;
    public int count;

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
