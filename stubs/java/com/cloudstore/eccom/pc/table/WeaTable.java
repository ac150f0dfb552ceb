package com.cloudstore.eccom.pc.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's table bean: its columns and the page of rows it shows.
 */
public class WeaTable {
    private List<WeaTableColumn> columns = new ArrayList<>();
    private Object pageInfo;

    public List<WeaTableColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<WeaTableColumn> columns) {
        this.columns = columns;
    }

    public Object getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(Object pageInfo) {
        this.pageInfo = pageInfo;
    }
}
