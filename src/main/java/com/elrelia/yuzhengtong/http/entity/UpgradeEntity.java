/*
 * Describes an available app update: change notes, download link, file size, version code and
 * name, and whether the update is forced. Only versionCode is numeric; fileSize and versionName
 * stay text and are not parsed here. The public fields are declared after their accessors, which
 * Java allows.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class UpgradeEntity {


    public List<String> getContentList() {
        return contentList;
    }

    public void setContentList( List<String> contentList) {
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

    public boolean isForceUpdateStatus() {
        return forceUpdateStatus;
    }

    public void setForceUpdateStatus(boolean forceUpdateStatus) {
        this.forceUpdateStatus = forceUpdateStatus;
    }

    public List<String> contentList;
    public String fileLink;
    public String fileSize;
    public int versionCode;
    public String versionName;
    /**
     * Defaults to false when never set.
     */
    public boolean forceUpdateStatus;
}
