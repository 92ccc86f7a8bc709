/*
 * Request body listing the cart entry ids to delete; the list is stored as passed, not copied.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class RequestGoodsCartDeleteEntity {
    /**
     * cartIdList : [1,2,3,4,5]
     */

    public List<Integer> cartIdList;

    public RequestGoodsCartDeleteEntity(List<Integer> cartIdList){
        this.cartIdList = cartIdList;
    }
}
