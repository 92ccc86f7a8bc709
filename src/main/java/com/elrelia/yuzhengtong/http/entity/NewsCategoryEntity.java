/*
 * Holds one article category: its id, its title and an int sort value, each a public field with a
 * plain getter and setter.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * An article category tab (/api/article/category/list).
 */
public class NewsCategoryEntity {

    public int id;
    public String title;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
