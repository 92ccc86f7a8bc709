/*
 * Carries one article as plain text and numeric fields, covering body content, cover link,
 * publication strings, source and titles, with getters and setters that only read and write the
 * public fields.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class NewsEntity {

    public int articleType;
    public String content;
    public String coverUrl;
    public int id;
    /**
     * Wildcard element type, so items can be read only as Object, and nothing except null can be
     * added through this reference.
     */
    public List<?> labelList;
    /**
     * Date and time are separate unparsed strings, so any combining or formatting is left to
     * callers.
     */
    public String publishDate;
    public String publishTime;
    public String publisher;
    /**
     * Unset ints such as sort and articleType read as 0.
     */
    public int sort;
    public String source;
    public String subtitle;
    public String title;

    public int getArticleType() {
        return articleType;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object.
     */
    public List<?> getLabelList() {
        return labelList;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getSort() {
        return sort;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelList(List<?> labelList) {
        this.labelList = labelList;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
