/*
 * Adds a token string to the inherited limit, count and total.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class TokenLimitCountTotalPaging extends LimitCountTotalPaging {
	public String token;
}
