/*
 * Runtime type annotation marking a logging target by value, module and function; function
 * defaults to "common", the other two to empty strings.
 */
package com.engine.hrmelog.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日志目标注解
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LoggerTarget {

    String value() default "";

    String module() default "";

    String function() default "common";
}
