/*
 * Constants for operation types: each code (view, add, update, delete) has a matching Span
 * constant holding its Chinese display label.
 */
package com.engine.hrmelog.annotation;

/**
 * 操作类型
 */

public class OperateType {
    public static final String view = "view";
    public static final String viewSpan = "查看";
    public static final String add = "add";
    public static final String addSpan = "新增";
    public static final String update = "update";
    public static final String updateSpan = "更新";
    public static final String delete = "delete";
    public static final String deleteSpan = "删除";
}
