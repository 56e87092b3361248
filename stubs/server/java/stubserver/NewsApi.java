package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Calls of the stand-in server for news express: latest prices (getprice), the weekly trend poll
 * (getJudge, SetJudge) and stock changes (getstock). Data "news": prices and stock (rows served a
 * page at a time, filtered by an optional city / kind), judge (this week's poll: open, time and
 * the votes cast, one per user).
 */
class NewsApi {

    static final int PAGE = 2;
    static final String[] KINDS = {"rise", "flat", "fall"};

    static void register(StubServer s) {
        s.route("information.ashx", "getprice", req -> page(req, news(s).getJSONArray("prices"), "sname", "data"));
        s.route("information.ashx", "getstock", req -> page(req, news(s).getJSONArray("stock"), "Kind", "information"));
        s.route("information.ashx", "getJudge", req -> {
            JSONObject judge = news(s).getJSONObject("judge");
            return counts(judge).put("forecast", judge.getBoolean("open")).put("time", judge.getString("time"));
        });
        s.route("information.ashx", "SetJudge", req -> {
            JSONObject judge = news(s).getJSONObject("judge");
            JSONArray votes = judge.getJSONArray("votes");
            int uid = req.getInt("uid", -1);
            boolean voted = false;
            for (int i = 0; i < votes.length(); i++) {
                voted |= votes.getJSONObject(i).getInt("uid") == uid;
            }
            if (!judge.getBoolean("open") || s.user(uid) == null || voted || !Arrays.asList(KINDS).contains(req.get("jtype"))) {
                return StubServer.status(false);
            }
            votes.put(new JSONObject().put("uid", uid).put("jtype", req.get("jtype")));
            return counts(judge);
        });
    }

    private static JSONObject news(StubServer s) throws Exception {
        return s.data.getJSONObject("news");
    }

    /** status true, count and kinds (rise, flat, fall) counted from the stored votes. */
    private static JSONObject counts(JSONObject judge) throws Exception {
        JSONArray votes = judge.getJSONArray("votes");
        JSONArray kinds = new JSONArray();
        for (String k : KINDS) {
            int n = 0;
            for (int i = 0; i < votes.length(); i++) {
                n += votes.getJSONObject(i).getString("jtype").equals(k) ? 1 : 0;
            }
            kinds.put(new JSONObject().put("kind", k).put("votes", n));
        }
        return StubServer.status(true).put("count", votes.length()).put("kinds", kinds);
    }

    /** One page of the rows that match the optional city and kind (matched against nameKey); none: status false. */
    private static JSONObject page(StubServer.Req req, JSONArray all, String nameKey, String listKey) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if ((req.get("city").isEmpty() || req.get("city").equals(r.getString("city")))
                    && (req.get("kind").isEmpty() || req.get("kind").equals(r.getString(nameKey)))) {
                rows.put(r);
            }
        }
        int from = (Math.max(req.getInt("page", 1), 1) - 1) * PAGE;
        if (from >= rows.length()) {
            return StubServer.status(false);
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + PAGE, rows.length()); i++) {
            list.put(rows.get(i));
        }
        return StubServer.status(true).put("hasnext", from + PAGE < rows.length()).put(listKey, list);
    }
}
