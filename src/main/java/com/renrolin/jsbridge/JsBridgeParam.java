/*
 * Carries one bridge call between page and native code: the request and response payloads plus the
 * names of the success, error and cancel JavaScript functions that JsBaseRouter calls back. It is
 * Parcelable so it can travel in Intents and Bundles, and it offers static Base64 helpers for
 * passing payloads as plain strings.
 */
package com.renrolin.jsbridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

public class JsBridgeParam implements Parcelable {
    /**
     * Public and possibly null; Parcel's writeString and readString keep null values.
     */
    public String clientCallId;
    public String requestData;
    public String responseData;
    public String jsCallback;
    public String errorCallback;
    public String cancelCallback;

    /**
     * 序列化
     *
     * @return
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, so a new
        // field has to go in at the same position in both.
        dest.writeString(clientCallId);
        dest.writeString(requestData);
        dest.writeString(responseData);
        dest.writeString(jsCallback);
        dest.writeString(errorCallback);
        dest.writeString(cancelCallback);
    }

    /**
     * 反序列化
     *
     * @param source
     */
    public JsBridgeParam(Parcel source) {
        clientCallId = source.readString();
        requestData = source.readString();
        responseData = source.readString();
        jsCallback = source.readString();
        errorCallback = source.readString();
        cancelCallback = source.readString();
    }

    /**
     * 序列化
     */
    public static final Creator<JsBridgeParam> CREATOR = new Creator<JsBridgeParam>() {

        /**
         * 反序列化
         *
         * @param source
         * @return
         */
        @Override
        public JsBridgeParam createFromParcel(Parcel source) {
            return new JsBridgeParam(source);
        }

        /**
         * 序列化
         *
         * @param size
         * @return
         */
        @Override
        public JsBridgeParam[] newArray(int size) {
            return new JsBridgeParam[size];
        }
    };

    /**
     * 默认的UTF-8，base64解码
     *
     * @param parambase64
     * @return
     */
    public static String decodeBase64(String parambase64) {
        return decodeBase64(parambase64, null);
    }

    /**
     * base64解码
     *
     * @param parambase64
     * @param charset
     * @return
     */
    public static String decodeBase64(String parambase64, String charset) {
        String result = parambase64;
        String charsetName = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
        try {
            // NO_WRAP expects input without line breaks; if decoding or the charset lookup throws,
            // the original string is returned unchanged.
            result = new String(Base64.decode(parambase64, Base64.NO_WRAP), charsetName);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 默认的UTF-8，base64加密
     *
     * @param param
     * @return
     */
    public static String encodeBase64(String param) {
        return encodeBase64(param, null);
    }

    /**
     * base64加密
     *
     * @param param
     * @param charset
     * @return
     */
    public static String encodeBase64(String param, String charset) {
        String result = param;
        String charsetName = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
        try {
            // NO_WRAP leaves out line breaks, so "hi" becomes "aGk=". On any exception, such as an
            // unknown charset name or a null param, the input itself is returned.
            result = Base64.encodeToString(param.getBytes(charsetName), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return result;
    }

    public JsBridgeParam(){

    }

}
