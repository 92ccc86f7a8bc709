/*
 * Holds the parsed reply of the goods promotion URL request as three levels: an outer wrapper, a
 * body with a request id and a list, and one entry per generated set of links.
 * PDDGoodsListFragment parses the response text into this class with JsonUtils.fromJson, walks
 * from wrapper to body to list, and passes the first list entry to PddHelper.gotoPdd. Any level
 * can be null when its part is absent, so readers check each step before going deeper. Fields are
 * public and also have plain getters and setters with no logic.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity;

import java.util.List;

public class PddShareUrlEntity {

    /**
     * Single top-level member; when it is null the fragment shows a failure toast instead of
     * opening a link.
     */
    public GoodsPromotionUrlGenerateResponseBean goods_promotion_url_generate_response;

    public GoodsPromotionUrlGenerateResponseBean getGoods_promotion_url_generate_response() {
        return goods_promotion_url_generate_response;
    }

    public void setGoods_promotion_url_generate_response(GoodsPromotionUrlGenerateResponseBean goods_promotion_url_generate_response) {
        this.goods_promotion_url_generate_response = goods_promotion_url_generate_response;
    }

    /**
     * Response body: the id of the request plus the generated links.
     */
    public static class GoodsPromotionUrlGenerateResponseBean {

        /**
         * Only carried along; the fragment never reads it.
         */
        public String request_id;
        /**
         * The fragment uses index 0 only and treats a null or empty list as a failed request.
         */
        public List<GoodsPromotionUrlListBean> goods_promotion_url_list;

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public List<GoodsPromotionUrlListBean> getGoods_promotion_url_list() {
            return goods_promotion_url_list;
        }

        public void setGoods_promotion_url_list(List<GoodsPromotionUrlListBean> goods_promotion_url_list) {
            this.goods_promotion_url_list = goods_promotion_url_list;
        }

        /**
         * One set of alternative links for a goods item: scheme, mobile, short and web-view forms
         * as strings, plus several extra parts typed Object.
         */
        public static class GoodsPromotionUrlListBean {

            /**
             * Plain string links; the fragment passes the whole entry to PddHelper.gotoPdd, so
             * which link gets opened is decided there.
             */
            public String schema_url;
            public String mobile_url;
            public String short_url;
            public String mobile_short_url;
            public String we_app_web_view_url;
            public String we_app_web_view_short_url;
            public String url;
            /**
             * These members are typed Object rather than String or a bean, so their content stays
             * in whatever form the parser builds and must be checked or cast before use; the
             * fragment hands the entry on without reading them.
             */
            public Object goods_detail;
            public Object mobile_super_short_url;
            public Object goods_id;
            public Object weibo_app_web_view_url;
            public Object weibo_app_web_view_short_url;
            public Object we_app_info;
            public Object qq_app_info;

            public String getSchema_url() {
                return schema_url;
            }

            public void setSchema_url(String schema_url) {
                this.schema_url = schema_url;
            }

            public String getMobile_url() {
                return mobile_url;
            }

            public void setMobile_url(String mobile_url) {
                this.mobile_url = mobile_url;
            }

            public String getShort_url() {
                return short_url;
            }

            public void setShort_url(String short_url) {
                this.short_url = short_url;
            }

            public String getMobile_short_url() {
                return mobile_short_url;
            }

            public void setMobile_short_url(String mobile_short_url) {
                this.mobile_short_url = mobile_short_url;
            }

            public String getWe_app_web_view_url() {
                return we_app_web_view_url;
            }

            public void setWe_app_web_view_url(String we_app_web_view_url) {
                this.we_app_web_view_url = we_app_web_view_url;
            }

            public String getWe_app_web_view_short_url() {
                return we_app_web_view_short_url;
            }

            public void setWe_app_web_view_short_url(String we_app_web_view_short_url) {
                this.we_app_web_view_short_url = we_app_web_view_short_url;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Object getGoods_detail() {
                return goods_detail;
            }

            public void setGoods_detail(Object goods_detail) {
                this.goods_detail = goods_detail;
            }

            public Object getMobile_super_short_url() {
                return mobile_super_short_url;
            }

            public void setMobile_super_short_url(Object mobile_super_short_url) {
                this.mobile_super_short_url = mobile_super_short_url;
            }

            public Object getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(Object goods_id) {
                this.goods_id = goods_id;
            }

            public Object getWeibo_app_web_view_url() {
                return weibo_app_web_view_url;
            }

            public void setWeibo_app_web_view_url(Object weibo_app_web_view_url) {
                this.weibo_app_web_view_url = weibo_app_web_view_url;
            }

            public Object getWeibo_app_web_view_short_url() {
                return weibo_app_web_view_short_url;
            }

            public void setWeibo_app_web_view_short_url(Object weibo_app_web_view_short_url) {
                this.weibo_app_web_view_short_url = weibo_app_web_view_short_url;
            }

            public Object getWe_app_info() {
                return we_app_info;
            }

            public void setWe_app_info(Object we_app_info) {
                this.we_app_info = we_app_info;
            }

            public Object getQq_app_info() {
                return qq_app_info;
            }

            public void setQq_app_info(Object qq_app_info) {
                this.qq_app_info = qq_app_info;
            }
        }
    }
}
