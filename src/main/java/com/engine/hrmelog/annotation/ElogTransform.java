package com.engine.hrmelog.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段log 注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
@Inherited
public @interface ElogTransform {
    /**
     * 字段对应表名
     */
    String tablename() default "";

    /**
     * 字段名称
     */
    String name();

    /**
     * 字段对应labelid
     */
    int labelId() default -1;

    /**
     * 字段类型（单选框、单行文本等）
     */
    String type() default "";

    /**
     * 单选框等字段的值键值对
     */
    String valuesKVPairs() default "";

    /**
     * 是否忽略
     */
    boolean ignore() default false;

    /**
     * 是否解析字类参数
     */
    boolean analyticSubclass() default false;

    /**
     * 是否解析子表json
     */
    boolean analyticList() default false;

    /**
     * 子表对应参数类
     */
    Class<?> analyticListClass() default void.class;
}
