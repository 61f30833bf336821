// Stand-in for the tracking SDK's native string decryptor (not served by any registry; its cipher
// is unknown). The text passes plain, matching crypto.CryptoBridge's stand-in.
package com.beinasong;

public class Beinasong {

    public static String dr(String content) {
        return content;
    }
}
