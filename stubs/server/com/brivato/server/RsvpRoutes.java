// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answering an invitation: the exchange as the invitee sees it, joining (as oneself or as a child
 * account one manages), declining, and the mailing address for mailed gifts. Someone not yet
 * invited needs the exchange's invitation key (its old id, as in the invitation link).
 */
public class RsvpRoutes implements Routes {
    private static final String NOT_ON_LIST = "ffffffff-ffff-ffff-ffff-ffffffffffff";

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/exchanges/{id}/rsvp", req -> {
            User me = req.requireUser();
            Exchanges exchanges = req.store().exchanges();
            synchronized (exchanges) {
                Exchanges.Exchange e = exchanges.get(req.param("id"));
                Exchanges.Participant mine = e.participants.get(me.id);
                if (mine == null) requireKey(e, req.query("key"));
                List<Object> waiting = new ArrayList<>();
                for (Exchanges.Participant p : e.participants.values()) {
                    if (p.response == null && !p.userId.equals(me.id)) waiting.add(participant(req, e, p));
                }
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("exchangeObjects", objects(req, e, mine));
                state.put("participants", waiting);
                state.put("childAccounts", children(req, me, null));
                state.put("user", PeopleRoutes.userModel(req.store(), me));
                return Response.ok(state);
            }
        });
        server.route("POST", "/api/exchanges/{id}/rsvp/join", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String userId = string(body, "userId");
            Exchanges exchanges = req.store().exchanges();
            synchronized (exchanges) {
                Exchanges.Exchange e = exchanges.get(req.param("id"));
                if (!e.participants.containsKey(me.id)) requireKey(e, string(body, "key"));
                User joiner = me;
                if (userId != null && !userId.equals(NOT_ON_LIST) && !userId.equals(me.id)) {
                    User child = req.store().userById(userId);
                    if (child == null || !me.id.equals(req.store().social().profile(child.id).parentId)) {
                        return Response.ok(Map.of("failed", true, "errorMessage",
                                "Oops, the user you’ve selected belongs to a verified user, but you still can join as the current user."));
                    }
                    joiner = child;
                }
                Exchanges.Participant p = exchanges.invite(e, joiner);
                p.response = "accept";
                JsonElement ship = body.get("willShipInternationally");
                if (ship != null && !ship.isJsonNull()) p.willShipInternationally = ship.getAsBoolean();
                Map<String, Object> joined = new LinkedHashMap<>();
                joined.put("failed", false);
                joined.put("participant", participant(req, e, p));
                if (e.hasDrawn && p.drawUserId != null) {
                    joined.put("drawnUser", PeopleRoutes.userModel(req.store(), req.store().userById(p.drawUserId)));
                }
                Map<String, Object> address = req.store().social().profile(me.id).mailingAddress;
                joined.put("mailingAddress", address.isEmpty() ? null : address);
                joined.put("children", children(req, me, e));
                return Response.ok(joined);
            }
        });
        server.route("POST", "/api/exchanges/{id}/rsvp/decline", req -> {
            User me = req.requireUser();
            Exchanges exchanges = req.store().exchanges();
            synchronized (exchanges) {
                Exchanges.Exchange e = exchanges.get(req.param("id"));
                if (me.id.equals(e.ownerUserId)) throw HttpError.conflict("The organizer can't decline their own exchange");
                if (!e.participants.containsKey(me.id)) requireKey(e, string(req.json().getAsJsonObject(), "key"));
                Exchanges.Participant p = exchanges.invite(e, me);
                p.response = "decline";
                p.drawUserId = null;
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/exchanges/{id}/rsvp/address", req -> {
            User me = req.requireUser();
            Exchanges exchanges = req.store().exchanges();
            synchronized (exchanges) {
                Exchanges.Exchange e = exchanges.get(req.param("id"));
                e.participant(me.id);
            }
            JsonObject body = req.json().getAsJsonObject();
            Map<String, Object> address = new LinkedHashMap<>();
            for (String field : new String[]{"address1", "address2", "city", "state", "postalCode", "country"}) {
                address.put(field, string(body, field));
            }
            if (address.get("address1") == null || address.get("city") == null || address.get("country") == null) {
                throw HttpError.badRequest("Address, city and country are required");
            }
            synchronized (req.store()) {
                req.store().social().profile(me.id).mailingAddress = address;
            }
            return Response.empty(204);
        });
    }

    /** The accounts the user manages; for an exchange, only those not in it yet. */
    private static List<Object> children(Request req, User me, Exchanges.Exchange e) {
        List<Object> children = new ArrayList<>();
        for (User u : req.store().users()) {
            if (me.id.equals(req.store().social().profile(u.id).parentId) && (e == null || !e.participants.containsKey(u.id))) {
                children.add(Map.of("child", PeopleRoutes.userModel(req.store(), u)));
            }
        }
        return children;
    }

    private static void requireKey(Exchanges.Exchange e, String key) {
        if (!String.valueOf(e.oldId).equals(key)) throw new HttpError(403, "You are not invited to this exchange");
    }

    private static Map<String, Object> objects(Request req, Exchanges.Exchange e, Exchanges.Participant mine) {
        Map<String, Object> exchange = ExchangeRoutes.exchangeModel(e);
        exchange.put("key", String.valueOf(e.oldId));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchange", exchange);
        m.put("settings", Map.of("requestShipInternationally", e.requestShipInternationally));
        m.put("organizer", PeopleRoutes.userModel(req.store(), req.store().userById(e.ownerUserId)));
        if (mine != null) m.put("participant", participant(req, e, mine));
        return m;
    }

    private static Map<String, Object> participant(Request req, Exchanges.Exchange e, Exchanges.Participant p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchangeId", e.id);
        m.put("user", PeopleRoutes.userModel(req.store(), req.store().userById(p.userId)));
        m.put("response", p.response);
        m.put("drawUserId", p.drawUserId);
        return m;
    }

    private static String string(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
