package com.brivato.elfdroid.models.http;

import java.util.List;

import w6.c_2;

/**
 * One flat list of participants, not the three-way split response.
 */
public class GetExchangeParticipantsFilteredResponse extends BaseResponse {

    @c_2("Items")
    public List<ExchangeParticipant> participants;
}
