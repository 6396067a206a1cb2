/*
 * Deprecated reply body whose JSON "Key" is read as the conversation id.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class SendMessageResponse extends BaseResponse {

    @SerializedName("Key")
    public String ConversationId;
}
