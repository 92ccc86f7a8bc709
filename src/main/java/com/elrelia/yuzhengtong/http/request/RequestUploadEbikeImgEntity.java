/*
 * Request that attaches photos to one vehicle. Each ImageBean pairs a photo type code with an
 * image URL.
 */
package com.elrelia.yuzhengtong.http.request;

import java.util.List;

public class RequestUploadEbikeImgEntity {

    public int vehicleId;
    public List<ImageBean> photoList;

    public RequestUploadEbikeImgEntity(int vehicleId, List<ImageBean> photoList) {
        this.vehicleId = vehicleId;
        this.photoList = photoList;
    }

    /**
     * Static nested class, so it can be built without an outer instance.
     */
    public static class ImageBean {

        /**
         * 车辆照片类型
         */
        public int photoType;
        public String photoUrl;

        public ImageBean(int photoType, String photoUrl) {
            this.photoType = photoType;
            this.photoUrl = photoUrl;
        }
    }
}
