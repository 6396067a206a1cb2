/*
 * Adds a token string to the inherited limit and count fields.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class TokenLimitCountPaging extends LimitCountPaging {
	public String token;
}
