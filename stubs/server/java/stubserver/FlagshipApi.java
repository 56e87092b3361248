/*
 * Registers the flagship handlers; they change the "flagship" JSON in place, so offers stored
 * through send appear in later list, department and count calls. offers walks a list from its end,
 * so the newest appended offer comes first, and -1 for category or department matches any. page
 * then cuts that result into pages of PAGE_SIZE: page 2 of 12 offers gives items 5 to 9, with
 * hasnext true. The departments call checks in order for a known _userid, no replaced mark, and a
 * permission array containing "fs".
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls of the stand-in server for the flagship store: departments and their stock sheets, the
 * sale and purchase offers paged by category and department, publishing an offer, favourites and
 * the call log. Data under "flagship": departments, sales and wants (each offer with its category
 * fskid and department dpmid), and the stored favorites and calls.
 */
class FlagshipApi {

    static final int PAGE_SIZE = 5;

    static void register(StubServer s) {
        s.route("flagships.ashx", "departments", req -> {
            JSONObject user = s.user(req.getInt("_userid", -1));
            if (user == null) {
                return StubServer.status(-1).put("msg", "请登录后查看旗舰店");
            }
            if (user.optBoolean("replaced")) {
                return StubServer.status(0).put("zx", HomeApi.ZX_OFFLINE);
            }
            if (!user.getJSONArray("permission").toString().contains("\"fs\"")) {
                return StubServer.status(-3).put("msg", "您没有查看旗舰店的权限");
            }
            JSONArray out = new JSONArray();
            JSONArray deps = fs(s).getJSONArray("departments");
            for (int i = 0; i < deps.length(); i++) {
                JSONObject d = deps.getJSONObject(i);
                out.put(new JSONObject().put("id", d.getInt("id")).put("name", d.getString("name"))
                        .put("pic", d.getString("pic")).put("salenum", offers(s, "sales", -1, d.getInt("id")).length())
                        .put("wantednum", offers(s, "wants", -1, d.getInt("id")).length()).put("lastpublishtime", d.getString("lastpublishtime"))
                        .put("phone", d.getString("phone")).put("clientid", d.getInt("clientid")));
            }
            return StubServer.status(1).put("departments", out);
        });
        s.route("flagships.ashx", "departmentsale", req -> {
            JSONObject dep = find(fs(s).getJSONArray("departments"), req.getInt("dpmid", -1));
            if (dep == null) {
                return StubServer.status(false);
            }
            return StubServer.status(true).put("data", offers(s, "sales", -1, dep.getInt("id"))).put("remark", dep.getString("remark"));
        });
        s.route("Sale.ashx", "list", req -> page(offers(s, "sales", req.getInt("fskid", -1), req.getInt("dpmid", -1)), req));
        s.route("Want.ashx", "list", req -> page(offers(s, "wants", req.getInt("fskid", -1), req.getInt("dpmid", -1)), req));
        s.route("Sale.ashx", "send", req -> publish(s, req, "sales", "现货"));
        s.route("Want.ashx", "send", req -> publish(s, req, "wants", "求购"));
        s.route("Favorite.ashx", null, req -> {
            int uid = req.getInt("uid", -1);
            int id = req.getInt("id", -1);
            if (req.getInt("tid", -1) != 1 || s.user(uid) == null) {
                return StubServer.status(false).put("msg", "请先登录");
            }
            if (find(fs(s).getJSONArray("sales"), id) == null && find(fs(s).getJSONArray("wants"), id) == null) {
                return StubServer.status(false).put("msg", "该信息已不存在");
            }
            JSONArray favs = fs(s).getJSONArray("favorites");
            for (int i = 0; i < favs.length(); i++) {
                if (favs.getJSONObject(i).getInt("uid") == uid && favs.getJSONObject(i).getInt("id") == id) {
                    return StubServer.status(false).put("msg", "您已经收藏过该信息！");
                }
            }
            favs.put(new JSONObject().put("uid", uid).put("tid", 1).put("id", id));
            return StubServer.status(true);
        });
        s.route("phone.ashx", "0", req -> {
            fs(s).getJSONArray("calls").put(new JSONObject().put("uid", req.getInt("uid", -1))
                    .put("type", req.getInt("type", 0)).put("phone", req.get("phone")).put("phoneid", req.getInt("phoneid", -1)));
            return StubServer.status(true);
        });
    }

    static JSONObject fs(StubServer s) throws Exception {
        return s.data.getJSONObject("flagship");
    }

    private static JSONObject find(JSONArray list, int id) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("id") == id) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** One page of the offers, PAGE_SIZE a page. */
    private static JSONObject page(JSONArray all, StubServer.Req req) throws Exception {
        int page = Math.max(1, req.getInt("page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.length() && i < page * PAGE_SIZE; i++) {
            data.put(all.get(i));
        }
        if (data.length() == 0) {
            return StubServer.status(false);
        }
        return StubServer.status(true).put("hasnext", all.length() > page * PAGE_SIZE).put("page", page).put("data", data);
    }

    /** Stores a new offer of user uid in the list, with the user's company and phone; ids run on across both lists. */
    private static JSONObject publish(StubServer s, StubServer.Req req, String list, String status) throws Exception {
        JSONObject user = s.user(req.getInt("uid", -1));
        if (user == null) {
            return StubServer.status(false).put("msg", "请先登录");
        }
        int id = 0;
        for (String l : new String[]{"sales", "wants"}) {
            for (int i = 0; i < fs(s).getJSONArray(l).length(); i++) {
                id = Math.max(id, fs(s).getJSONArray(l).getJSONObject(i).getInt("id"));
            }
        }
        JSONObject o = new JSONObject().put("id", id + 1).put("uid", user.getInt("uid"))
                .put("dpmid", req.getInt("dpmid", -1)).put("fskid", req.getInt("fskid", -1))
                .put("date", java.time.LocalDate.now().toString()).put("company", user.optString("company"))
                .put("vipNo", "V" + user.getInt("uid")).put("phone", user.getString("phone"))
                .put("vipgroup", user.getString("vip")).put("status", status);
        for (String k : new String[]{"kind", "material", "specification", "mills", "stock", "price", "places"}) {
            o.put(k, req.get(k));
        }
        fs(s).getJSONArray(list).put(o);
        return StubServer.status(true).put("msg", "发布成功");
    }

    /** The offers of a category and a department (-1: any), newest first, with the seller's contact. */
    private static JSONArray offers(StubServer s, String list, int fskid, int dpmid) throws Exception {
        JSONArray all = fs(s).getJSONArray(list);
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            if ((fskid == -1 || o.getInt("fskid") == fskid) && (dpmid == -1 || o.getInt("dpmid") == dpmid)) {
                out.put(o);
            }
        }
        return out;
    }
}
