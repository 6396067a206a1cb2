/*
 * Request body carrying a group name together with the member-list-hidden flag, both set by the
 * constructor.
 */
package com.brivato.elfdroid.models.http.v1;

public class GroupMemberListHiddenRequest {
    public String name;

    public boolean isMemberListHidden;

    public GroupMemberListHiddenRequest(final String name, final boolean isMemberListHidden) {
        this.name = name;
        this.isMemberListHidden = isMemberListHidden;
    }
}
