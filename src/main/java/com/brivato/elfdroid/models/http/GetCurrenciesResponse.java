package com.brivato.elfdroid.models.http;

import java.util.List;

import w6.c_2;

/**
 * Items holds the currency entries as plain strings, with no amounts.
 */
public class GetCurrenciesResponse extends BaseResponse {

    @c_2("Items")
    public List<String> Items;
}
