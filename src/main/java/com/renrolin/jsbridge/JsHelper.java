/*
 * Attaches a JsBaseRouter to an X5 WebView by wrapping whatever WebViewClient the view already
 * has. URL loads go to the router first. Anything the router does not take, and every other
 * callback here, is forwarded to the previous client, or to the default WebViewClient behaviour
 * when there was none. initX5WebView is a separate one-off step that hands two settings to QbSdk.
 */
package com.renrolin.jsbridge;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class JsHelper {
	public static void initX5WebView(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		QbSdk.initTbsSettings(map);
	}
	/**
	 * h5控制本地
	 * @param webView
	 * @param baseJsRouter
	 */
	public static void withJsRouter(WebView webView,final JsBaseRouter baseJsRouter){
		// With a null view or router nothing is installed and the existing client stays in place.
		if (webView==null||baseJsRouter==null){
			return;
		}

		// Captured once here, so the router must be attached after any client the app sets. A
		// later setWebViewClient call would replace this wrapper and detach the router.
		final WebViewClient webViewClient = webView.getWebViewClient();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (TextUtils.isEmpty(url)){
					return false;
				}
				// Returning true means the URL was handled natively and the page does not
				// navigate. Otherwise the old client decides, and false lets the WebView load the
				// URL itself.
				if(!baseJsRouter._callNative(view,url)){
					if (webViewClient!=null){
						return webViewClient.shouldOverrideUrlLoading(view,url);
					}
					return false;
				}
				return true;
			}

			@Override
			public void onLoadResource(WebView webView, String s) {
				// The remaining overrides all follow one pattern: delegate to the captured client
				// if there is one, else use the superclass default, so wrapping leaves non-bridge
				// events unchanged.
				if (webViewClient!=null){
					webViewClient.onLoadResource(webView,s);
				}else {
					super.onLoadResource(webView, s);
				}
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				if (webViewClient!=null){
					webViewClient.onPageFinished(webView, s);
				}else {
					super.onPageFinished(webView, s);
				}
			}

			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

				if (webViewClient!=null){
					webViewClient.onPageStarted(webView, s,bitmap );
				}else {
					super.onPageStarted(webView, s, bitmap);
				}
			}

			@Override
			public void onReceivedError(WebView webView, int i, String s, String s1) {
				if (webViewClient!=null){
					webViewClient.onReceivedError(webView, i,s,s1 );
				}else {
					super.onReceivedError(webView, i, s, s1);
				}
			}

			@Override
			public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
				if (webViewClient!=null){
					webViewClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
				}else {
					super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
				}
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				if (webViewClient!=null){
					webViewClient.onReceivedSslError(webView, sslErrorHandler,sslError );
				}else {
					super.onReceivedSslError(webView, sslErrorHandler, sslError);
				}
			}

			@Override
			public boolean onRenderProcessGone(WebView webView, WebViewClient.RenderProcessGoneDetail renderProcessGoneDetail) {
				if (webViewClient!=null){
					// The previous client's result is returned as is, so its decision about a lost
					// render process still holds.
					return webViewClient.onRenderProcessGone(webView, renderProcessGoneDetail);
				}
				return super.onRenderProcessGone(webView, renderProcessGoneDetail);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
				if (webViewClient!=null){
					// A null response lets the WebView fetch the resource normally.
					return webViewClient.shouldInterceptRequest(webView, s);
				}
				return super.shouldInterceptRequest(webView, s);
			}

			@Override
			public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
				if (webViewClient!=null){
					webViewClient.onReceivedError(webView, webResourceRequest,webResourceError );
				}else {
					super.onReceivedError(webView, webResourceRequest, webResourceError);
				}
			}
		});

	}
}
