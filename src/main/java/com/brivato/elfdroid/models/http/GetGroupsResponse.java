/*
 * Reply body that maps the JSON "Groups" array onto a list of UserGroup.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetGroupsResponse extends BaseResponse {

    @SerializedName("Groups")
    public List<UserGroup> groups;
}
