// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The new exchange screens: my exchanges by date, editing a new exchange and its picture, theme
 * pictures, who can still be invited (anyone, the group), posts, reminders and notes to my gifter.
 * Exchanges and their people are the shared Exchanges; see ExchangeData for the rest.
 */
public class NewExchangeRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/exchanges", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (ex) {
                List<Exchanges.Exchange> mine = new ArrayList<>(ex.ofUser(me.id));
                mine.removeIf(e -> !dateMatches(req.query("filter"), e.exchangeDate));
                Comparator<Exchanges.Exchange> byDate = Comparator.comparing(e -> e.exchangeDate);
                mine.sort(String.valueOf(req.query("sort")).contains("DESC") ? byDate.reversed() : byDate);
                for (Exchanges.Exchange e : mine) list.add(view(req, e));
            }
            return Paging.of(req, list).response();
        });
        server.route("GET", "/api/exchange-theme-images", req -> {
            req.requireUser();
            String date = req.query("date");
            String month = date != null && date.length() >= 7 ? date.substring(5, 7) : "12";
            String season = switch (month) {
                case "12", "01", "02" -> "winter";
                case "03", "04", "05" -> "spring";
                case "06", "07", "08" -> "summer";
                default -> "autumn";
            };
            List<String> urls = new ArrayList<>();
            for (String name : List.of(season, "party")) {
                for (int i = 1; i <= 6; i++) {
                    String file = "theme-" + name + "-" + i + ".png";
                    req.store().exchanges().images.computeIfAbsent(file, NewExchangeRoutes::placeholder);
                    urls.add(req.server().baseUrl() + "/api/images/" + file);
                }
            }
            return Paging.of(req, urls).response();
        });
        server.route("PUT", "/api/exchanges/{id}", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = organized(req, me);
                if (string(body, "title") != null) e.title = string(body, "title");
                e.description = string(body, "description");
                if (string(body, "signUpDate") != null) e.signUpDate = string(body, "signUpDate");
                if (string(body, "exchangeDate") != null) e.exchangeDate = string(body, "exchangeDate");
                if (string(body, "deliveryType") != null) e.deliveryType = string(body, "deliveryType");
                e.location = string(body, "location");
                e.locationGooglePlaceId = string(body, "locationGooglePlaceId");
                e.locationGooglePlaceUrl = string(body, "locationGooglePlaceUrl");
                e.partyTime = string(body, "partyTime");
                if (body.has("budget") && body.get("budget").isJsonObject()) {
                    JsonObject budget = body.getAsJsonObject("budget");
                    if (string(budget, "currency") != null) e.currency = string(budget, "currency");
                    e.budget = string(budget, "amount");
                }
                return Response.ok(view(req, e));
            }
        });
        server.route("POST", "/api/exchanges/{id}/image", req -> {
            User me = req.requireUser();
            byte[] image = ExchangeRoutes.filePart(req, "image");
            if (image == null || image.length == 0) throw HttpError.badRequest("No image");
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = organized(req, me);
                String name = e.id + "-" + UUID.randomUUID() + ".jpg";
                ex.images.put(name, image);
                e.imageUrl = req.server().baseUrl() + "/api/images/" + name;
                return Response.ok(view(req, e));
            }
        });
        server.route("PUT", "/api/exchanges/{id}/image", req -> {
            User me = req.requireUser();
            String url = string(req.json().getAsJsonObject(), "imageUrl");
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = organized(req, me);
                e.imageUrl = url;
                return Response.ok(view(req, e));
            }
        });
        server.route("GET", "/api/exchanges/{id}/stats", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                return Response.ok(ExchangeRoutes.stats(req.store(), member(req, me)));
            }
        });
        server.route("GET", "/api/exchanges/{id}/invite-options", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                boolean friends = false;
                for (User u : req.store().users()) friends |= !e.participants.containsKey(u.id);
                boolean group = !groupPeople(req, me, e.groupId, e).isEmpty();
                return Response.ok(Map.of("friends", friends, "group", group));
            }
        });
        server.route("GET", "/api/exchanges/{id}/invitable-users", req -> {
            User me = req.requireUser();
            String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase();
            List<Object> found = new ArrayList<>();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                for (User u : req.store().users()) {
                    if (e.participants.containsKey(u.id)) continue;
                    String text = (u.firstName + " " + u.lastName + " " + u.username + " " + u.email).toLowerCase();
                    if (text.contains(q)) found.add(PeopleRoutes.userModel(req.store(), u));
                }
            }
            return Paging.of(req, found).response();
        });
        server.route("GET", "/api/exchanges/{id}/group-members", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            List<Object> people = new ArrayList<>();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                for (User u : groupPeople(req, me, req.query("groupId"), e)) people.add(PeopleRoutes.userModel(req.store(), u));
            }
            return Paging.of(req, people).response();
        });
        server.route("GET", "/api/groups/{groupId}/people", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            List<Object> people = new ArrayList<>();
            synchronized (ex) {
                for (User u : groupPeople(req, me, req.param("groupId"), null)) people.add(PeopleRoutes.userModel(req.store(), u));
            }
            return Paging.of(req, people).response();
        });
        server.route("POST", "/api/groups/{groupId}/people/{userId}/invitation-reminders", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                for (Exchanges.Exchange e : ex.ofUser(me.id)) {
                    Exchanges.Participant mine = e.participants.get(me.id);
                    if (req.param("groupId").equals(e.groupId) && mine.isAdmin && e.participants.containsKey(req.param("userId"))) {
                        req.store().exchangeData.reminded(e.id).add(req.param("userId"));
                        return Response.empty(204);
                    }
                }
            }
            throw HttpError.notFound("No such invitation");
        });
        server.route("POST", "/api/exchanges/{id}/posts", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String text = string(body, "text");
            if (text == null || text.isBlank()) throw HttpError.badRequest("What message would you like to send?");
            boolean anonymous = body.has("isAnonymous") && !body.get("isAnonymous").isJsonNull() && body.get("isAnonymous").getAsBoolean();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                req.store().exchangeData.posts(e.id).add(new ExchangeData.Post(me.id, text, anonymous));
            }
            return Response.empty(201);
        });
        server.route("POST", "/api/exchanges/{id}/participants/{userId}/reminders", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = organized(req, me);
                e.participant(req.param("userId"));
                req.store().exchangeData.reminded(e.id).add(req.param("userId"));
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/exchanges/{id}/participants/{userId}/gifter-messages", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Notes go from your own account");
            String text = string(req.json().getAsJsonObject(), "text");
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                Exchanges.Participant santa = e.santaOf(me.id);
                if (santa == null) throw HttpError.conflict("Nobody has drawn you yet");
                Exchanges.Message message = new Exchanges.Message();
                message.fromUserId = me.id;
                message.toUserId = santa.userId;
                message.text = text;
                e.messages.add(message);
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/exchanges/{id}/member-emails", req -> {
            User me = req.requireUser();
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement entry : req.json().getAsJsonArray()) entries.add(entry.getAsJsonObject());
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = organized(req, me);
                synchronized (req.store()) {
                    for (JsonObject entry : entries) {
                        Exchanges.Participant p = e.participant(string(entry, "userId"));
                        User member = req.store().userById(p.userId);
                        if (member.email != null) throw HttpError.conflict("This member already has an email address");
                        String email = string(entry, "email");
                        User account = req.store().userById(string(entry, "selectedUserId"));
                        if (account == null && (email == null || email.isBlank())) continue;
                        if (account == null) {
                            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw HttpError.badRequest("Invalid email: " + email);
                            account = req.store().userByEmail(email);
                        }
                        if (account == null) {
                            member.email = email.trim();
                        } else if (!e.participants.containsKey(account.id)) {
                            // the member becomes the account that has this email
                            Exchanges.Participant moved = ex.invite(e, account);
                            moved.response = p.response;
                            moved.isAdmin = p.isAdmin;
                            e.participants.remove(p.userId);
                        } else {
                            throw HttpError.conflict(account.firstName + " is already in this exchange");
                        }
                    }
                }
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/exchanges/{id}/settings", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = organized(req, me);
                if (body.has("canParticipantsInvite")) e.canParticipantsInvite = body.get("canParticipantsInvite").getAsBoolean();
                if (body.has("requestShipInternationally")) e.requestShipInternationally = body.get("requestShipInternationally").getAsBoolean();
                if (body.has("priorExchangesRequired")) e.priorExchangesRequired = body.get("priorExchangesRequired").getAsInt();
                return Response.empty(204);
            }
        });
        server.route("DELETE", "/api/exchanges/{id}/image", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                organized(req, me).imageUrl = null;
                return Response.empty(204);
            }
        });
        server.route("DELETE", "/api/exchanges/{id}", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                ex.remove(organized(req, me).id);
                return Response.empty(204);
            }
        });
    }

    /** A plain PNG of one colour, taken from the name, standing in for a theme picture. */
    static byte[] placeholder(String name) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, name.hashCode() & 0xFFFFFF);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    static Map<String, Object> view(Request req, Exchanges.Exchange e) {
        return ExchangeRoutes.exchangeModel(e);
    }

    static Exchanges.Exchange member(Request req, User me) {
        Exchanges.Exchange e = req.store().exchanges().get(req.param("id"));
        if (!e.participants.containsKey(me.id)) throw HttpError.forbidden("You are not in this exchange");
        return e;
    }

    static Exchanges.Exchange organized(Request req, User me) {
        Exchanges.Exchange e = member(req, me);
        if (!e.participants.get(me.id).isAdmin) throw HttpError.forbidden("Only the organizer or an assistant can do this");
        return e;
    }

    /** People of the group's exchanges that [me] is in, except [me] and those already in [notIn]. */
    static List<User> groupPeople(Request req, User me, String groupId, Exchanges.Exchange notIn) {
        Set<String> ids = new LinkedHashSet<>();
        for (Exchanges.Exchange e : req.store().exchanges().ofUser(me.id)) {
            if (e != notIn && e.groupId.equals(groupId)) ids.addAll(e.participants.keySet());
        }
        ids.remove(me.id);
        List<User> people = new ArrayList<>();
        for (String id : ids) {
            User u = req.store().userById(id);
            if (u != null && (notIn == null || !notIn.participants.containsKey(id))) people.add(u);
        }
        return people;
    }

    /** "ExchangeDate[from]" (on or after) or "ExchangeDate[from,to]" (between). */
    static boolean dateMatches(String filter, String date) {
        if (filter == null || !filter.startsWith("ExchangeDate[")) return true;
        if (date == null) return false;
        String[] range = filter.substring("ExchangeDate[".length(), filter.length() - 1).split(",");
        if (date.compareTo(range[0]) < 0) return false;
        return range.length < 2 || date.compareTo(range[1]) <= 0;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
