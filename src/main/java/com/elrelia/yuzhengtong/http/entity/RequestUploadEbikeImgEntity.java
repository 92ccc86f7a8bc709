/*
 * Request body for uploading photos of one vehicle: the vehicle id plus a list of ImageBean
 * entries, each pairing an int photo type with a photo URL.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class RequestUploadEbikeImgEntity {
    public RequestUploadEbikeImgEntity(int vehicleId, List<ImageBean> photoList) {
        this.vehicleId = vehicleId;
        this.photoList = photoList;
    }

    /**
     * vehicleId : 1
     * photoList : [{"photoType":1,"photoUrl":"https://img."},{"photoType":1,"photoUrl":"https://..."}]
     */

    public int vehicleId;
    public List<ImageBean> photoList;

    /**
     * One photo entry; the sample shows two entries sharing photoType 1, so types can repeat in
     * one list.
     */
    public static class ImageBean {
        public ImageBean(int photoType, String photoUrl) {
            this.photoType = photoType;
            this.photoUrl = photoUrl;
        }

        /**
         * photoType : 1
         * photoUrl : https://img.
         */

        public int photoType;
        public String photoUrl;
    }
}
