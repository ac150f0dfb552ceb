/*
 * Lombok bean pairing an old and new value with table name, data id, owning data id and
 * main-or-detail flag, empty or zero by default.
 */
package com.engine.hrmelog.entity.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 一组修改前、后的值
 */
@Data
public class TableChangeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object oldValue;
    private Object newValue;
    private String tableName = "";
    private String dataid = "";
    private String belongDataid = "";
    /**
     * 0主表数据 1明细表数据
     */
    private int isDetail = 0;
}
