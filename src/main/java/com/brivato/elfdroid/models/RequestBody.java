/*
 * Holds a service request's subject area, service name and parameters; getCacheKey hashes their
 * underscore-joined text.
 */
package com.brivato.elfdroid.models;

public class RequestBody {

    public String subjectArea;
    public String serviceName;
    public String parameters;

    public int getCacheKey() {
        return String.format("%s_%s_%s", subjectArea, serviceName,
                parameters).hashCode();
    }
}
