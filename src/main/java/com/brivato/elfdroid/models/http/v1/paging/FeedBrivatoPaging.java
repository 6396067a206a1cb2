/*
 * Carries a single paging token string, with no limit or count.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class FeedBrivatoPaging {
	public String token;
}
