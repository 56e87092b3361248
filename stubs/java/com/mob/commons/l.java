// Stand-in for the share SDK's com.mob.commons.l (no registry serves it). In the SDK, a(int) gives
// one of its hidden strings. This stand-in decodes nothing and holds none of them: it gives an
// opaque token naming the index only.
package com.mob.commons;

public class l {

    public static String a(int index) {
        return "l.a#" + index;
    }
}
