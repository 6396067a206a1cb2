/*
 * Holds an old password and a new password as plain strings.
 */
package com.brivato.elfdroid.models.http.v1;

public class ChangePasswordModel {
    public String oldPassword;
    public String newPassword;
}
