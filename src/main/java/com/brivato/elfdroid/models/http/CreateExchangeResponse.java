/*
 * Response that adds the created exchange's details to the inherited status fields.
 */
package com.brivato.elfdroid.models.http;

public class CreateExchangeResponse extends BaseResponse {
    public ExchangeDetails Exchange;
}
