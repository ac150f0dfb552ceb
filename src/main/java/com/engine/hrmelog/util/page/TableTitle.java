/*
 * Marks an entity field as a table column; PageInfo reads it at runtime and copies the four
 * attributes into a Column, with display defaulting to true.
 */
package com.engine.hrmelog.util.page;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TableTitle {
    /**
     * 返回注解的属性值
     *
     * @return
     */
    String title();

    String dataIndex();

    String key();

    boolean display() default true;
}
