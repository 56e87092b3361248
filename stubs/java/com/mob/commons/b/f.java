// Stand-in for the share SDK's com.mob.commons.b.f (no registry serves it): only the members that
// com.mob.commons.b.m_2 uses -- the constructor, the context field a_3, c() and the result holder f.c.
package com.mob.commons.b;

import android.content.Context;

public abstract class f {

    protected Context a_3;

    public f(Context context) {
        a_3 = context;
    }

    /** Reads the values this source offers. */
    protected abstract c c();

    /** The values read: a tells whether the source was found; b, c, d, e are its strings. */
    public static class c {
        public boolean a;
        public String b;
        public String c;
        public String d;
        public String e;
    }
}
