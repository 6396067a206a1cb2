package com.brivato.elfdroid.models.http;

/**
 * The signed-in person as the legacy who-am-i answer describes them.
 */
public class Person {
    public String FirstName;
    public String Email;
}
