package com.brivato.elfdroid.models.http;

import java.util.List;

import w6.c_2;

/**
 * Participants come back split into declined, pending and joined lists.
 */
public class GetExchangeParticipantsResponse extends BaseResponse {

    @c_2("NotParticipating")
    public List<ExchangeParticipant> declined;

    @c_2("NotYetReplied")
    public List<ExchangeParticipant> pending;

    @c_2("Participating")
    public List<ExchangeParticipant> joined;
}
