package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Calls of the stand-in server for the user centre and account screens: profile, profile edit,
 * password change, products and regions, verification with its card upload, the version check and
 * the privacy / agreement pages. Profile fields live on the "users" entries (username = name; sex
 * "0" 先生, "1" 女士, "-1" 保密; tel, qq, email, companybrief, addr, pid, cid, area; realname,
 * company, orgname, jobtitle, clienttype, level1status, card). Data "usercenter": pz, area,
 * version, privacy, agreement, uploads (paths stored by upload.ashx).
 */
class UserCenterApi {

    static void register(StubServer s) {
        s.route("usercenter.ashx", "getinfo", req -> {
            JSONObject u = s.user(req.getInt("uid", -1));
            if (u == null) {
                return StubServer.status(false).put("msg", "用户不存在").put("zx", -1);
            }
            String sex = u.optString("sex");
            JSONObject province = find(uc(s).getJSONArray("area"), "id", u.optString("cid"));
            return StubServer.status(true).put("id", String.valueOf(u.getInt("uid")))
                    .put("username", u.getString("name"))
                    .put("sex", sex.equals("0") ? "先生" : sex.equals("1") ? "女士" : "保密")
                    .put("qq", u.optString("qq")).put("email", u.optString("email"))
                    .put("area", province == null ? "" : province.getString("name") + " " + u.optString("area"))
                    .put("pname", names(s, u.optString("pid")))
                    .put("date", u.optString("expiredDate")).put("company", u.optString("company"))
                    .put("phone", u.optString("tel", u.getString("phone"))).put("addr", u.optString("addr"))
                    .put("companybrief", u.optString("companybrief"))
                    .put("realname", u.optString("realname")).put("orgname", u.optString("orgname"))
                    .put("jobtitle", u.optString("jobtitle")).put("clienttype", u.optString("clienttype"))
                    .put("level1status", u.optInt("level1status"));
        });
        s.route("usercenter.ashx", "updateinfo", req -> {
            JSONObject u = s.user(req.getInt("uid", -1));
            if (u == null || req.get("username").trim().isEmpty()) {
                return StubServer.status(false).put("zx", -1);
            }
            u.put("name", req.get("username")).put("sex", req.get("sex")).put("tel", req.get("phone"))
                    .put("qq", req.get("qq")).put("email", req.get("email"))
                    .put("companybrief", req.get("company").replace("sb", "<br>"))
                    .put("addr", req.get("addr").replace("sb", "<br>"))
                    .put("pid", req.get("pid")).put("cid", req.get("cid")).put("area", req.get("area"));
            return StubServer.status(true);
        });
        s.route("usercenter.ashx", "updatePass", req -> {
            JSONObject u = s.user(req.getInt("uid", -1));
            if (u == null || !u.getString("pwd").equals(req.get("pwd"))) {
                return StubServer.status(false).put("msg", "当前密码错误");
            }
            if (req.get("newpwd").length() < 6) {
                return StubServer.status(false).put("msg", "新密码至少6位");
            }
            u.put("pwd", req.get("newpwd"));
            return StubServer.status(true);
        });
        s.route("usercenter.ashx", "genpzandarea", req ->
                new JSONObject().put("pz", uc(s).getJSONArray("pz")).put("area", uc(s).getJSONArray("area")));
        s.route("usercenter.ashx", "renzheng", req -> {
            JSONObject u = s.user(req.getInt("uid", -1));
            if (u == null) {
                return new JSONObject().put("status", 0).put("msg", "用户不存在");
            }
            for (String k : new String[]{"name", "company", "orgname", "job"}) {
                if (req.get(k).trim().isEmpty()) {
                    return new JSONObject().put("status", 0).put("msg", "认证资料不完整");
                }
            }
            if (!contains(uc(s).getJSONArray("uploads"), req.get("card"))) {
                return new JSONObject().put("status", 0).put("msg", "名片图片不存在，请重新上传");
            }
            u.put("realname", req.get("name")).put("company", req.get("company")).put("orgname", req.get("orgname"))
                    .put("jobtitle", req.get("job")).put("card", req.get("card")).put("level1status", 1).put("rz", 2);
            return new JSONObject().put("status", 1);
        });
        // multipart upload of one picture; its path is returned in msg
        s.route("upload.ashx", null, req -> {
            String body = new String(req.body, StandardCharsets.ISO_8859_1);
            int head = body.indexOf("filename=\"");
            int start = body.indexOf("\r\n\r\n", Math.max(head, 0));
            int end = body.lastIndexOf("\r\n--");
            if (head < 0 || start < 0 || end <= start + 4) {
                return StubServer.status(false).put("msg", "请选择要上传的图片");
            }
            JSONArray uploads = uc(s).getJSONArray("uploads");
            String path = "UploadImg/card/" + (uploads.length() + 1) + "_" + (end - start - 4) + ".jpg";
            uploads.put(path);
            return StubServer.status(true).put("msg", path);
        });
        // the latest version of the app: {code, name, url (path from the root), content}
        s.route("usercenter.ashx", "version", req -> {
            JSONObject v = uc(s).getJSONObject("version");
            return new JSONObject(v.toString()).put("status", true);
        });
        s.route("privacy.aspx", null, req -> StubServer.page("隐私政策", "<p>" + uc(s).getString("privacy") + "</p>"));
        s.route("agreement.aspx", null, req -> StubServer.page("用户协议", "<p>" + uc(s).getString("agreement") + "</p>"));
    }

    private static JSONObject uc(StubServer s) throws Exception {
        return s.data.getJSONObject("usercenter");
    }

    private static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.getJSONObject(i).opt(key)).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray list, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** comma ids of products to their comma names */
    private static String names(StubServer s, String ids) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(",")) {
            JSONObject p = find(uc(s).getJSONArray("pz"), "id", id);
            if (p != null) {
                out.append(out.length() > 0 ? "," : "").append(p.getString("name"));
            }
        }
        return out.toString();
    }
}
