/*
 * Registers the login-area handlers with the server by page name and action; each handler reads
 * request parameters and changes the shared JSON data in place, so effects carry over to later
 * calls. Registration needs the code that sendCode last stored for that phone and removes it on
 * success, so a code request must come first. A new uid is one past the highest stored uid, and at
 * least 1001. Code sending and password reset append their texts to the sms list.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Calls of the stand-in server for the login area: login, registration, SMS codes, password reset,
 * push binding, logout, the service line and the user agreement. Data: "users" and "account"
 * (kefu: the service line, agreement: the agreement text, codes: the last code sent per phone,
 * sms: the texts sent, newest last).
 */
class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.route("index.ashx", "login", req -> {
            JSONObject u = s.userByPhone(req.get("phone"));
            if (u == null) {
                return StubServer.status(false).put("msg", "该账号不存在");
            }
            if (!u.getString("pwd").equals(req.get("pwd"))) {
                return StubServer.status(false).put("msg", "密码错误，请重新输入");
            }
            u.put("udid", req.get("udid"));
            // this device is now the current one: an earlier "logged in elsewhere" mark ends
            u.remove("replaced");
            JSONObject out = StubServer.status(true);
            for (String k : new String[]{"uid", "vip", "verified", "expiredDate", "clienlevel", "sex", "name", "phone", "rz", "days", "permission"}) {
                out.put(k, u.get(k));
            }
            return out;
        });
        s.route("index.ashx", "regist", req -> {
            String phone = req.get("phone");
            String code = account(s).getJSONObject("codes").optString(phone, null);
            if (phone.length() < 11) {
                return StubServer.status(false).put("msg", "手机号码格式有误");
            } else if (s.userByPhone(phone) != null) {
                return StubServer.status(false).put("msg", "该手机号已注册");
            } else if (code == null || !code.equals(req.get("code"))) {
                return StubServer.status(false).put("msg", "验证码错误");
            } else if (req.get("pwd").isEmpty()) {
                return StubServer.status(false).put("msg", "密码不能为空");
            }
            account(s).getJSONObject("codes").remove(phone);
            JSONArray users = s.data.getJSONArray("users");
            int uid = 1000;
            for (int i = 0; i < users.length(); i++) {
                uid = Math.max(uid, users.getJSONObject(i).getInt("uid"));
            }
            users.put(new JSONObject().put("uid", uid + 1).put("phone", phone).put("pwd", req.get("pwd"))
                    .put("name", phone).put("sex", "0").put("vip", "0").put("verified", false).put("expiredDate", "")
                    .put("clienlevel", 0).put("rz", 0).put("days", "0").put("permission", new JSONArray()));
            return StubServer.status(true).put("msg", "注册成功");
        });
        // code.ashx?phone=..&type=login for a registered phone; code.ashx?phone=.. (registration) for a new one
        s.route("code.ashx", "login", req -> sendCode(s, req.get("phone"), true));
        s.route("code.ashx", null, req -> sendCode(s, req.get("phone"), false));
        s.route("index.ashx", "czma", req -> {
            JSONObject u = s.userByPhone(req.get("phone"));
            if (u == null) {
                return StubServer.status(false);
            }
            String pwd = String.format("%06d", RANDOM.nextInt(1000000));
            u.put("pwd", pwd);
            sms(s, u.getString("phone"), "您的密码已重置为" + pwd);
            return StubServer.status(true);
        });
        s.route("index.ashx", "catch", req -> {
            JSONObject u = s.user(req.getInt("uid", -1));
            if (u == null) {
                return StubServer.status(false);
            }
            u.put("push_user_id", req.get("userid")).put("push_channel_id", req.get("cid"));
            return StubServer.status(true);
        });
        s.route("index.ashx", "loginout", req -> {
            JSONObject u = s.user(req.getInt("uid", -1));
            if (u != null) {
                u.remove("udid");
            }
            return StubServer.status(u != null);
        });
        s.route("neirong.ashx", "loginkefu", req -> StubServer.status(true).put("phone", account(s).getString("kefu")));
        s.route("neirong.ashx", "Get", req -> req.getInt("id", 0) == 819
                ? StubServer.status(true).put("content", account(s).getString("agreement"))
                : StubServer.status(false));
    }

    private static JSONObject sendCode(StubServer s, String phone, boolean login) throws Exception {
        if (phone.length() < 11) {
            return StubServer.status(false).put("msg", "手机号码格式有误");
        } else if (login && s.userByPhone(phone) == null) {
            return StubServer.status(false).put("msg", "该账号不存在");
        } else if (!login && s.userByPhone(phone) != null) {
            return StubServer.status(false).put("msg", "该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        account(s).getJSONObject("codes").put(phone, code);
        sms(s, phone, "您的验证码是" + code);
        return StubServer.status(true).put("code", code);
    }

    private static void sms(StubServer s, String phone, String text) throws Exception {
        account(s).getJSONArray("sms").put(new JSONObject().put("phone", phone).put("text", text));
    }

    private static JSONObject account(StubServer s) throws Exception {
        return s.data.getJSONObject("account");
    }
}
