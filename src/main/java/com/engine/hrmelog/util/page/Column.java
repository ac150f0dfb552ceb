/*
 * Table header with title, data index and key; both the builder and the three-argument constructor
 * leave display true.
 */
package com.engine.hrmelog.util.page;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 表格列头
 */
@Data
@Builder
@AllArgsConstructor
public class Column {
    private String title;
    private String dataIndex;
    private String key;
    @Builder.Default
    private boolean display = true;

    public Column(String title, String dataIndex, String key) {
        this(title, dataIndex, key, true);
    }
}
