// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

/** One area of the API (sign-in, users, exchanges, ...): adds its routes to the server. */
public interface Routes {
    void register(StubServer server);
}
