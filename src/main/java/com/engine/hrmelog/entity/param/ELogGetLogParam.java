/*
 * Log list request: module, function, page number and page size, all strings.
 */
package com.engine.hrmelog.entity.param;

import lombok.Data;

/**
 * 日志列表查询参数
 */
@Data
public class ELogGetLogParam {
    private String module;
    private String function;
    private String current;
    private String pageSize;
}
