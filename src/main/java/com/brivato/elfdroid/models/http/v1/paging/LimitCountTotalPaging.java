/*
 * Adds an int total to the limit and count from LimitCountPaging.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class LimitCountTotalPaging extends LimitCountPaging {

	public int total;
}
