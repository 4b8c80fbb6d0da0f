// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.util;

import java.lang.reflect.Method;

/** Calls methods that are not public, such as framework internals. */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /**
     * Calls the method named {@code methodName} on {@code target}, looked up in its class and then
     * its superclasses, whose parameter count matches {@code args} (null means no arguments).
     *
     * @return the method's result, or null when no such method exists or the call throws
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        if (target == null || methodName == null) {
            return null;
        }
        Object[] callArgs = args != null ? args : new Object[0];
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.getName().equals(methodName)
                        || method.getParameterTypes().length != callArgs.length) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    return method.invoke(target, callArgs);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
