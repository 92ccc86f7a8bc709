/*
 * Carries one page of articles: code and message report the outcome, and data holds paging
 * counters plus the article list. All nested classes are plain holders whose accessors only read
 * and write public fields, so no sorting, date parsing or filtering happens here. The list keeps
 * the order it was given, and sort is only a value that callers may use.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

/**
 * Envelope of /api/article/list: a page of articles.
 */
public class ResponseNewsListEntity {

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

        /**
         * Paging counters are stored as given; with pageSize 10 and total 25, page 3 would hold 5
         * items, but nothing here computes or checks that.
         */
        public int pageNumber;
        public int pageSize;
        public int total;
        public int pageCount;
        /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
        public boolean isEmpty;
        /**
         * Starts null and stays null unless set, so callers must guard before iterating.
         */
        public List<ListBean> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public boolean isIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One article summary: display text, cover, labels and publishing details, all stored
         * without checks.
         */
        public static class ListBean {

            public int id;
            public String title;
            public String subtitle;
            public String coverUrl;
            /**
             * Label strings kept as a list that is null when never set; the setter keeps the given
             * list itself rather than a copy, so later changes to that list show here.
             */
            public List<String> labelList;
            public String publisher;
            /**
             * publishTime is text, not a date type, so any parsing or formatting is up to the
             * caller.
             */
            public String publishTime;
            public String source;
            /**
             * articleType is a raw int with no mapping in this class.
             */
            public int articleType;
            public int sort;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public List<String> getLabelList() {
                return labelList;
            }

            public void setLabelList(List<String> labelList) {
                this.labelList = labelList;
            }

            public String getPublisher() {
                return publisher;
            }

            public void setPublisher(String publisher) {
                this.publisher = publisher;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public int getArticleType() {
                return articleType;
            }

            public void setArticleType(int articleType) {
                this.articleType = articleType;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
