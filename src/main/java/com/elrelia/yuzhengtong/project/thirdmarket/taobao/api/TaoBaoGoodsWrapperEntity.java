/*
 * Mirrors the nested JSON of the response: a top object holds tbk_dg_optimus_material_response,
 * which holds result_list, which holds the map_data list of goods. Any level can be null when the
 * key is missing, and the activity checks each level before it reads the list.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.taobao.api;

import java.util.List;

public class TaoBaoGoodsWrapperEntity {

    public TbkDgOptimusMaterialResponseBean tbk_dg_optimus_material_response;

    public TbkDgOptimusMaterialResponseBean getTbk_dg_optimus_material_response() {
        return tbk_dg_optimus_material_response;
    }

    public void setTbk_dg_optimus_material_response( TbkDgOptimusMaterialResponseBean tbk_dg_optimus_material_response ) {
        this.tbk_dg_optimus_material_response = tbk_dg_optimus_material_response;
    }

    public static class TbkDgOptimusMaterialResponseBean {

        /**
         * Kept as the raw string from the response, so callers compare text rather than a boolean.
         */
        public String is_default;    //是否返回的是默认的导购商品列表
        public String request_id;
        public ResultListBean result_list;

        public String getIs_default() {
            return is_default;
        }

        public String getRequest_id() {
            return request_id;
        }

        public ResultListBean getResult_list() {
            return result_list;
        }

        public void setIs_default( String is_default ) {
            this.is_default = is_default;
        }

        public void setRequest_id( String request_id ) {
            this.request_id = request_id;
        }

        public void setResult_list( ResultListBean result_list ) {
            this.result_list = result_list;
        }

        public static class ResultListBean {
            /**
             * Element type TaoBaoGoodsEntity tells the parser how to build each list entry.
             */
            public List<TaoBaoGoodsEntity> map_data;

            public List<TaoBaoGoodsEntity> getMap_data() {
                return map_data;
            }

            public void setMap_data( List<TaoBaoGoodsEntity> map_data ) {
                this.map_data = map_data;
            }
        }
    }
}
