/*
 * One filter of a log query: column, operator, value, how it joins the previous filter, and LIKE
 * wildcards.
 */
package com.engine.hrmelog.entity.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 过滤条件实体
 */
@Data
public class FilterConditionDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 连接条件 AND/OR
     */
    private String connectCondition;
    /**
     * Column the filter applies to, such as targetid.
     */
    private String columIndex;
    /**
     * 查询类型 =、LIKE、IN、BETWEEN、IS NULL等
     */
    private String type;
    private String value;
    /**
     * LIKE查询的前缀、后缀，如 %
     */
    private Like like;

    @Data
    public static class Like implements Serializable {
        private static final long serialVersionUID = 1L;

        private String prefix;
        private String suffix;
    }
}
