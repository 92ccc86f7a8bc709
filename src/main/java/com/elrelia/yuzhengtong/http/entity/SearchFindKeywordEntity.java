/*
 * One search keyword with its integer type code, held in public fields that the plain getters and
 * setters also reach.
 */
package com.elrelia.yuzhengtong.http.entity;

public class SearchFindKeywordEntity {


    /**
     * keywords : 面包
     * keywordsType : 1
     */

    public String keywords;
    public int keywordsType;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getKeywordsType() {
        return keywordsType;
    }

    public void setKeywordsType(int keywordsType) {
        this.keywordsType = keywordsType;
    }
}
