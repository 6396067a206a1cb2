/*
 * Response that sorts people into participating, not-yet-replied and not-participating lists.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

public class ExchangeParticipantsResponse extends BaseResponse {
    public List<Person> Participating;
    public List<Person> NotYetReplied;
    public List<Person> NotParticipating;
}
