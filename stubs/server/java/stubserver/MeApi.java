package stubserver;

/** Calls of the stand-in server for one area of the app. */
class MeApi {

    static void register(StubServer s) {
    }
}
