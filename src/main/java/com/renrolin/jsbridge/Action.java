/*
 * Maps a js action name to its handler method. RUNTIME retention lets the annotation be found by
 * reflection while the app runs.
 */
package com.renrolin.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a js action method (webView, JsBridgeParam, JsBaseRouter); value is the action name,
 * the host of scheme://action?params. Read at run time by JsBaseRouter.parseAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {
    String value();
}
