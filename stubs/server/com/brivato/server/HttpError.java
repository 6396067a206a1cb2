// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

/** Thrown by a handler to answer with an error; the router turns it into its response. */
public class HttpError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final transient Response response;

    public HttpError(Response response) {
        super("HTTP " + response.status());
        this.response = response;
    }

    public HttpError(int status, String message) {
        this(Response.error(status, message));
    }

    public Response response() { return response; }

    public static HttpError badRequest(String message) { return new HttpError(400, message); }
    public static HttpError unauthorized() { return new HttpError(401, "Not signed in"); }
    public static HttpError forbidden(String message) { return new HttpError(403, message); }
    public static HttpError notFound(String message) { return new HttpError(404, message); }
    public static HttpError conflict(String message) { return new HttpError(409, message); }
}
