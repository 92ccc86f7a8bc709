/*
 * Holds the server's description of the latest app release as plain fields with getters and
 * setters, filled from the update response. Callers compare versionCode with the installed build
 * to decide whether to offer it.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Newest release of the app (/api/version/update/get). The upgrade dialog shows only when
 * versionCode is above the installed one.
 */
public class APPUpgradeEntity {

    /**
     * Integer build number used for that comparison; versionName is only display text.
     */
    public int versionCode;
    public String versionName;
    /** Change notes, shown numbered. */
    public List<String> contentList;
    /** APK download URL. */
    public String fileLink;
    /**
     * Size text exactly as the server sends it; nothing here parses it.
     */
    public String fileSize;
    /**
     * Server flag for a forced update; this class only carries it.
     */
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
