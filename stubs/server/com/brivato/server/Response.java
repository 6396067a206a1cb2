// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An answer: status, body (JSON or other text, or none) and extra headers. */
public class Response {
    private final int status;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        if (contentType != null) headers.put("Content-Type", contentType);
    }

    /** 200 with the object written as JSON. */
    public static Response ok(Object body) { return json(200, body); }

    /** Any status with the object written as JSON (a JsonElement is written as is). */
    public static Response json(int status, Object body) {
        String text = StubServer.GSON.toJson(body);
        return new Response(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** A status without a body (204, 201 without content, ...). */
    public static Response empty(int status) { return new Response(status, null, null); }

    /** An error answer with body {"message": "..."}. */
    public static Response error(int status, String message) {
        return json(status, Map.of("message", message == null ? "" : message));
    }

    public static Response html(int status, String html) {
        return new Response(status, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    public static Response redirect(String location) {
        return empty(302).header("Location", location);
    }

    /** Adds (or replaces) a response header; returns this for chaining. */
    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int status() { return status; }
    public byte[] body() { return body; }
    public Map<String, String> headers() { return headers; }

    /** Any status with a binary body of the given type. */
    public static Response bytes(int status, String contentType, byte[] body) {
        return new Response(status, body, contentType);
    }
}
