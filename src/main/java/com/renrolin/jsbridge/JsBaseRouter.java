/*
 * Routes calls from a web page to native code and back. Subclasses register classes whose public
 * methods carry @Action, and parseAnnotation maps each action name to its method. _callNative,
 * reached through the client installed by withWebView, looks up a URL's host in that map and
 * invokes the method on a fresh instance. Results return through onSuccess, onFailed or
 * onCancelled, which serialise the param with processSend and call the named JavaScript function.
 */
package com.renrolin.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 描述：js桥接抽象路由类
 */

public abstract class JsBaseRouter {
	public ArrayMap<String, PathModel> methodByAction=new ArrayMap<>();

	public void addJsAction(Class<?> classPath) {
		ArrayMap<String, PathModel>  methodMap=parseAnnotation(classPath);
		if (methodMap!=null){
			// Existing keys are overwritten, so a later class registering the same action name
			// replaces the earlier one.
			methodByAction.putAll((Map<String, PathModel>) methodMap);
		}
	}

	public abstract String getScheme();
	public abstract String getParams();
	public abstract JsBridgeParam processAccept(String param);
	public abstract String processSend(JsBridgeParam param);
	public abstract String jsApiName();



	// 解析注解
	public static ArrayMap<String, PathModel> parseAnnotation(Class classPath) {
		ArrayMap<String, PathModel> methodByAction=new ArrayMap<>();
		// getMethods returns only public methods, inherited ones included. Annotated methods must
		// accept (WebView, JsBridgeParam, JsBaseRouter), because that is how _callNative invokes
		// them.
		Method[] methods = classPath.getMethods();
		for (Method method : methods) {
			Action action=method.getAnnotation(Action.class);
			if (action!=null){
				String pathkey = action.value();
				PathModel model=new PathModel(pathkey,classPath, method);
				methodByAction.put(pathkey,model);
			}
		}
		return methodByAction;
	}

	public Object getJsAction(Class classpath) {
		if (classpath == null) {
			return null;
		}
		try {
			// Requires a public no-argument constructor; a new instance is built for every call,
			// and null is returned if construction fails.
			Constructor constructor = classpath.getConstructor();
			return constructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void onSuccess(WebView webView,JsBridgeParam param){
		_callJs( webView, param,param==null?"":param.jsCallback);
	}

	public void onFailed(WebView webView,JsBridgeParam param){
		_callJs( webView, param,param==null?"":param.errorCallback);
	}

	public void onCancelled(WebView webView,JsBridgeParam param){
		_callJs( webView, param,param==null?"":param.cancelCallback);
	}


	public void _callJs(WebView webView,JsBridgeParam param,String action){
		String info = processSend(param);
		_callJs(webView,info,action,null);
	}



	public void _callJs(WebView webView,String info,String action,ValueCallback<String> resultCallback){
			String jsApiName = jsApiName();
			String splapi = TextUtils.isEmpty( jsApiName )?"":jsApiName+".";
			// For jsApiName "bridge", action "onOk" and info "abc" this yields
			// javascript:bridge.onOk('abc'); with no API name the function is called globally.
			String url="javascript:"+splapi+action+"(\'"+info+"\')";
			webView.evaluateJavascript(url,resultCallback);
	}


	/*
	 * 解析 scheme://action?参数 形式的链接，scheme 匹配时按 host 分发到带 @Action 注解的方法。
	 * scheme 与 action 都匹配时即视为已处理。
	 */
	public  boolean _callNative(WebView webview,String url){
		boolean hasResolve = false;
		if (methodByAction == null || methodByAction.isEmpty()){
			return hasResolve;
		}
		String value=null;
		String type=null;
		Uri uri = Uri.parse(url);
		type=uri.getScheme();
		String routerScheme = getScheme();
		// The URL's scheme only has to occur somewhere within getScheme()'s string, not equal it.
		if (TextUtils.isEmpty(routerScheme) || TextUtils.isEmpty(type) || !(routerScheme.contains(type)) ){
			return hasResolve;
		}
		value=uri.getQueryParameter(getParams());
		String path = uri.getHost();
		if (TextUtils.isEmpty(path)){
			return hasResolve;
		}
		// Runs before the action lookup, so processAccept is called even for hosts with no
		// registered method.
		JsBridgeParam param = processAccept(value);
		PathModel model = methodByAction.get(path);
		if (model==null){
			return hasResolve;
		}
		Method method = model.method;
		try {
			method.invoke(getJsAction(model.classPath),webview,param,this);
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		// Reached whenever a method was found, even if invoking it threw, so the caller treats the
		// URL as consumed.
		hasResolve=true;
		return hasResolve;
	}


	public void withWebView(WebView webView){
		JsHelper.withJsRouter(webView,this);
	}

}
