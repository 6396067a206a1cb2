// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Plain HTTP server on 127.0.0.1 serving the app's API and sign-in, backed by an in-memory Store. */
public class StubServer {
    public static final Gson GSON = new GsonBuilder().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Router router = new Router(this);
    private final Store store = new Store();
    private final Jwt jwt;

    /** The areas of the API; add new Routes classes here. */
    private static List<Routes> allRoutes() {
        return List.of(new AuthRoutes(), new UserRoutes(), new AppRoutes(), new ShellRoutes(), new ExchangeRoutes(), new OnboardingRoutes(), new CreateExchangeRoutes(), new PeopleRoutes(), new QuestionRoutes(), new ConversationRoutes(), new FeedRoutes(), new ShopRoutes(), new WishRoutes(), new DashboardRoutes(),
                new NewExchangeRoutes(), new RsvpRoutes(), new GiftRoutes(), new ExchangeManagementRoutes(), new SocialRoutes());
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router);
        http.setExecutor(executor);
        jwt = new Jwt(baseUrl());
        for (Routes routes : allRoutes()) routes.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public Store store() { return store; }
    public Jwt jwt() { return jwt; }

    /** Adds a route, e.g. route("GET", "/api/users/{id}", req -> ...). */
    public void route(String method, String pattern, Router.Handler handler) {
        router.route(method, pattern, handler);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("brivato.server.port", "8780"));
        StubServer server = start(port);
        System.out.println("stub server on " + server.baseUrl());
    }
}
