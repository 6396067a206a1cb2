/*
 * Reply body holding matched people as a list of Person under "RelatedPeople".
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

public class SearchPeopleResponse extends BaseResponse {

    public List<Person> RelatedPeople;
}
