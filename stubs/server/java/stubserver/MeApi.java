/*
 * Registers the ME handlers, which keep items in arrays under "me" tied to a user by uid; find
 * matches only when both id and uid match. The JSON lists come from mine, newest first, PAGE_SIZE
 * per page, and give next as the following page number or 0 when nothing is left: 7 items on page
 * 1 give 5 items and next 2. With no items, mycustomindex sends next 0 and no list. The H5 pages
 * answer GET with a form whose action repeats _userid and sign from the query. On POST they decode
 * the form body, escape the values with esc, store them and return a page that calls
 * window.android.handleSucc. publish.aspx edits the item named by id if the user owns it, and
 * otherwise adds one whose id is the highest stored id plus one.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * The user's own content ("ME" screens): custom indicators (da.ashx mycustomindex / delcustomindex and
 * the H5 pages that add and show one), published industry infos (ir.ashx myiinfos and the publish
 * form), market-info submissions (pubsminfo form). Data under "me"; items belong to the signed _userid.
 */
class MeApi {

    static final int PAGE_SIZE = 5;

    static void register(final StubServer s) {
        s.route("da.ashx", "mycustomindex", req -> {
            int uid = req.getInt("_userid", -1);
            if (uid <= 0) {
                return StubServer.status(-1).put("msg", "请先登录");
            }
            JSONObject data = new JSONObject().put("next", 0);
            JSONArray mine = mine(s, "customindex", uid);
            if (mine.length() > 0) {
                JSONArray list = new JSONArray();
                int page = Math.max(1, req.getInt("page", 1));
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.length(), page * PAGE_SIZE); i++) {
                    JSONObject o = mine.getJSONObject(i);
                    list.put(new JSONObject().put("id", o.getInt("id")).put("name", o.getString("name")));
                }
                data.put("list", list).put("next", page * PAGE_SIZE < mine.length() ? page + 1 : 0);
            }
            return StubServer.status(1).put("msg", "").put("data", data);
        });
        s.route("da.ashx", "delcustomindex", req -> {
            JSONArray all = me(s).getJSONArray("customindex");
            int uid = req.getInt("_userid", -1);
            int id = req.getInt("id", -1);
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o.getInt("id") == id && o.getInt("uid") == uid) {
                    all.remove(i);
                    return StubServer.status(1).put("msg", "删除成功");
                }
            }
            return StubServer.status(0).put("msg", "指标不存在");
        });
        s.route("ir.ashx", "myiinfos", req -> {
            int uid = req.getInt("_userid", -1);
            if (uid <= 0) {
                return StubServer.status(-1).put("msg", "请先登录");
            }
            JSONArray mine = mine(s, "iinfos", uid);
            JSONArray list = new JSONArray();
            int page = Math.max(1, req.getInt("page", 1));
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.length(), page * PAGE_SIZE); i++) {
                JSONObject o = mine.getJSONObject(i);
                int status = o.getInt("status");
                list.put(new JSONObject().put("id", o.getInt("id")).put("body", o.getString("body"))
                        .put("status", status).put("addedtime", o.getString("addedtime"))
                        .put("statusstr", status == 1 ? "已通过" : status == -1 ? "未通过" : "审核中"));
            }
            JSONObject data = new JSONObject().put("list", list)
                    .put("next", page * PAGE_SIZE < mine.length() ? page + 1 : 0);
            return StubServer.status(1).put("msg", "").put("data", data);
        });

        // H5 pages: GET shows the page; the forms POST back to the same page, which stores the item
        // and then tells the app through android.handleSucc(msg).
        s.route("publish.aspx", null, req -> {
            int uid = req.getInt("_userid", -1);
            int id = req.getInt("id", -1);
            JSONObject item = find(s, "iinfos", id, uid);
            if ("POST".equals(req.method)) {
                Map<String, String> f = form(req);
                if (item == null) {
                    item = add(s, "iinfos", uid);
                }
                item.put("body", esc(f.get("body"))).put("status", 0).put("addedtime", now());
                return done("发布成功，等待审核");
            }
            return StubServer.page(item == null ? "发布产业信息" : "编辑产业信息",
                    "<form method=\"post\" action=\"publish.aspx?" + query(req, id) + "\">"
                            + "<textarea name=\"body\">" + (item == null ? "" : item.getString("body"))
                            + "</textarea><button type=\"submit\">发布</button></form>");
        });
        s.route("pubsminfo.aspx", null, req -> {
            int uid = req.getInt("_userid", -1);
            if ("POST".equals(req.method)) {
                Map<String, String> f = form(req);
                add(s, "sminfos", uid).put("title", esc(f.get("title"))).put("body", esc(f.get("body")))
                        .put("addedtime", now());
                return done("提交成功");
            }
            return StubServer.page("发布市场信息", "<form method=\"post\" action=\"pubsminfo.aspx?" + query(req, -1) + "\">"
                    + "标题<input name=\"title\"><br>内容<textarea name=\"body\"></textarea>"
                    + "<button type=\"submit\">提交</button></form>");
        });
        s.route("editcustomindex.aspx", null, req -> {
            int uid = req.getInt("_userid", -1);
            if ("POST".equals(req.method)) {
                Map<String, String> f = form(req);
                add(s, "customindex", uid).put("name", esc(f.get("name"))).put("formula", esc(f.get("formula")));
                return done("添加成功");
            }
            return StubServer.page("添加自定义指标", "<form method=\"post\" action=\"editcustomindex.aspx?"
                    + query(req, -1) + "\">名称<input name=\"name\"><br>公式<input name=\"formula\">"
                    + "<button type=\"submit\">保存</button></form>");
        });
        s.route("customindex.aspx", null, req -> {
            JSONObject item = find(s, "customindex", req.getInt("id", -1), req.getInt("_userid", -1));
            if (item == null) {
                return StubServer.page("指标详情", "<p>指标不存在</p>");
            }
            return StubServer.page(item.getString("name"), "<h3>" + item.getString("name") + "</h3><p>公式："
                    + item.getString("formula") + "</p>");
        });
    }

    private static JSONObject me(StubServer s) throws Exception {
        return s.data.getJSONObject("me");
    }

    /** The user's items of one kind, newest first. */
    private static JSONArray mine(StubServer s, String kind, int uid) throws Exception {
        JSONArray all = me(s).getJSONArray(kind), out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getInt("uid") == uid) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject find(StubServer s, String kind, int id, int uid) throws Exception {
        JSONArray all = me(s).getJSONArray(kind);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id && all.getJSONObject(i).getInt("uid") == uid) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Appends a new item with the next id. */
    private static JSONObject add(StubServer s, String kind, int uid) throws Exception {
        JSONArray all = me(s).getJSONArray(kind);
        int id = 1;
        for (int i = 0; i < all.length(); i++) {
            id = Math.max(id, all.getJSONObject(i).getInt("id") + 1);
        }
        JSONObject item = new JSONObject().put("id", id).put("uid", uid);
        all.put(item);
        return item;
    }

    /** The posted form fields (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> form(StubServer.Req req) throws Exception {
        Map<String, String> f = new TreeMap<String, String>();
        StubServer.parseQuery(new String(req.body, StandardCharsets.ISO_8859_1).replace("+", "%20"), f);
        return f;
    }

    /** The form's target query: the item id (edit) and the caller's sign, as the page got them. */
    private static String query(StubServer.Req req, int id) {
        return (id > 0 ? "id=" + id + "&" : "") + "_userid=" + req.get("_userid") + "&sign=" + req.get("sign");
    }

    private static String done(String msg) {
        return StubServer.page(msg, "<p>" + msg + "</p><script>window.android.handleSucc('" + msg + "');</script>");
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
