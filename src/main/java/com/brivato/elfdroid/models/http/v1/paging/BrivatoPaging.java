/*
 * Carries only an int total count for a paged response.
 */
package com.brivato.elfdroid.models.http.v1.paging;

public class BrivatoPaging {
    public int total;
}
