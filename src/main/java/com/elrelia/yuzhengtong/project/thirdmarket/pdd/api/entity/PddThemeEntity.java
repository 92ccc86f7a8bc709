/*
 * Holds the parsed reply of a theme list request: a wrapper around a body that carries a request
 * id, a total count and the list of themes, each with a numeric id and type, a name, an image URL
 * and a goods count. Fields are public with plain getters and setters and no logic, so null checks
 * fall to whoever reads each level.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity;

import java.util.List;

public class PddThemeEntity {

    public ThemeListGetResponseBean theme_list_get_response;

    public ThemeListGetResponseBean getTheme_list_get_response() {
        return theme_list_get_response;
    }

    public void setTheme_list_get_response(ThemeListGetResponseBean theme_list_get_response) {
        this.theme_list_get_response = theme_list_get_response;
    }

    /**
     * Same simple name as the body class in PddThemeGoodsListEntity, but a separate nested type;
     * qualify it with the outer class to tell the two apart.
     */
    public static class ThemeListGetResponseBean {

        public String request_id;
        /**
         * Primitive int, so it reads 0 rather than null when never set.
         */
        public int total;
        public List<ThemeListBean> theme_list;

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ThemeListBean> getTheme_list() {
            return theme_list;
        }

        public void setTheme_list(List<ThemeListBean> theme_list) {
            this.theme_list = theme_list;
        }

        public static class ThemeListBean {

            /**
             * id, type and goods_num are primitives as well and default to 0.
             */
            public int id;
            public int type;
            public String name;
            public String image_url;
            public int goods_num;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }
        }
    }
}
