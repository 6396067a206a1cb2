package com.brivato.elfdroid.models.http;

import java.util.List;

import w6.c_2;

/**
 * groups holds UserGroup entries, which carry restriction flags, unlike Group.
 */
public class GetGroupsResponse extends BaseResponse {

    @c_2("Groups")
    public List<UserGroup> groups;
}
