/*
 * Serializable class with no fields beyond its serial version id.
 */
package com.engine.hrmelog.entity.dto;

import java.io.Serializable;

/**
 * 查看记录中的操作人信息（LocalElogDaoMapper的返回类型）
 */
public class ReadInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
