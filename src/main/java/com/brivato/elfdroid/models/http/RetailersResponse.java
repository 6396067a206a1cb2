/*
 * Reply body holding the list of Retailer entries under "Retailers".
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

public class RetailersResponse extends BaseResponse {

    public List<Retailer> Retailers;
}
