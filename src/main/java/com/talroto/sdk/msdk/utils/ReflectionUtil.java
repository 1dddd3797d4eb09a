/*
 * Calls a public method by name at run time, choosing it by argument count and runtime argument
 * types, so code can use methods that may be absent on the current system version. Every failure,
 * including a missing method and an exception thrown by the method itself, is logged and turned
 * into null.
 */
package com.talroto.sdk.msdk.utils;

import java.lang.reflect.Method;

/**
 * 反射调用工具：方法在当前系统版本不存在时什么都不做
 */
public class ReflectionUtil {

    /**
     * 按方法名调用 target 的 public 方法；Boolean/Integer/Long 等包装类型可匹配基本类型参数
     *
     * @param target     调用对象
     * @param methodName 方法名
     * @param args       参数
     * @return 方法返回值；方法不存在或调用失败时为 null（不抛异常）
     */
    public static Object invoke(Object target, String methodName, Object[] args) {
        if (target == null || methodName == null) {
            return null;
        }
        Object[] params = args == null ? new Object[0] : args;
        try {
            // getMethods lists public methods, including inherited ones. The first match on name
            // and arguments in that order is called; overloads that would both accept the
            // arguments are not ranked.
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(methodName)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (!isMatch(types, params)) {
                    continue;
                }
                try {
                    // This allows invoking a public method declared in a non-public class; a
                    // failure to change access is ignored.
                    method.setAccessible(true);
                } catch (Exception ignored) {
                }
                // A void method also returns null here, so null alone does not mean failure.
                return method.invoke(target, params);
            }
            LogUtil.w("ReflectionUtil: no method " + methodName);
        } catch (Throwable e) {
            LogUtil.w("ReflectionUtil: invoke " + methodName + " failed: " + e);
        }
        return null;
    }

    private static boolean isMatch(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Primitive parameters are boxed for the check, so for example an int parameter
            // matches an Integer argument.
            Class<?> type = wrap(types[i]);
            // A null argument matches any reference parameter but never a primitive one, which
            // cannot take null.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    // 基本类型 -> 包装类型
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }
}
