/*
 * Builds an f.c result by loading a class whose name comes from com.mob.commons.l.a(98), creating
 * it with its no-argument constructor, and looking up four public methods (names from l.a(99) to
 * l.a(102)) that each take a Context. Each found method is invoked on that instance with the
 * inherited a_3 context. A String result is stored in the b, e, c or d field. Every failure goes
 * to com.mob.commons.b.c.a().a and leaves the matching field null, while field a records only
 * whether loading and instantiation both succeeded.
 */
package com.mob.commons.b;

import android.content.Context;

import java.lang.reflect.Method;

public class m_2 extends f {

    public m_2(Context context) {
        super(context);
    }

    @Override
    protected f.c c() {
        String className = com.mob.commons.l.a(98);

        Class<?> targetClass = null;
        Object instance = null;
        try {
            targetClass = Class.forName(className);
            instance = targetClass.newInstance();
        } catch (Throwable t) {
            com.mob.commons.b.c.a().a(t);
        }

        Method dValueMethod = null;
        Method bValueMethod = null;
        Method eValueMethod = null;
        Method cValueMethod = null;
        // When the class or its instance is missing, no lookups run, so all four Method references
        // stay null and every value below comes back null.
        if (targetClass != null && instance != null) {
            try {
                dValueMethod = targetClass.getMethod(com.mob.commons.l.a(99), Context.class);
            } catch (Throwable t) {
                // NoSuchMethodException
                com.mob.commons.b.c.a().a(t);
            }

            try {
                bValueMethod = targetClass.getMethod(com.mob.commons.l.a(100), Context.class);
            } catch (Throwable t) {
                // NoSuchMethodException
                com.mob.commons.b.c.a().a(t);
            }

            try {
                eValueMethod = targetClass.getMethod(com.mob.commons.l.a(101), Context.class);
            } catch (Throwable t) {
                // NoSuchMethodException
                com.mob.commons.b.c.a().a(t);
            }

            try {
                cValueMethod = targetClass.getMethod(com.mob.commons.l.a(102), Context.class);
            } catch (Throwable t) {
                // NoSuchMethodException
                com.mob.commons.b.c.a().a(t);
            }
        }

        // The fields map to these lookups: d to index 99, b to 100, e to 101 and c to 102.
        f.c ret = new f.c();
        ret.b = a(a_3, instance, bValueMethod);
        ret.e = a(a_3, instance, eValueMethod);
        ret.c = a(a_3, instance, cValueMethod);
        ret.d = a(a_3, instance, dValueMethod);

        // This is true whenever the class was created, even if every method lookup or call failed
        // and all four values are null.
        ret.a = !(targetClass == null || instance == null);

        return ret;
    }

    /**
     * Returns null when the instance or method is null, when the call throws, or when it returns
     * null. A non-String return makes the cast throw ClassCastException inside the try, so that
     * case also ends up logged and null.
     */
    private String a(Context context, Object instance, Method method) {
        String result = null;
        if (instance != null && method != null) {
            Object value = null;
            try {
                value = method.invoke(instance, context);
                if (value != null) {
                    result = (String) value;
                }
            } catch (Throwable t) {
                // IllegalAccessException / IllegalArgumentException /  InvocationTargetException /
                // SecurityException /
                com.mob.commons.b.c.a().a(t);
            }
        }
        return result;
    }
}
