package com.brivato.elfdroid.models.http;

import w6.c_2;

/**
 * Deprecated; ConversationId holds the value tagged "Key", a string rather than a number.
 */
@Deprecated
public class SendMessageResponse extends BaseResponse {

    @c_2("Key")
    public String ConversationId;
}
