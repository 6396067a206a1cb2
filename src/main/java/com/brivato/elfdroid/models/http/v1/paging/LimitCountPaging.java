/*
 * Holds a page's limit and count as ints, each defaulting to zero.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class LimitCountPaging {

	public int limit;
	public int count;
}
