/*
 * Holds a theme goods reply under the same wrapper key as the theme list, but its body carries a
 * total and a list of GoodsListEntity, the item type the goods list fragment's adapter rows use.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity;

import java.util.List;

public class PddThemeGoodsListEntity {

    public ThemeListGetResponseBean theme_list_get_response;

    public ThemeListGetResponseBean getTheme_list_get_response() {
        return theme_list_get_response;
    }

    public void setTheme_list_get_response(ThemeListGetResponseBean theme_list_get_response) {
        this.theme_list_get_response = theme_list_get_response;
    }

    public static class ThemeListGetResponseBean {

        /**
         * Primitive, so 0 when unset.
         */
        public int total;
        public List<GoodsListEntity> goods_list;

        public List<GoodsListEntity> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListEntity> goods_list) {
            this.goods_list = goods_list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }
}
