/*
 * Runtime method annotation. Both members default to empty, so a method can give only a domain or
 * only a fallback uri.
 */
package com.renrolin.dataminer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口所在的服务器: domain 交给 UrlImp 换成地址; uri 是未设置 UrlImp 时的地址
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HOSTURL {
    String domain() default "";

    String uri() default "";
}
