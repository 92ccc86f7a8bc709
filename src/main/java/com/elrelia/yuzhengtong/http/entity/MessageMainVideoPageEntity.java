/*
 * Holds one page of video entries: the shared paging counters, the isEmpty flag, and a list of
 * VideoEntity records. Each record has a name, address, poster, category id, content and a
 * recommend flag. All state sits in public fields that the getters and setters read and write
 * directly, with no checks.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class MessageMainVideoPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    public boolean isEmpty;
    /**
     * The list is null until it is assigned, and getList returns that same reference.
     */
    public List<VideoEntity> list;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isIsEmpty() {
        return isEmpty;
    }

    public List<VideoEntity> getList() {
        return list;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setList(List<VideoEntity> list) {
        this.list = list;
    }

    public static class VideoEntity {

        public int id;
        public String videoName;
        /**
         * videoAddress and videoPoster are plain strings, and nothing here checks their format or
         * that they are non-empty.
         */
        public String videoAddress;
        /**
         * recommendStatus defaults to false until it is set.
         */
        public boolean recommendStatus;
        public String videoPoster;
        /**
         * videoCategoryId is an int, so a category that was never set reads as 0.
         */
        public int videoCategoryId;
        public String videoContent;

        public int getId() {
            return id;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoAddress() {
            return videoAddress;
        }

        public boolean isRecommendStatus() {
            return recommendStatus;
        }

        public String getVideoPoster() {
            return videoPoster;
        }

        public int getVideoCategoryId() {
            return videoCategoryId;
        }

        public String getVideoContent() {
            return videoContent;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoAddress(String videoAddress) {
            this.videoAddress = videoAddress;
        }

        public void setRecommendStatus(boolean recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public void setVideoPoster(String videoPoster) {
            this.videoPoster = videoPoster;
        }

        public void setVideoCategoryId(int videoCategoryId) {
            this.videoCategoryId = videoCategoryId;
        }

        public void setVideoContent(String videoContent) {
            this.videoContent = videoContent;
        }

    }

}
