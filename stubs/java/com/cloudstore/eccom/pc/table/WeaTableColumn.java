/*
 * Bean holding a column's title text, data column key and width.
 */
package com.cloudstore.eccom.pc.table;

/**
 * Stand-in for the host platform's table column bean: title text, data column and width.
 */
public class WeaTableColumn {
    private String text;
    private String column;
    private String width;

    public WeaTableColumn() {
    }

    public WeaTableColumn(String text, String column, String width) {
        this.text = text;
        this.column = column;
        this.width = width;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
