// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Secret questions: friends ask (stock or their own words), the person answers, removes or flags. */
public class QuestionRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/users/{userId}/questions", req -> {
            req.requireUser();
            List<Object> open = new ArrayList<>();
            synchronized (req.store()) {
                for (SocialStore.Question q : req.store().social().questions(PeopleRoutes.user(req).id)) {
                    if (q.answerText == null && !q.flagged) open.add(question(req.store(), q));
                }
            }
            return Paging.of(req, reversed(open)).response();
        });
        server.route("GET", "/api/users/{userId}/answers", req -> {
            req.requireUser();
            List<Object> answers = new ArrayList<>();
            synchronized (req.store()) {
                for (SocialStore.Question q : req.store().social().questions(PeopleRoutes.user(req).id)) {
                    if (q.answerText == null || q.flagged) continue;
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("question", question(req.store(), q));
                    answer.put("answerText", q.answerText);
                    answer.put("createdAt", q.answeredAt);
                    answers.add(answer);
                }
            }
            return Paging.of(req, reversed(answers)).response();
        });
        server.route("PUT", "/api/users/{userId}/questions/{questionId}/answer", req -> {
            User me = PeopleRoutes.self(req);
            JsonObject body = req.json().getAsJsonObject();
            String text = PeopleRoutes.string(body, "answerText");
            if (text == null) text = PeopleRoutes.string(body, "text");
            if (text == null || text.isBlank()) throw HttpError.badRequest("An answer is required");
            synchronized (req.store()) {
                SocialStore.Question q = req.store().social().question(me.id, req.param("questionId"));
                boolean firstAnswer = q.answerText == null;
                q.answerText = text;
                q.answeredAt = java.time.Instant.now().toString();
                if (firstAnswer) {
                    SocialStore.FeedEvent event = new SocialStore.FeedEvent();
                    event.type = "answer";
                    event.actorId = me.id;
                    event.subjectId = q.askedById;
                    req.store().social().feed.add(event);
                }
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/{userId}/questions/{questionId}", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                SocialStore social = req.store().social();
                social.questions(me.id).remove(social.question(me.id, req.param("questionId")));
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/users/{userId}/questions/{questionId}/flag", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                req.store().social().question(me.id, req.param("questionId")).flagged = true;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/stock-questions", req -> {
            req.requireUser();
            List<Object> stock = new ArrayList<>();
            for (int i = 0; i < SocialStore.STOCK_QUESTIONS.size(); i++) {
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("questionId", "stock-" + (i + 1));
                q.put("text", SocialStore.STOCK_QUESTIONS.get(i));
                stock.add(q);
            }
            return Response.ok(stock);
        });
        server.route("POST", "/api/users/{userId}/stock-questions/{questionId}", req -> {
            String id = req.param("questionId");
            int index = id.startsWith("stock-") ? parse(id.substring(6)) - 1 : -1;
            if (index < 0 || index >= SocialStore.STOCK_QUESTIONS.size()) throw HttpError.notFound("No such question");
            ask(req, SocialStore.STOCK_QUESTIONS.get(index));
            return Response.empty(204);
        });
        server.route("POST", "/api/users/{userId}/questions", req -> {
            String text = PeopleRoutes.string(req.json().getAsJsonObject(), "text");
            if (text == null || text.isBlank()) throw HttpError.badRequest("A question is required");
            ask(req, text);
            return Response.empty(204);
        });
    }

    private static void ask(Request req, String text) {
        User me = req.requireUser();
        synchronized (req.store()) {
            User other = PeopleRoutes.user(req);
            if (other == me) throw HttpError.badRequest("You can't ask yourself");
            boolean isPrivate = Boolean.TRUE.equals(PeopleRoutes.settings(req.store(), other.id).get("isPrivate"));
            if (isPrivate && !req.store().social().following(other.id).contains(me.id)) {
                throw HttpError.forbidden("This person only takes questions from people they follow");
            }
            SocialStore.Question q = new SocialStore.Question();
            q.text = text;
            q.askedById = me.id;
            req.store().social().questions(other.id).add(q);
        }
    }

    private static Map<String, Object> question(Store store, SocialStore.Question q) {
        Map<String, Object> model = new LinkedHashMap<>();
        User askedBy = store.userById(q.askedById);
        model.put("questionId", q.questionId);
        model.put("text", q.text);
        model.put("createdAt", q.createdAt);
        model.put("askedBy", askedBy == null ? null : PeopleRoutes.userModel(store, askedBy));
        return model;
    }

    private static List<Object> reversed(List<Object> list) {
        List<Object> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
