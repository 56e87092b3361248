package stubserver;

/** Calls of the stand-in server for one area of the app. */
class NewsApi {

    static void register(StubServer s) {
    }
}
