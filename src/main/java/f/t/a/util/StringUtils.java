/*
 * Reads only length(), so it works for any CharSequence, StringBuilder included.
 */
package f.t.a.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Plain-JVM form of TextUtils.isEmpty: null and "" are empty, blanks are not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
