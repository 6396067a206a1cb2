package com.brivato.elfdroid.models.http.v1;

/**
 * Request body for a new child account. Optional fields stay null when not given.
 */
public class CreateChildAccountModel {
    public String firstName;
    public String lastName;
    public String username;
    public String password;
    public Birthday birthday;
    public String gender;
}
