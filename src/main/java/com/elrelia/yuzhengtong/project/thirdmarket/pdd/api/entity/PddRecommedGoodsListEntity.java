/*
 * Maps the recommended-goods answer. The outer object holds only goods_basic_detail_response, and
 * that bean carries the paging ids, the total and the page's goods as GoodsListEntity items.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity;

import java.util.List;

/**
 * Answer of the PDD recommended-goods query. list_id is sent back with the next page.
 */
public class PddRecommedGoodsListEntity {

    public GoodsBasicDetailResponseBean goods_basic_detail_response;

    public GoodsBasicDetailResponseBean getGoods_basic_detail_response() {
        return goods_basic_detail_response;
    }

    public void setGoods_basic_detail_response(GoodsBasicDetailResponseBean goods_basic_detail_response) {
        this.goods_basic_detail_response = goods_basic_detail_response;
    }

    public static class GoodsBasicDetailResponseBean {

        public String request_id;
        /**
         * Paging token; pass it as listId to PDDApi.getRecommendGoodsList for the next page, while
         * the first page is asked for without one.
         */
        public String list_id;
        public String search_id;
        public int total;
        /**
         * The goods of this page; Java leaves the field null until it is set, so check it before
         * iterating.
         */
        public List<GoodsListEntity> list;

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public String getList_id() {
            return list_id;
        }

        public void setList_id(String list_id) {
            this.list_id = list_id;
        }

        public String getSearch_id() {
            return search_id;
        }

        public void setSearch_id(String search_id) {
            this.search_id = search_id;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GoodsListEntity> getList() {
            return list;
        }

        public void setList(List<GoodsListEntity> list) {
            this.list = list;
        }
    }
}
