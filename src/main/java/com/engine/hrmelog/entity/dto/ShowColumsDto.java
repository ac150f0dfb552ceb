/*
 * Serializable description of one column in the log table view: its name, alias, index and width,
 * plus the isHide, isTransfLanguage and newLine flags, all false by default.
 */
package com.engine.hrmelog.entity.dto;

import java.io.Serializable;

/**
 * 表头字段实体
 */
public class ShowColumsDto implements Serializable {


    /**
     * Fixed serialVersionUID so serialized instances stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4650449925605408753L;

    private String columName;

    private String aliasColumName;

    /**
     * The index and width are kept as strings, not numbers.
     */
    private String columIndex;

    /**
     * Boolean getters keep the is prefix while setters drop it (isHide/setHide,
     * isTransfLanguage/setTransfLanguage), so bean tools see properties named hide and
     * transfLanguage.
     */
    private boolean isHide = false;

    private String width;

    private boolean isTransfLanguage = false;

    private boolean newLine = false;

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public String getColumName() {
        return columName;
    }

    public void setColumName(String columName) {
        this.columName = columName;
    }


    public String getAliasColumName() {
        return aliasColumName;
    }

    public void setAliasColumName(String aliasColumName) {
        this.aliasColumName = aliasColumName;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getColumIndex() {
        return columIndex;
    }

    public void setColumIndex(String columIndex) {
        this.columIndex = columIndex;
    }


    public boolean isTransfLanguage() {
        return isTransfLanguage;
    }

    public boolean isNewLine() {
        return newLine;
    }

    public void setNewLine(boolean newLine) {
        this.newLine = newLine;
    }

    public void setTransfLanguage(boolean transfLanguage) {
        isTransfLanguage = transfLanguage;
    }
}
