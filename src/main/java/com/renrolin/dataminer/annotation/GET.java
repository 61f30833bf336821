/*
 * Runtime method annotation with the same members as DELETE. An empty uri adds nothing to the
 * HOSTURL address, and the default type is ResultEntity.
 */
package com.renrolin.dataminer.annotation;

import com.renrolin.dataminer.entity.ResultEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * GET 请求: uri 接在 HOSTURL 给出的地址后面, dataType 是返回内容解析成的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    String uri() default "";

    Class<?> dataType() default ResultEntity.class;
}
