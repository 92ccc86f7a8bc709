/*
 * Builds a request to remove liked items of a single type, with three factories that fix the type
 * code.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class RequestDeleteLikeEntity {


  /**
   * itemType  店铺：1；商品：2；卡券：3；
   */

  public int itemType;
  /**
   * Stored by reference without a copy, so later changes to the caller's list show up here.
   */
  public List<Integer> itemIdList;


  public RequestDeleteLikeEntity(int itemType, List<Integer> itemIdList) {
    this.itemType = itemType;
    this.itemIdList = itemIdList;
  }

  /**
   * Each factory only fixes itemType and forwards the id list unchanged, so a null list stays
   * null.
   */
  public static final RequestDeleteLikeEntity getStore(List<Integer> idList) {
    return new RequestDeleteLikeEntity(1, idList);
  }

  public static final RequestDeleteLikeEntity getGoods(List<Integer> idList) {
    return new RequestDeleteLikeEntity(2, idList);
  }

  public static final RequestDeleteLikeEntity getTickets(List<Integer> idList) {
    return new RequestDeleteLikeEntity(3, idList);
  }
}
