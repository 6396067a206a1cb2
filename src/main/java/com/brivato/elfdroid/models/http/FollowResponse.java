/*
 * Empty response subclass, marked deprecated, with only the inherited status fields.
 */
package com.brivato.elfdroid.models.http;

@Deprecated
public class FollowResponse extends BaseResponse {
}
