package com.engine.hrmelog.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 变化信息详情表字段
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElogDetailField {
    /**
     * 字段类型
     */
    String fieldType() default "varchar";

    /**
     * 字段长度
     */
    String length() default "50";

    /**
     * 字段名称
     */
    String fieldName();

    /**
     * 字段说明（默认自定义字段）
     */
    String desc() default "自定义字段";
}
