package com.elrelia.yuzhengtong.http.response;

import java.util.List;

/**
 * Envelope of /api/version/update/get: the newest release.
 */
public class ResponseUpgradeEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public int versionCode;
        public String versionName;
        public List<String> contentList;
        public String fileLink;
        public String fileSize;
        public boolean forceUpdateStatus;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public List<String> getContentList() {
            return contentList;
        }

        public void setContentList(List<String> contentList) {
            this.contentList = contentList;
        }

        public String getFileLink() {
            return fileLink;
        }

        public void setFileLink(String fileLink) {
            this.fileLink = fileLink;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public boolean isForceUpdateStatus() {
            return forceUpdateStatus;
        }

        public void setForceUpdateStatus(boolean forceUpdateStatus) {
            this.forceUpdateStatus = forceUpdateStatus;
        }
    }
}
