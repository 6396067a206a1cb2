package com.brivato.elfdroid.models.http.v1;

/**
 * The body of a failed request: what went wrong, in words for the user.
 */
public class ErrorModel {
    public String message;
}
