// Stand-in for the app's server (the real one can't be had): the request encoding, the same
// contract as the app's com.velnofen.torvarel.sdk.network.ReCodeUtils.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Every encoding is Base64 of the UTF-8 text, in one of android.util.Base64's variants (URL-safe or
 * standard, padded or not, wrapped or not). Decoding accepts every variant and drops characters
 * outside the alphabet (as Android's decoder skips them), so a value still in JSON quotes or
 * wrapped in lines decodes too.
 */
final class Codec {
    private Codec() {}

    static String decode(String text) {
        return new String(decodeBytes(text), StandardCharsets.UTF_8);
    }

    static byte[] decodeBytes(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '-') c = '+';
            else if (c == '_') c = '/';
            else if (c == ' ') c = '+'; // a '+' that went through form/query decoding unescaped
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/')
                b.append(c);
        }
        while (b.length() % 4 != 0) b.append('=');
        return Base64.getDecoder().decode(b.toString());
    }

    static String httpResponseDecode(String data) {
        return decode(data);
    }

    /** Decodes a request's "data" value into {pub: Map, params: Map}. */
    static Map<String, Object> decodeRequest(String data) {
        Map<String, Object> outer = Json.asMap(Json.parse(httpResponseDecode(data)));
        if (outer == null) throw new IllegalArgumentException("data is not a JSON object");
        Object pub = outer.get("pub");
        Map<String, Object> pubMap = pub instanceof String ? Json.asMap(Json.parse(decode((String) pub))) : Json.asMap(pub);
        Map<String, Object> params = Json.asMap(outer.get("params"));
        return Json.obj("pub", pubMap == null ? Json.obj() : pubMap, "params", params == null ? Json.obj() : params);
    }
}
