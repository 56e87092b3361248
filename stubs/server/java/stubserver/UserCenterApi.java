package stubserver;

import org.json.JSONObject;

/** Calls of the stand-in server for the user centre and account screens (data under "usercenter"). */
class UserCenterApi {

    static void register(StubServer s) {
        // the latest version of the app: {code, name, url (path from the root), content}
        s.route("usercenter.ashx", "version", req -> {
            JSONObject v = s.data.getJSONObject("usercenter").getJSONObject("version");
            return new JSONObject(v.toString()).put("status", true);
        });
    }
}
