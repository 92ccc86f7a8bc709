/*
 * Holds one vehicle photo: a type code for the side shown, and the photo's address.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * A vehicle photo. photoType: 1 front, 2 back, 3 left, 4 right.
 */
public class EbikeImageEntity {

    /**
     * Any value outside 1 to 4, including the default 0, names no side.
     */
    public int photoType;
    public String photoUrl;

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
