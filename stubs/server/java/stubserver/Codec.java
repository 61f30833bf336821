// Stand-in for the app's server (the real one can't be had): the request encoding, the same
// contract as the app's com.velnofen.torvarel.sdk.network.ReCodeUtils.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Every encoding is Base64 of the UTF-8 text; {@code flags} has android.util.Base64 meaning
 * (NO_PADDING=1, NO_WRAP=2, CRLF=4, URL_SAFE=8). So encode(x,-1) is URL-safe, unpadded, one line;
 * encode(x,0) is standard, padded, wrapped at 76 with a final newline. Decoding accepts every
 * variant and drops characters outside the alphabet (as Android's decoder skips them), so a value
 * still in JSON quotes or wrapped in lines decodes too.
 */
final class Codec {
    static final int NO_PADDING = 1, NO_WRAP = 2, CRLF = 4, URL_SAFE = 8;

    private Codec() {}

    static String encode(String text, int flags) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        Base64.Encoder enc = (flags & URL_SAFE) != 0 ? Base64.getUrlEncoder() : Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) enc = enc.withoutPadding();
        String out = enc.encodeToString(bytes);
        if ((flags & NO_WRAP) != 0 || out.isEmpty()) return out;
        String nl = (flags & CRLF) != 0 ? "\r\n" : "\n";
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < out.length(); k += 76) b.append(out, k, Math.min(out.length(), k + 76)).append(nl);
        return b.toString();
    }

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

    /** The form value "data": Base64 NO_WRAP (standard alphabet, padded) of the JSON text. */
    static String httpParmsEncode(String json) {
        return encode(json, NO_WRAP);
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

    /** What the app sends: data = httpParmsEncode({"pub": encode(pubJson,-1), "params": params}). */
    static String encodeRequest(Map<String, Object> pub, Map<String, Object> params) {
        return httpParmsEncode(Json.write(Json.obj("pub", encode(Json.write(pub), -1), "params", params)));
    }
}
