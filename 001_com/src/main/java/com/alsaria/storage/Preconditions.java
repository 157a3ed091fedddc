package com.alsaria.storage;

/**
 * Simple static methods to be called at the start of your own methods to verify
 * correct arguments and state.
 *
 */
final class Preconditions {

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     * 
     * @param arg 参数名字
     * @param ref 参数内容
     * @throws NullPointerException if ref is null
     */
    static void checkNotNull(String arg, Object ref) {
        // The message names the argument, for example "Key should not be null".
        if (ref == null) {
            throw new NullPointerException(arg + " should not be null");
        }
    }
    /**
     * Ensures that a string passed as a parameter to the calling
     * method is not null or empty.
     * 
     * @param arg 参数名字
     * @param str 参数内容
     * @throws NullPointerException if str is null or empty.
     */
    static void checkNotEmpty(String arg, String str) {
        if (isEmpty(str)) {
            // Empty and blank strings are also reported as NullPointerException, so callers see
            // one exception type for all three cases.
            throw new NullPointerException(arg + " should not be null or empty");
        }
    }

    /** 检查内容是否为空 */
    static boolean isEmpty(String str) {
        // Whitespace-only text such as "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

}
