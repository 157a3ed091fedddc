/*
 * Stand-in for the app's backend: the customer-service robot. Its questions and answers come from
 * the data set's FAQ; it lists them by group, finds them by keyword, answers a chat question with
 * the best-matching entry and counts the useful/useless votes.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ServiceApi extends Api {

    ServiceApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        server.route(this::categories, "/raindrop-kf/api.com.robot.kf.getKfCategory/1.0.0");
        server.route(r -> ok(groups()), "api.com.robot.findCategories", "api.com.robot.findFAQCategories");
        server.route(r -> ok(pageData(inGroup(r.any("groupId", "categoryId", "id")), r)), "api.com.robot.findFAQByCategoryId",
                "api.com.robot.findByGroupId");
        server.route(this::show, "api.com.robot.showFAQ");
        server.route(this::evaluate, "api.com.robot.evaluateFAQ");
        server.route(this::search, "api.com.robot.searchKeywords");
        server.route(this::chat, "api.com.robot.chat", "api.com.robot.orderChat");
        server.route(r -> ok(obj("welcome", "您好，我是智能客服，请问有什么可以帮您？", "list", arr(inGroup("")))), "api.com.robot.welcome");
    }

    private JsonArray groups() {
        JsonArray out = new JsonArray();
        for (JsonObject g : store.list("faqGroups")) {
            out.add(obj("id", s(g, "groupId"), "groupId", s(g, "groupId"), "name", s(g, "groupName"), "groupName", s(g, "groupName"),
                    "kfGroupId", s(g, "kfGroupId"), "kfId", s(g, "kfId"), "displayOrder", g.get("displayOrder"), "groupDisplayOrder", g.get("displayOrder")));
        }
        return out;
    }

    private JsonObject categories(StubServer.Req r) {
        JsonArray results = new JsonArray();
        results.add(obj("groupName", "常见问题", "groupDisplayOrder", 1, "categorys", groups()));
        return ok(obj("results", results));
    }

    /** The questions of a group (all when none is named), as list entries. */
    private List<JsonObject> inGroup(String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.list("faq")) {
            if (groupId.isEmpty() || groupId.equals(s(q, "groupId"))) {
                out.add(obj("id", s(q, "id"), "libId", s(q, "id"), "question", s(q, "question"), "targetId", s(q, "id")));
            }
        }
        return out;
    }

    /** A question with its answer and the other questions of its group. */
    private JsonObject detail(JsonObject q) {
        JsonObject d = q.deepCopy();
        d.addProperty("libId", s(q, "id"));
        d.addProperty("questionType", "FAQ");
        d.addProperty("enabled", true);
        List<JsonObject> others = inGroup(s(q, "groupId"));
        others.removeIf(o -> s(o, "id").equals(s(q, "id")));
        d.add("relations", arr(others));
        d.add("similarList", arr(others));
        return d;
    }

    private JsonObject show(StubServer.Req r) {
        JsonObject q = store.find("faq", "id", r.any("libId", "id"));
        return q == null ? fail(-1, "问题不存在") : ok(detail(q));
    }

    private JsonObject evaluate(StubServer.Req r) {
        JsonObject q = store.find("faq", "id", r.any("libId", "id"));
        if (q == null) {
            return fail(-1, "问题不存在");
        }
        String field = Boolean.parseBoolean(r.get("positive")) ? "usefulCount" : "uselessCount";
        q.addProperty(field, (int) d(q, field) + 1);
        return ok(obj("libId", s(q, "id"), "usefulCount", (int) d(q, "usefulCount"), "uselessCount", (int) d(q, "uselessCount")));
    }

    /** How many of a question's keywords (or its text) the words of the text contain. */
    private static int score(JsonObject q, String text) {
        int n = s(q, "question").contains(text) ? 10 : 0;
        for (JsonElement k : q.getAsJsonArray("keywords")) {
            n += text.contains(k.getAsString()) ? 1 : 0;
        }
        return n;
    }

    private List<JsonObject> matches(String text) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.list("faq")) {
            if (!text.isEmpty() && score(q, text) > 0) {
                out.add(q);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject q) -> score(q, text)).reversed());
        return out;
    }

    private JsonObject search(StubServer.Req r) {
        String text = r.any("searchText", "keyword", "question").trim();
        JsonArray libs = new JsonArray();
        matches(text).forEach(q -> libs.add(detail(q)));
        JsonArray results = new JsonArray();
        results.add(obj("keyword", text, "count", libs.size(), "libs", libs));
        JsonObject o = ok(obj("keywordResults", results));
        o.addProperty("key", text);
        return o;
    }

    /** Answers with the best-matching question, or hands over to a person. */
    private JsonObject chat(StubServer.Req r) {
        String text = r.any("question", "content", "message", "searchText").trim();
        List<JsonObject> found = matches(text);
        if (found.isEmpty()) {
            return ok(obj("answer", "抱歉，暂时没有找到答案，请转人工客服。", "matched", false));
        }
        JsonObject d = detail(found.get(0));
        d.addProperty("matched", true);
        return ok(d);
    }
}
