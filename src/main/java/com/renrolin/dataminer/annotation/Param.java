/*
 * Names the value a method argument supplies to the request, either as a query parameter or as a
 * uri placeholder.
 */
package com.renrolin.dataminer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数名; 以 ':' 开头时替换 uri 中的同名占位符
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    String value();
}
