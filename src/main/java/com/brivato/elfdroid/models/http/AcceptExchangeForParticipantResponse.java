/*
 * Adds nothing to BaseResponse; the inherited status fields carry the whole reply.
 */
package com.brivato.elfdroid.models.http;

public class AcceptExchangeForParticipantResponse extends BaseResponse {
}
