/*
 * Plain holder for a person's id, first and last name, email and photo URL.
 */
package com.brivato.elfdroid.models.http;

public class Profile {

    public long PersonID;

    public String FirstName;

    public String LastName;

    public String Email;

    public String PhotoUrl;
}
