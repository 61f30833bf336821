// Stand-in for the tracking SDK's native crypto bridge (not served by any registry; its cipher is
// unknown). Values pass plain: parameters and responses are not encrypted or decoded.
package crypto;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CryptoBridge {

    public static String encrypt(String content) {
        return content;
    }

    public static Map<String, String> encryptParams(Map<String, String> map) {
        return map;
    }

    public static String decodeResponse(String result) {
        return result;
    }

    /** Reads a plain form-encoded request ("a=1&b=2") back into a map. */
    public static Map<String, String> decryptToMap(String cipherRequest) {
        Map<String, String> map = new HashMap<>();
        if (cipherRequest == null || cipherRequest.isEmpty()) {
            return map;
        }
        try {
            for (String pair : cipherRequest.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
