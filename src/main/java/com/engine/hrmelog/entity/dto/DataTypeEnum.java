/*
 * Column data types that ElogField can declare for log table columns.
 */
package com.engine.hrmelog.entity.dto;

/**
 * 日志表的字段数据类型枚举
 */
public enum DataTypeEnum {

    VARCHAR, BIGINT, INT, DATETIME, TEXT, LONGTEXT, DOUBLE, DECIMAL, TINYINT, FLOAT
}
