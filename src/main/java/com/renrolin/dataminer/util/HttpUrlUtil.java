/*
 * Percent-encodes a string for a url one code point at a time. Allowed characters are copied as
 * they are, and every other character is written as %XX for each of its UTF-8 bytes.
 */
package com.renrolin.dataminer.util;

import java.nio.charset.StandardCharsets;

/**
 * URL 编码: 与 OkHttp HttpUrl.canonicalize 同样的规则
 */
public class HttpUrlUtil {
    /**
     * Upper case, so escapes come out as %2F and never %2f.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * @param encodeSet      这些字符一律编码
     * @param alreadyEncoded 输入中的 %XX 保持原样
     * @param strict         alreadyEncoded 时, 不成形的 % 仍编码
     * @param plusIsSpace    '+' 表示空格 (表单), 未编码的输入里 '+' 写成 %2B
     * @param asciiOnly      非 ASCII 字符编码
     */
    public static String canonicalize(String input, String encodeSet, boolean alreadyEncoded, boolean strict,
                                      boolean plusIsSpace, boolean asciiOnly) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            int codePoint = input.codePointAt(i);
            int count = Character.charCount(codePoint);
            // In already-encoded input, tab, newline, form feed and carriage return are dropped
            // rather than encoded.
            if (alreadyEncoded && (codePoint == '\t' || codePoint == '\n' || codePoint == '\f' || codePoint == '\r')) {
                // 跳过
            } else if (codePoint == '+' && plusIsSpace) {
                // In form mode a literal '+' in raw input must become %2B, or it would be read
                // back as a space.
                out.append(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint < 0x20 || codePoint == 0x7f || (codePoint >= 0x80 && asciiOnly)
                    || encodeSet.indexOf(codePoint) != -1
                    || (codePoint == '%' && (!alreadyEncoded || (strict && !percentEncoded(input, i))))) {
                // Example: 'é' (U+00E9) has the UTF-8 bytes C3 A9 and becomes %C3%A9, and a space
                // listed in encodeSet becomes %20.
                byte[] bytes = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8);
                for (byte b : bytes) {
                    // The mask after the shift undoes sign extension. Byte 0xC3 is -61, -61 >> 4
                    // is -4, and -4 & 0xf is 12, which gives 'C'.
                    out.append('%').append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
                }
            } else {
                out.appendCodePoint(codePoint);
            }
            // Advancing by the char count treats a surrogate pair as one code point.
            i += count;
        }
        return out.toString();
    }

    public static boolean percentEncoded(String input, int pos) {
        // "%2F" at pos 0 gives true, while "%2G" and a trailing "%2" give false, because two hex
        // digits must follow the '%'.
        return pos + 2 < input.length() && input.charAt(pos) == '%'
                && Character.digit(input.charAt(pos + 1), 16) != -1 && Character.digit(input.charAt(pos + 2), 16) != -1;
    }
}
