/*
 * Holds limit and count as ints, with no shared base with LimitCountPaging.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class ShopBrivatoPaging {

    public int limit;
    public int count;
}
