/*
 * Runtime method annotation. maxAge defaults to 60 seconds and maxStale to 0, so by default no
 * stale copy is returned.
 */
package com.renrolin.dataminer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存返回内容: maxAge 秒内直接用缓存, maxStale 秒内的旧缓存可先行返回
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Cache {
    int maxAge() default 60;

    long maxStale() default 0;
}
