// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Cuts one page out of a list and describes it in the "x-brivato-paging" header:
 * {"total":T,"limit":L,"count":C,"offset":O,"token":"next"} (token absent on the last page).
 * The page is chosen by "offset"/"limit", "page"/"pageSize" (page counts from 1), or "token"
 * (the value a previous page's header handed out).
 */
public final class Paging<T> {
    public static final String HEADER = "x-brivato-paging";
    public static final int DEFAULT_LIMIT = 20;

    public final List<T> items;
    public final int total, limit, offset;

    private Paging(List<T> items, int total, int limit, int offset) {
        this.items = items;
        this.total = total;
        this.limit = limit;
        this.offset = offset;
    }

    public static <T> Paging<T> of(Request req, List<T> all) {
        return of(req, all, DEFAULT_LIMIT);
    }

    public static <T> Paging<T> of(Request req, List<T> all, int defaultLimit) {
        int limit = req.queryInt("limit", req.queryInt("pageSize", defaultLimit));
        if (limit <= 0) limit = defaultLimit;
        int offset;
        if (req.query("token") != null && !req.query("token").isEmpty()) {
            offset = req.queryInt("token", 0);
        } else if (req.query("offset") != null) {
            offset = req.queryInt("offset", 0);
        } else {
            offset = (Math.max(req.queryInt("page", 1), 1) - 1) * limit;
        }
        offset = Math.max(0, Math.min(offset, all.size()));
        int end = Math.min(all.size(), offset + limit);
        return new Paging<>(List.copyOf(all.subList(offset, end)), all.size(), limit, offset);
    }

    /** The header value describing this page. */
    public String header() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("total", total);
        info.put("limit", limit);
        info.put("count", items.size());
        info.put("offset", offset);
        int next = offset + items.size();
        if (next < total) info.put("token", String.valueOf(next));
        return StubServer.GSON.toJson(info);
    }

    /** 200 with the page's items as a JSON array, plus the paging header. */
    public Response response() {
        return Response.ok(items).header(HEADER, header());
    }

    /** 200 with each item mapped (e.g. to a view object), plus the paging header. */
    public Response response(Function<T, ?> mapper) {
        return Response.ok(items.stream().map(mapper).toList()).header(HEADER, header());
    }
}
