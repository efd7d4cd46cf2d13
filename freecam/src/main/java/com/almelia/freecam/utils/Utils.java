/*
 * Reflection helpers that find fields and methods by type rather than by name. They also write
 * fields chosen by type, including final ones, fetch Unsafe, and print an object's enclosing
 * method. Both shorter setValueToFinal overloads funnel into the six-argument form, which walks
 * the declared fields of a single class. The mixins use the three-argument form to swap an int
 * field on incoming packets.
 */
package com.almelia.freecam.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import sun.misc.Unsafe;

public class Utils {
    /**
     * Reads the static theUnsafe field through reflection; any failure surfaces as a
     * RuntimeException.
     */
    public static Unsafe getUnsafeInstance() {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return (Unsafe) theUnsafe.get(null);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get Unsafe instance");
        }
    }

    /**
     * Returns the value of the first field declared directly on parent's class whose type is
     * fieldClass or a subtype. Inherited fields are not searched. Null means either no match or a
     * matching field that holds null.
     */
    public static Object getValueReflection(Object parent, Class fieldClass) throws IllegalArgumentException, IllegalAccessException {
        for (Field field : parent.getClass().getDeclaredFields()) {
            if (fieldClass.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return field.get(parent);
            }
        }
        return null;
    }

    /**
     * Picks the first declared method whose return type fits returnType and whose parameter count
     * equals argTypesOrdered. Each parameter must be the given type or a subtype, so Object.class
     * in a slot accepts any reference parameter. Returns null when nothing matches.
     */
    public static Method getMethodReflection(Object parent, Class returnType, Class... argTypesOrdered) throws IllegalArgumentException, IllegalAccessException {
        for (Method method : parent.getClass().getDeclaredMethods()) {
            if (!returnType.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            Class<?>[] methodTypes = method.getParameterTypes();
            if (argTypesOrdered.length != methodTypes.length) {
                continue;
            }
            boolean match = true;

            for (int i = 0; i < methodTypes.length; i++) {
                if (!argTypesOrdered[i].isAssignableFrom(methodTypes[i])) {
                    match = false;
                    break;
                }
            }

            if (match) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    /**
     * Writes value into a declared field of parentClass whose type is exactly fieldClass, so
     * int.class does not match Integer. A field qualifies once skipCount matching fields have been
     * passed, or when it holds previous by identity. Returns false if none qualifies or the write
     * fails.
     */
    public static boolean setValueToFinal(Class parentClass, Object parent, Class fieldClass, Object value, Object previous, int skipCount) {
        try {
            int i = 0;
            for (Field field : parentClass.getDeclaredFields()) {
                if (field.getType() == fieldClass) {
                    // Either enough matching fields were skipped, or the field still holds the expected previous value
                    if (skipCount >= 0 && i >= skipCount || previous != null && field.get(parent) == previous) {
                        field.setAccessible(true);
                        try {
                            field.set(parent, value);
                            return true;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    i++;
                }
            }
            return false;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean setValueToFinal(Class parentClass, Object parent, Class fieldClass, Object value) {
        return setValueToFinal(parentClass, parent, fieldClass, value, null, 0);
    }

    public static boolean setValueToFinal(Object parent, Class fieldClass, Object value) {
        return setValueToFinal(parent.getClass(), parent, fieldClass, value);
    }

    public static void printCoveringMethod(Object object) {
        // Prints the class name and its enclosing method's name, cut to the word after the last $;
        // for example, a$b$onSend prints onSend. getEnclosingMethod is null for classes not
        // declared inside a method.
        System.out.println(object.getClass().getName() + ": " + object.getClass().getEnclosingMethod().getName().replaceAll(".*\\$(\\w+)$", "$1"));
    }
}
