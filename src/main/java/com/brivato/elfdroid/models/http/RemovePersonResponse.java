/*
 * Reply type with no fields beyond those it inherits from BaseResponse.
 */
package com.brivato.elfdroid.models.http;

public class RemovePersonResponse extends BaseResponse {
}
