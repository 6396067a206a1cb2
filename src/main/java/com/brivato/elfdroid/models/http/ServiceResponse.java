package com.brivato.elfdroid.models.http;

import w6.c_2;

/**
 * Generic wrapper; Data holds the typed payload, which is any BaseResponse subclass.
 */
public class ServiceResponse<T extends BaseResponse> {

    @c_2("d")
    public T Data;
}
