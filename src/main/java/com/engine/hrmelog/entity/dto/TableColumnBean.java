/*
 * Serializable class with no fields beyond its serial version id.
 */
package com.engine.hrmelog.entity.dto;

import java.io.Serializable;

/**
 * 日志表结构中的一列（ElogTableCheckerMapper的返回类型）
 */
public class TableColumnBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
