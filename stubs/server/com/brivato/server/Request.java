// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One incoming request: method, path params, query, headers, body and the signed-in user. */
public class Request {
    private final StubServer server;
    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private final Map<String, String> query;
    private final String body;
    private User user;
    private boolean userResolved;

    Request(StubServer server, HttpExchange exchange, Map<String, String> pathParams) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.pathParams = pathParams;
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            this.raw = in.readAllBytes();
            this.body = new String(raw, StandardCharsets.UTF_8);
        }
    }

    public StubServer server() { return server; }
    public Store store() { return server.store(); }
    public String method() { return exchange.getRequestMethod(); }
    public String path() { return exchange.getRequestURI().getPath(); }

    /** A path parameter named in the route pattern, e.g. "id" for "/api/users/{id}". */
    public String param(String name) { return pathParams.get(name); }

    public long longParam(String name) {
        try {
            return Long.parseLong(param(name));
        } catch (NumberFormatException e) {
            throw HttpError.notFound("Not found: " + param(name));
        }
    }

    public Map<String, String> query() { return query; }
    public String query(String name) { return query.get(name); }

    /** A query value as an int, or the fallback when absent or not a number. */
    public int queryInt(String name, int fallback) {
        try {
            return query(name) == null ? fallback : Integer.parseInt(query(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    public String bodyText() { return body; }

    /** The body parsed as JSON (JsonNull when empty). */
    public JsonElement json() {
        return body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body);
    }

    /** The JSON body bound to a class; 400 when it is missing. */
    public <T> T body(Class<T> type) {
        T value = StubServer.GSON.fromJson(body, type);
        if (value == null) throw HttpError.badRequest("Missing request body");
        return value;
    }

    /** The body read as application/x-www-form-urlencoded. */
    public Map<String, String> form() { return parseForm(body); }

    /** The user named by "Authorization: Bearer <jwt>", or null when absent, invalid or expired. */
    public synchronized User currentUser() {
        if (!userResolved) {
            userResolved = true;
            String auth = header("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                user = server.jwt().userFor(auth.substring(7).trim(), server.store());
            }
        }
        return user;
    }

    /** The signed-in user; throws a 401 answer when there is none. */
    public User requireUser() {
        User u = currentUser();
        if (u == null) throw HttpError.unauthorized();
        return u;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            values.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return values;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private byte[] raw;

    /** The body as sent (for binary uploads). */
    public byte[] bodyBytes() { return raw; }

    /** Every value of a query parameter that may repeat (?id=a&id=b) or hold a comma list. */
    public java.util.List<String> queryAll(String name) {
        java.util.List<String> values = new java.util.ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !decode(pair.substring(0, eq)).equals(name)) continue;
            for (String value : decode(pair.substring(eq + 1)).split(",")) {
                if (!value.isBlank()) values.add(value.trim());
            }
        }
        return values;
    }

}
