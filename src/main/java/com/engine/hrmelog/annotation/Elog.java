/*
 * Runtime method annotation declaring the module, function and operation type of a logged call;
 * sql and infoMethod (both empty) and isLocal (true) are optional.
 */
package com.engine.hrmelog.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Elog {

    String module();

    String function();

    String operateType();

    String operateTypeName();

    String sql() default "";

    boolean isLocal() default true;

    String infoMethod() default "";


}
