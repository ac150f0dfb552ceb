/*
 * Builds log table names and checks them against a strict name pattern, turns a JSON query request
 * into an ElogBean, and offers guards for text spliced into SQL plus number parsing with
 * fallbacks. The table-name, condition and type checks throw RuntimeException on bad input, while
 * checkValSql quietly swaps bad input for an empty string.
 */
package com.engine.hrmelog.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.engine.hrmelog.entity.dto.ElogBean;
import com.engine.hrmelog.entity.dto.FilterConditionDto;
import com.engine.hrmelog.entity.dto.ShowColumsDto;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ElogServiceUtils {

    public static String getTableName(String module,String function){
        return getTableName(module, function, false);
    }

    public static String getTableName(String module, String function, boolean isDetail){
        // For example, module "hrm", function "login" and isDetail true give
        // "hrm_loginlogs_detail"; a null module becomes the text "null".
        String tablename = module  + "_" + function + "logs" + (isDetail?"_detail":"");
        sqlCheck(tablename);
        return tablename;
    }

    public static void sqlCheck(String value) {
        if (value == null) {
            return;
        }
        // Allowed: a letter, then up to 31 letters, digits, underscores, dots or commas, so at
        // most 32 characters in all.
        if (!value.matches("^[A-Za-z][a-zA-Z0-9_\\.,]{0,31}$")) {
            throw new RuntimeException("sqlCheck failed ! value :" + value);
        }
    }

    public static ElogBean getElogBean(String data) {
        JSONObject datas = JSONObject.parseObject(data);
        ElogBean elogBean = new ElogBean();

        String module = datas.getString("module");
        String function = datas.getString("function");
        String pageNum = datas.getString("current");
        String pageSize = datas.getString("pageSize");
        String searchMap = datas.getString("searchMap");
        String transMethod = datas.getString("transMethod");
        String authParams = datas.getString("authParams");
        String showColums = datas.getString("showColums");
        String filterConditions = datas.getString("filterConditions");
        String downloadSize = datas.getString("downloadSize");

        // Paging, search and download fields stay as raw strings; only columns, filters and auth
        // params are parsed into objects here.
        List<ShowColumsDto> showColumsDtos = JSONArray.parseArray(showColums, ShowColumsDto.class);
        List<FilterConditionDto> filterConditionDtos = JSONArray.parseArray(filterConditions, FilterConditionDto.class);
        Map authParamsJson = JSONObject.parseObject(authParams);

        elogBean.setModule(module);
        elogBean.setFunction(function);
        elogBean.setCurrent(pageNum);
        elogBean.setPageSize(pageSize);
        elogBean.setSearchMap(searchMap);
        elogBean.setTransMethod(transMethod);
        elogBean.setDownloadSize(downloadSize);
        elogBean.setShowColumns(showColumsDtos);
        elogBean.setFilterConditionDtos(filterConditionDtos);
        elogBean.setAuthParamsJson(authParamsJson);

        return elogBean;
    }

    public static int getIntValue(String v) {
        return getIntValue(v, -1);
    }

    public static int getIntValue(String v, int def) {
        try {
            // Null, empty or non-numeric text such as "12a" falls to the default, which is -1 in
            // the one-argument form.
            return Integer.parseInt(v);
        } catch (Exception e) {
            return def;
        }
    }
    public static long getLongValue(String v) {
        return getLongValue(v, -1);
    }

    public static long getLongValue(String v, long def) {
        try {
            return Long.parseLong(v);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * 过滤sql注入：值会被拼进引号内的sql，含单引号、反斜杠、分号或注释符时视为注入，返回空串；null返回空串。
     */
    public static String checkValSql(String value) {
        // The (?s) flag lets the match span line breaks, so a quote on a later line is still
        // caught; for example, "O'Brien" gives "".
        if (value == null || value.matches("(?s).*('|\\\\|;|--|/\\*|\\*/).*")) {
            return "";
        }
        return value;
    }

    /**
     * 连接条件只允许 AND、OR（空值时由调用方取默认值），其余抛出异常。
     */
    public static String checkConditionSql(String value) {
        // Blank input, null included, comes back as is; a match such as " and " is also returned
        // untrimmed.
        if (StringUtils.isBlank(value) || value.trim().matches("(?i)AND|OR")) {
            return value;
        }
        throw new RuntimeException("sqlCheck failed ! value :" + value);
    }

    /**
     * 查询类型只允许比较符与 LIKE、IN、BETWEEN、IS NULL 及其否定（空值时由调用方取默认值），其余抛出异常。
     */
    public static String checkTypeSql(String value) {
        // The match ignores case and allows any whitespace between words, so "not  like" and "is
        // null" pass while "LIKE%" throws.
        if (StringUtils.isBlank(value)
                || value.trim().matches("(?i)=|!=|<>|>|>=|<|<=|(NOT\\s+)?(LIKE|IN|BETWEEN)|IS\\s+(NOT\\s+)?NULL")) {
            return value;
        }
        throw new RuntimeException("sqlCheck failed ! value :" + value);
    }

    public static String null2String(Object value, String def) {
        return value == null ? def : value.toString();
    }

    public static boolean isLongValue(String value) {
        try {
            // Null and values beyond the long range both fail parsing and give false.
            Long.parseLong(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
