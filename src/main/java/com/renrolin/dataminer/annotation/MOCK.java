/*
 * Replaces a request's address with a debug one. DefaultBuildInterceptor applies it only when
 * DataX.DEBUG is on and ignores it otherwise.
 */
package com.renrolin.dataminer.annotation;

import com.renrolin.dataminer.entity.ResultEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 调试时改用的模拟地址; dataType 为 ResultEntity 时沿用请求自己的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MOCK {
    /**
     * Put in front of the method's own uri in place of the base address.
     */
    String uri() default "";

    Class<?> dataType() default ResultEntity.class;
}
