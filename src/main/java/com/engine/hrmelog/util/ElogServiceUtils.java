package com.engine.hrmelog.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.engine.hrmelog.entity.dto.ElogBean;
import com.engine.hrmelog.entity.dto.FilterConditionDto;
import com.engine.hrmelog.entity.dto.ShowColumsDto;

import java.util.List;
import java.util.Map;

public class ElogServiceUtils {

    public static String getTableName(String module,String function){
        return getTableName(module, function, false);
    }

    /**
     * Example: ("hrm", "user", true) gives "hrm_userlogs_detail", which is then checked.
     */
    public static String getTableName(String module, String function, boolean isDetail){
        String tablename = module  + "_" + function + "logs" + (isDetail?"_detail":"");
        sqlCheck(tablename);
        return tablename;
    }

    /**
     * Null passes unchecked. Otherwise 1 to 32 characters, starting with a letter, followed only
     * by letters, digits, '_', '.' or ','. Anything else throws.
     */
    public static void sqlCheck(String value) {
        if (value == null) {
            return;
        }
        if (!value.matches("^[A-Za-z][a-zA-Z0-9_\\.,]{0,31}$")) {
            throw new RuntimeException("sqlCheck failed ! value :" + value);
        }
    }

    /**
     * Copies the request's string fields into the bean; "current" becomes the page number.
     */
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

        // showColums, filterConditions and authParams arrive as JSON text and are parsed here.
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

    /**
     * Falls back to -1 when parsing fails.
     */
    public static int getIntValue(String v) {
        return getIntValue(v, -1);
    }

    /**
     * Any parse failure returns def, including null, blank, non-numeric or out-of-range input such
     * as "2147483648".
     */
    public static int getIntValue(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return def;
        }
    }
    public static long getLongValue(String v) {
        return getLongValue(v, -1);
    }

    /**
     * Same fallback rules as getIntValue, using the long range.
     */
    public static long getLongValue(String v, long def) {
        try {
            return Long.parseLong(v);
        } catch (Exception e) {
            return def;
        }
    }
}
