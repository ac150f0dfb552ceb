package com.engine.hrmelog.annotation;

import com.engine.hrmelog.entity.dto.DataTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日志字段
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElogField {
    /**
     * 字段类型
     */
    DataTypeEnum dataType() default DataTypeEnum.VARCHAR;

    /**
     * 字段长度
     */
    int length() default 50;

    /**
     * 字段说明（默认自定义字段）
     */
    String comment() default "自定义字段";

    /**
     * 字段默认值
     */
    String defaultValue() default "";

    /**
     * 是否可以为空
     */
    boolean isNull() default true;

    /**
     * 是否为主键
     */
    boolean isKey() default false;
}
