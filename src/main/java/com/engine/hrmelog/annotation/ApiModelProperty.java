/*
 * Runtime-retained field annotation, so reflection can read its value, a text description that
 * defaults to empty.
 */
package com.engine.hrmelog.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段说明，未配置ElogTransform时作为字段描述
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiModelProperty {
    String value() default "";
}
