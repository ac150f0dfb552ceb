/*
 * Runtime type annotation mapping a class to an elog module name, function name and service class
 * name, each defaulting to an empty string.
 */
package com.engine.hrmelog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HandleElog {

    /**
     * 对应elog配置模块名称
     */
    String modulename() default "";


    /**
     * 对应elog配置功能名称
     */
    String functionname() default "";

    /**
     * 逻辑处理类
     */
    String service() default "";

}
