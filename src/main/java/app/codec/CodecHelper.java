package app.codec;

import com.beinasong.Beinasong;

import crypto.CryptoBridge;

import java.util.Map;

/**
 * 加解密的门面类
 */
public class CodecHelper {
    /**
     * 加密字符串
     */
    public static String encrypt(String content) {
        // Every method forwards its argument unchanged and adds no null checks or error handling,
        // so those cases behave as the callee decides.
        return CryptoBridge.encrypt(content) ;
    }

    /**
     * 加密请求参数
     */
    public static Map<String, String> encryptParams(Map<String, String> map) {
        return CryptoBridge.encryptParams(map);
    }

    /**
     * 解析服务器返回的字符串
     */
    public static String decodeResponse(String result) {
        return CryptoBridge.decodeResponse(result);
    }

    /**
     * 解密字符串
     */
    public static String decrypt(String content) {
        // Unlike the other four methods, this one does not go through CryptoBridge.
        return Beinasong.dr(content);
    }

    /**
     * 解密为字典
     */
    public static Map<String, String> decryptToMap(String cipherRequest) {
        return CryptoBridge.decryptToMap(cipherRequest);
    }


}
