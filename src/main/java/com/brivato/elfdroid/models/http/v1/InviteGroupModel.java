/*
 * Pairs a group ID with a list of strings naming users to exclude.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.List;

public class InviteGroupModel {
    public String groupId;
    public List<String> excludeUsers;
}
