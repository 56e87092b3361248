package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Calls of the stand-in server for the library-style parts (data under "lib"): messages
 * (Message.ashx delete), a user's published sells and buys (usercenter.ashx sealList / buyList,
 * paged; compey copies one) and thumbnails (thumb.php).
 */
class LibApi {

    /** Rows per page of sealList / buyList. */
    static final int PAGE_SIZE = 2;

    static void register(StubServer s) {
        s.route("Message.ashx", "delete", req -> {
            JSONArray messages = lib(s).getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                if (messages.getJSONObject(i).getInt("mid") == req.getInt("id", 0)) {
                    messages.remove(i);
                    return StubServer.status(true);
                }
            }
            return StubServer.status(false).put("msg", "消息不存在").put("zx", 0);
        });
        s.route("usercenter.ashx", "sealList", req -> list(s, req, "sells"));
        s.route("usercenter.ashx", "buyList", req -> list(s, req, "buys"));
        // copies one of the user's entries (sell pid or buy id) as a new entry dated today
        s.route("usercenter.ashx", "compey", req -> {
            int uid = req.getInt("uid", 0);
            int id = req.getInt("id", 0);
            for (String[] kind : new String[][] {{"sells", "pid"}, {"buys", "id"}}) {
                JSONArray rows = lib(s).getJSONArray(kind[0]);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if (row.getInt(kind[1]) == id && row.getInt("uid") == uid) {
                        JSONObject copy = new JSONObject(row.toString());
                        int next = lib(s).getInt("nextId");
                        lib(s).put("nextId", next + 1);
                        copy.put(kind[1], next).put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                        rows.put(copy);
                        return StubServer.status(true);
                    }
                }
            }
            return StubServer.status(false);
        });
        // a thumbnail of the image named by url: the placeholder image
        s.route("thumb.php", null, req -> req.get("url").isEmpty() ? StubServer.status(false)
                : StubServer.read(StubServer.class.getResourceAsStream("placeholder.png")));
    }

    private static JSONObject lib(StubServer s) throws Exception {
        return s.data.getJSONObject("lib");
    }

    /** One page of the user's entries (of kind kid when given); page in the reply is the page to ask for next. */
    private static JSONObject list(StubServer s, StubServer.Req req, String key) throws Exception {
        int uid = req.getInt("uid", 0);
        if (s.user(uid) == null) {
            return StubServer.status(false).put("msg", "用户不存在");
        }
        int kid = req.getInt("kid", -1);
        int page = Math.max(1, req.getInt("page", 1));
        JSONArray mine = new JSONArray();
        JSONArray rows = lib(s).getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getInt("uid") == uid && (kid == -1 || row.getInt("kid") == kid)) {
                mine.put(row);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.length(), page * PAGE_SIZE); i++) {
            data.put(mine.get(i));
        }
        return StubServer.status(true).put("page", page + 1).put("hasnext", page * PAGE_SIZE < mine.length())
                .put("data", data);
    }
}
