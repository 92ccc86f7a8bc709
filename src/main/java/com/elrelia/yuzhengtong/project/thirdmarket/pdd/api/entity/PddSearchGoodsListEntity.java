/*
 * Maps the goods-search answer. The outer object holds only goods_search_response, whose bean has
 * the same ids as the recommendation answer but names its count total_count and its goods
 * goods_list.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity;

import java.util.List;

/**
 * Answer of the PDD goods search. list_id is sent back with the next page.
 */
public class PddSearchGoodsListEntity {

    public GoodsSearchResponseBean goods_search_response;

    public GoodsSearchResponseBean getGoods_search_response() {
        return goods_search_response;
    }

    public void setGoods_search_response(GoodsSearchResponseBean goods_search_response) {
        this.goods_search_response = goods_search_response;
    }

    public static class GoodsSearchResponseBean {

        public String request_id;
        /**
         * Paging token; pass it as listId to PDDApi.getSearchGoodsList for the next page, while
         * the first page is asked for without one.
         */
        public String list_id;
        public String search_id;
        /**
         * Named total_count here, where the recommendation bean says total, so code that reads
         * both answers must pick the right getter.
         */
        public int total_count;
        public List<GoodsListEntity> goods_list;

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

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public List<GoodsListEntity> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListEntity> goods_list) {
            this.goods_list = goods_list;
        }
    }
}
