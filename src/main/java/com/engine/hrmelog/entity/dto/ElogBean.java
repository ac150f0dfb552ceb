/*
 * Serializable request bean for a log query: it names the module and function to read, carries
 * paging, search and filter inputs, the columns to show, a download size and permission
 * parameters, and has plain getters and setters with no checks.
 */
package com.engine.hrmelog.entity.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日志请求实体
 */
public class ElogBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized beans readable across builds whose fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5357552376749564256L;

    /**
     * module and function are unchecked strings; nothing here rejects null or empty values.
     */
    private String module;

    private String function;

    private String current;

    /**
     * current and pageSize arrive as text rather than numbers, so the reader has to parse them and
     * handle null, empty or non-numeric input.
     */
    private String pageSize;

    private String dataset;

    /**
     * Search input is held as one raw string, not as a map.
     */
    private String searchMap;

    /**
     * Both lists start empty rather than null, so a fresh bean can be iterated at once; their
     * setters can still store null.
     */
    private List<ShowColumsDto> showColumns = new ArrayList<>();

    private List<FilterConditionDto> filterConditionDtos = new ArrayList<>();

    /**
     * The download size is text as well.
     */
    private String downloadSize;

    private String transMethod;

    /**
     * 权限参数
     */
    private Map authParamsJson;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getDataset() {
        return dataset;
    }

    public void setDataset(String dataset) {
        this.dataset = dataset;
    }

    public String getSearchMap() {
        return searchMap;
    }

    public void setSearchMap(String searchMap) {
        this.searchMap = searchMap;
    }


    public List<ShowColumsDto> getShowColumns() {
        return showColumns;
    }

    /**
     * The list passed in is stored as is, not copied, so later changes by the caller show through.
     */
    public void setShowColumns(List<ShowColumsDto> showColumns) {
        this.showColumns = showColumns;
    }

    public List<FilterConditionDto> getFilterConditionDtos() {
        return filterConditionDtos;
    }

    public void setFilterConditionDtos(List<FilterConditionDto> filterConditionDtos) {
        this.filterConditionDtos = filterConditionDtos;
    }


    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getTransMethod() {
        return transMethod;
    }

    public void setTransMethod(String transMethod) {
        this.transMethod = transMethod;
    }

    /**
     * authParamsJson is a raw Map with no key or value types, so callers cast what they read.
     */
    public Map getAuthParamsJson() {
        return authParamsJson;
    }

    public void setAuthParamsJson(Map authParamsJson) {
        this.authParamsJson = authParamsJson;
    }
}
