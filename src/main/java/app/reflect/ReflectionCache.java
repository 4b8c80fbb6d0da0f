package app.reflect;

import java.lang.reflect.Method;

/**
 * Looks classes up once at class load. A class missing at runtime leaves its field null, so
 * readers must check before use.
 */
public final class ReflectionCache {
    public static Class<?> cachedClass;
    public static Method classMethod;
    public static Class<?> wrapperClass;
    public static Method wrapperMethod;

    static {
        try {
            cachedClass = Class.forName("androidx.core.graphics.drawable.WrappedDrawable");
        } catch (ClassNotFoundException e) {
        }
        try {
            wrapperClass = Class.forName("androidx.core.graphics.drawable.DrawableWrapper");
        } catch (ClassNotFoundException e) {
        }
    }
}
