// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in service stand-in (OpenID Connect, authorization code + PKCE): discovery document,
 * authorize endpoint, token endpoint. The token answer carries the access token (a JWT the API
 * reads) and an id_token for the client. Besides the code, the token endpoint takes a password,
 * an emailed code the app verified (see OnboardingRoutes) and, for another account on the same
 * mailbox, the current access token.
 */
public class AuthRoutes implements Routes {
    private static final String SCOPE = "openid profile email offline_access";
    private static final SecureRandom RANDOM = new SecureRandom();

    private record Grant(String userId, String redirectUri, String challenge, String challengeMethod, String scope,
                         String clientId, String nonce) {}

    static final String EMAIL_CODE_GRANT = "urn:brivato:email-code";
    static final String TOKEN_EXCHANGE_GRANT = "urn:ietf:params:oauth:grant-type:token-exchange";

    /**
     * Codes stay here until redeemed and never expire; OAuth 2.0 expects authorization codes to be
     * short-lived.
     */
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();

    @Override
    public void register(StubServer server) {
        server.route("GET", "/.well-known/openid-configuration", this::discovery);
        server.route("GET", "/connect/jwks", req -> Response.ok(Map.of("keys", List.of())));
        server.route("GET", "/connect/authorize", this::authorize);
        server.route("POST", "/connect/token", this::token);
    }

    private Response discovery(Request req) {
        String base = req.server().baseUrl();
        Map<String, Object> doc = new LinkedHashMap<>();
        doc.put("issuer", base);
        doc.put("authorization_endpoint", base + "/connect/authorize");
        doc.put("token_endpoint", base + "/connect/token");
        doc.put("jwks_uri", base + "/connect/jwks");
        doc.put("response_types_supported", List.of("code"));
        doc.put("subject_types_supported", List.of("public"));
        doc.put("id_token_signing_alg_values_supported", List.of("HS256"));
        doc.put("scopes_supported", List.of(SCOPE.split(" ")));
        doc.put("grant_types_supported", List.of("authorization_code", "refresh_token"));
        doc.put("code_challenge_methods_supported", List.of("S256", "plain"));
        doc.put("token_endpoint_auth_methods_supported", List.of("client_secret_basic", "client_secret_post", "none"));
        return Response.ok(doc);
    }

    /** The test (or a browser through the form) plays the person: "login" names the account. */
    private Response authorize(Request req) {
        String redirectUri = req.query("redirect_uri");
        if (redirectUri == null || redirectUri.isEmpty()) throw HttpError.badRequest("redirect_uri is required");
        if (!"code".equals(req.query("response_type"))) return back(redirectUri, req, Map.of("error", "unsupported_response_type"));
        String login = req.query("login");
        if (login == null || login.isBlank()) return Response.html(200, loginForm(req));
        login = login.trim();
        String password = req.query("password");
        Store store = req.store();
        User user;
        synchronized (store) {
            user = store.userByLogin(login);
            if (user != null) {
                // A known login given no password is let in here; a real sign-in service makes the
                // person authenticate.
                if (password != null && !password.isEmpty() && !password.equals(user.password)) user = null;
            } else if ("register".equals(req.query("login_hint")) || login.contains("@")) {
                String first = req.query("first_name");
                if (first == null || first.isEmpty()) first = login.contains("@") ? login.substring(0, login.indexOf('@')) : login;
                String username = req.query("username");
                if (username != null && (username.isEmpty() || store.userByLogin(username) != null)) username = null;
                user = store.createUser(login, username, password, first, req.query("last_name"));
            }
        }
        if (user == null) return back(redirectUri, req, Map.of("error", "access_denied"));
        String acr = req.query("acr_values");
        if (acr != null && List.of(acr.split(" ")).contains("elf:tos:accepted")) {
            synchronized (store) {
                user.termsAccepted = true;
            }
        }
        String code = randomToken();
        String scope = req.query("scope") == null ? SCOPE : req.query("scope");
        synchronized (this) {
            codes.put(code, new Grant(user.id, redirectUri, req.query("code_challenge"),
                    req.query("code_challenge_method"), scope, req.query("client_id"), req.query("nonce")));
        }
        return back(redirectUri, req, Map.of("code", code));
    }

    private Response token(Request req) {
        // Any client id/secret is accepted (HTTP Basic or in the form), so neither is checked.
        Map<String, String> form = req.form();
        String grantType = form.getOrDefault("grant_type", "");
        Grant grant;
        synchronized (this) {
            if (grantType.equals("authorization_code")) {
                grant = codes.remove(form.getOrDefault("code", "")); // single use
                if (grant != null && (!grant.redirectUri.equals(form.get("redirect_uri"))
                        || !pkceMatches(grant, form.get("code_verifier")))) {
                    grant = null;
                }
            } else if (grantType.equals("refresh_token")) {
                // A scope sent with the refresh is ignored here, though OAuth 2.0 lets it narrow
                // the grant; the answer keeps the grant's first scope.
                grant = refreshTokens.get(form.getOrDefault("refresh_token", ""));
            } else if (grantType.equals("password") || grantType.equals(EMAIL_CODE_GRANT)
                    || grantType.equals(TOKEN_EXCHANGE_GRANT)) {
                User signedIn = directGrantUser(req, grantType, form);
                if (signedIn == null) {
                    return Response.json(400, Map.of("error", "invalid_grant",
                            "error_description", grantType.equals("password")
                                    ? "That username and password don't match." : "That sign-in is not valid."));
                }
                grant = new Grant(signedIn.id, null, null, null, form.getOrDefault("scope", SCOPE),
                        form.get("client_id"), null);
            } else {
                return Response.json(400, Map.of("error", "unsupported_grant_type"));
            }
        }
        User user = grant == null ? null : req.store().userById(grant.userId);
        if (user == null) return Response.json(400, Map.of("error", "invalid_grant"));
        String refreshToken = form.get("refresh_token");
        if (!grantType.equals("refresh_token")) {
            refreshToken = randomToken();
            synchronized (this) {
                refreshTokens.put(refreshToken, grant);
            }
        }
        synchronized (req.store()) {
            user.invitedOnly = false;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", req.server().jwt().issue(user));
        answer.put("token_type", "Bearer");
        answer.put("expires_in", Jwt.LIFETIME_SECONDS);
        answer.put("refresh_token", refreshToken);
        answer.put("scope", grant.scope);
        answer.put("id_token", req.server().jwt().issueIdToken(user, clientId(req, grant), grant.nonce));
        return Response.ok(answer).header("Cache-Control", "no-store");
    }

    /** The user a password, a verified email code or a token of the same mailbox signs in, or null. */
    private static User directGrantUser(Request req, String grantType, Map<String, String> form) {
        Store store = req.store();
        if (grantType.equals("password")) {
            User user = store.userByLogin(form.getOrDefault("username", "").trim());
            return user != null && user.password != null && user.password.equals(form.get("password")) ? user : null;
        }
        User user = store.userById(form.get("user_id"));
        if (user == null) return null;
        if (grantType.equals(EMAIL_CODE_GRANT)) {
            EmailCodes.Code code = store.emailCodes().find(form.get("request_id"));
            return code != null && code.verified && EmailCodes.sameMailbox(code.email, user.email) ? user : null;
        }
        User current = req.server().jwt().userFor(form.getOrDefault("subject_token", ""), store);
        return current != null && EmailCodes.sameMailbox(current.email, user.email) ? user : null;
    }

    /** The client the token is for: the grant's, else the form's, else HTTP Basic's user name. */
    private static String clientId(Request req, Grant grant) {
        if (grant.clientId != null) return grant.clientId;
        if (req.form().get("client_id") != null) return req.form().get("client_id");
        String auth = req.header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            return Request.decode(pair.substring(0, Math.max(0, pair.indexOf(':'))));
        }
        return "";
    }

    private static boolean pkceMatches(Grant grant, String verifier) {
        if (grant.challenge == null || grant.challenge.isEmpty()) return true;
        if (verifier == null) return false;
        if ("plain".equals(grant.challengeMethod)) return grant.challenge.equals(verifier);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(grant.challenge);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 302 back to the app's redirect URI with the given values and the request's state. */
    private static Response back(String redirectUri, Request req, Map<String, String> values) {
        StringBuilder url = new StringBuilder(redirectUri).append(redirectUri.contains("?") ? '&' : '?');
        values.forEach((k, v) -> url.append(k).append('=').append(enc(v)).append('&'));
        if (req.query("state") != null) url.append("state=").append(enc(req.query("state")));
        else url.setLength(url.length() - 1);
        return Response.redirect(url.toString());
    }

    /** A bare sign-in page, so a real browser can use the authorize endpoint too. */
    private static String loginForm(Request req) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>")
                .append("<form method=\"get\" action=\"/connect/authorize\">");
        req.query().forEach((k, v) -> {
            if (!k.equals("login") && !k.equals("password")) {
                html.append("<input type=\"hidden\" name=\"").append(esc(k)).append("\" value=\"").append(esc(v)).append("\">");
            }
        });
        return html.append("<p><label>Email or username <input name=\"login\" autofocus></label></p>")
                .append("<p><label>Password <input name=\"password\" type=\"password\"></label></p>")
                .append("<p><button type=\"submit\">Sign in</button></p></form></body></html>").toString();
    }

    private static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
