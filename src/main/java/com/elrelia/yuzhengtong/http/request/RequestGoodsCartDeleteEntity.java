/*
 * Request body that removes cart entries, given as a list of cart ids.
 */
package com.elrelia.yuzhengtong.http.request;

import java.util.List;

public class RequestGoodsCartDeleteEntity {

    public List<Integer> cartIdList;

    public RequestGoodsCartDeleteEntity(List<Integer> cartIdList) {
        this.cartIdList = cartIdList;
    }
}
