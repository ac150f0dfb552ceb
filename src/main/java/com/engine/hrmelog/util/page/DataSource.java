package com.engine.hrmelog.util.page;

/**
 * 表格实际显示的一行数据（PageInfo.dataSource的元素）
 */
public class DataSource {
}
