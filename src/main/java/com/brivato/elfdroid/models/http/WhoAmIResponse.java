package com.brivato.elfdroid.models.http;

import w6.c_2;

/**
 * Holds Person, authToken and an int PersonID beside BaseResponse's own fields.
 */
public class WhoAmIResponse extends BaseResponse {

    @c_2("Person")
    public Person Person;

    @c_2("AuthToken")
    public String authToken;

    public int PersonID;
}
