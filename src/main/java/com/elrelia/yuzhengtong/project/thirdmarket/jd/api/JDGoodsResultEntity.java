/*
 * Wraps one query response: a ResultBean, exposed by getResult and setResult under a shorter name
 * than its field, that holds a code and a result, both as raw strings.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd.api;

public class JDGoodsResultEntity {

    public ResultBean jd_union_open_goods_jingfen_query_response;


    public ResultBean getResult() {
        return jd_union_open_goods_jingfen_query_response;
    }

    public void setResult(ResultBean result) {
        this.jd_union_open_goods_jingfen_query_response = result;
    }

    public static final class ResultBean {
        public String code;
        public String result;

        public String getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }

    }
}
