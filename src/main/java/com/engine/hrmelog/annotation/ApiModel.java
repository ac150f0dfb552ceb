/*
 * Runtime-retained annotation for types, whose single value holds a text description that defaults
 * to empty.
 */
package com.engine.hrmelog.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体说明，日志组装时按反射读取
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiModel {
    String value() default "";
}
