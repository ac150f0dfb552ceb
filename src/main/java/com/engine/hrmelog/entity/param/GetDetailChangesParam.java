/*
 * Request for one log's changes: module, function, mainid and detailTransMethod, all strings.
 */
package com.engine.hrmelog.entity.param;

import lombok.Data;

/**
 * 日志详细变化查询参数
 */
@Data
public class GetDetailChangesParam {
    private String module;
    private String function;
    private String mainid;
    private String detailTransMethod;
}
