/*
 * Turns a string into the hex form of its MD5 digest.
 */
package f.t.a.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class Md5Utils2 {

    /**
     * 32 lower-case hex digits of the UTF-8 bytes; "" when the digest can't be made.
     */
    public static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0 to 255 and %02x pads to two digits, so byte 10 prints 0a and
                // byte -1 prints ff; the 16 bytes make 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null content throws in getBytes and also ends here, giving an empty string.
            e.printStackTrace();
            return "";
        }
    }
}
