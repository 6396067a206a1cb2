/*
 * Adds an int total to ShopBrivatoPaging's limit and count fields.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class ShopSearchResultsBrivatoPaging extends ShopBrivatoPaging {
    public int total;
}
