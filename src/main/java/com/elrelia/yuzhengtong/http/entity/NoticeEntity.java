/*
 * Stores a notice with a title, jump fields and platform-specific paths, and serves it to
 * ContentItem users by returning the title as its content.
 */
package com.elrelia.yuzhengtong.http.entity;

import app.main.common.view.content.ContentItem;

public class NoticeEntity implements ContentItem {

  /**
   * addParams, jumpUrl and both paths are raw strings; nothing here checks jumpType against which
   * of them are filled.
   */
  public String addParams;
  public String androidPath;
  public int id;
  public String iosPath;
  public int jumpType;
  public String jumpUrl;
  public int sort;
  public String title;

  public String getAddParams() {
    return addParams;
  }

  public String getAndroidPath() {
    return androidPath;
  }

  /**
   * Delegates to getTitle, so content and title are always the same value, including null when no
   * title was set.
   */
  @Override
  public String getContent() {
    return getTitle();
  }

  public int getId() {
    return id;
  }

  public String getIosPath() {
    return iosPath;
  }

  public int getJumpType() {
    return jumpType;
  }

  public String getJumpUrl() {
    return jumpUrl;
  }

  public int getSort() {
    return sort;
  }

  public String getTitle() {
    return title;
  }

  public void setAddParams(String addParams) {
    this.addParams = addParams;
  }

  public void setAndroidPath(String androidPath) {
    this.androidPath = androidPath;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIosPath(String iosPath) {
    this.iosPath = iosPath;
  }

  public void setJumpType(int jumpType) {
    this.jumpType = jumpType;
  }

  public void setJumpUrl(String jumpUrl) {
    this.jumpUrl = jumpUrl;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
