package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Calls of the stand-in server for the start, home and main screens: the login-state check, the
 * home banners, visit statistics and the crash-report collector. Data under "home": banners,
 * and the stored visits and errors; a user marked "replaced" has had its session taken by a
 * login elsewhere.
 */
class HomeApi {

    /** zx that tells the app the session has ended (the app's OtherTools.ZX_OFFLINE). */
    static final int ZX_OFFLINE = 1;

    static void register(StubServer s) {
        s.route("usercenter.ashx", "checkstatus", req -> {
            JSONObject user = s.user(req.getInt("uid", -1));
            if (user == null) {
                return StubServer.status(false).put("msg", "账号不存在，请重新登录");
            }
            if (user.optBoolean("replaced")) {
                return StubServer.status(false).put("msg", "您的账号已在其他设备登录，请重新登录").put("zx", ZX_OFFLINE);
            }
            return StubServer.status(true).put("usertype", String.valueOf(user.optInt("rz", -1)));
        });
        s.route("index.ashx", "cycleimages", req -> StubServer.status(true).put("list", home(s).getJSONArray("banners")));
        s.route("vs.ashx", "log", req -> visit(s, req));
        s.route("vs.ashx", "leave", req -> visit(s, req));
        s.route("collenterror.ashx", null, req -> {
            home(s).getJSONArray("errors").put(new JSONObject().put("project", form(req, "_project"))
                    .put("host", form(req, "_host")).put("error", form(req, "_error")));
            return StubServer.status("true");
        });
    }

    /** A value of the raw query, which the report sends form-encoded (URLEncoder): "+" is a space, "%2B" a plus. */
    private static String form(StubServer.Req req, String name) throws Exception {
        for (String part : req.query.split("&")) {
            if (part.startsWith(name + "=")) {
                return URLDecoder.decode(part.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    static JSONObject home(StubServer s) throws Exception {
        return s.data.getJSONObject("home");
    }

    /** Stores one visit record: its type, the signed user and what was visited. */
    private static JSONObject visit(StubServer s, StubServer.Req req) throws Exception {
        JSONArray visits = home(s).getJSONArray("visits");
        visits.put(new JSONObject().put("type", req.get("type")).put("userid", req.getInt("_userid", -1))
                .put("code", req.get("code")).put("name", req.get("name")).put("objectid", req.getInt("objectid", -1)));
        return StubServer.status(true).put("count", visits.length());
    }
}
