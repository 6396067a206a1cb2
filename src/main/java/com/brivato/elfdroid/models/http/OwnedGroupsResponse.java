/*
 * Reply body holding owned groups as a list of Group under "Groups".
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

public class OwnedGroupsResponse extends BaseResponse {

    public List<Group> Groups;
}
