/*
 * Pairs a numeric channel id, which is sent in goods queries, with the title shown on its tab; the
 * constructor sets both values.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd.api;

/**
 * 京东精选频道栏目
 */
public class JDEliteEntity {

    public int eliteId;
    public String eliteName;

    public JDEliteEntity(int eliteId, String eliteName) {
        this.eliteId = eliteId;
        this.eliteName = eliteName;
    }

    public int getEliteId() {
        return eliteId;
    }

    public String getEliteName() {
        return eliteName;
    }
}
