/*
 * Serves operation-log ("elog") queries for list pages, card views, change details and trace views
 * by turning request JSON into SQL condition text and handing it to LocalElogDaoMapper together
 * with a PageHelper Page or a limit string. In the list path, queryLogs lowercases the requested
 * column keys, builds display columns, joins the search-map clause from getSearchMapSql with the
 * filter clauses from getQueryCondition, queries one page plus a total count, and then normalises
 * the rows: Date values for "st", converted data, lowercase keys and String values. Detail views
 * read one main row and its change rows, split the change rows by the isdetail flag, and merge
 * them into a single result map. Two pieces of state shape every generated clause: databaseId,
 * read once per instance, picks the date-literal syntax, and the inherited user limits any account
 * other than UID 1 to its own rows.
 */
package com.engine.hrmelog.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cloudstore.eccom.pc.table.WeaTable;
import com.cloudstore.eccom.pc.table.WeaTableColumn;
import com.engine.core.impl.Service;
import com.engine.hrmelog.entity.dto.ElogBean;
import com.engine.hrmelog.entity.dto.FilterConditionDto;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.ShowColumsDto;
import com.engine.hrmelog.entity.param.ELogGetLogParam;
import com.engine.hrmelog.entity.param.GetDetailChangesParam;
import com.engine.hrmelog.mapper.LocalElogDaoMapper;
import com.engine.hrmelog.service.ILoggerTableService;
import com.engine.hrmelog.util.ElogServiceUtils;
import com.engine.hrmelog.util.ElogSeviceSwitchUtils;
import com.engine.hrmelog.util.FieldNameMap;
import com.engine.hrmelog.util.I18nUtil;
import com.engine.hrmelog.util.db.MapperProxyFactory;
import com.engine.hrmelog.util.page.Column;
import com.engine.hrmelog.util.page.PageInfo;
import com.engine.hrmelog.util.page.PageUtil;
import com.github.pagehelper.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.conn.RecordSet;
import weaver.general.Util;

/**
 * Extends Service, which supplies the user field that getSearchMapSql reads to restrict non-admin
 * callers.
 */
public class LoggerTableService extends Service implements ILoggerTableService {

    private static final Logger logger = LoggerFactory.getLogger(LoggerTableService.class);

    /**
     * Every DAO call in this class goes through this method, which asks MapperProxyFactory for the
     * mapper on each call instead of keeping it in a field.
     */
    private LocalElogDaoMapper getLocalElogDaoMapper(){
        return MapperProxyFactory.getProxy(LocalElogDaoMapper.class);
    }

    /**
     * Read once when the instance is built, from a fresh RecordSet. It is compared against
     * "oracle", "postgresql", "sqlserver" and "st" to choose date-literal syntax, the PostgreSQL
     * targetid cast, and whether Date values are formatted to text.
     */
    private final String databaseId = new RecordSet().getDBType();



    /**
     * 根据条件查询table展示的elog中的logs
     * @param data
     * @return
     */
    @Override
    public PageInfo queryLogs(String data) {
        // The whole request is parsed into one bean, and every later step reads its values from
        // that bean.
        ElogBean elogBean = ElogServiceUtils.getElogBean(data);
        // Lowercases each non-blank column key in place before anything else reads the list, so
        // getWeaColumns and getSearchMapSql both see keys such as "createdate" even when the
        // caller sent "CreateDate". A null list is skipped.
        Optional.ofNullable(elogBean.getShowColumns()).ifPresent(
                e -> e.forEach(
                        x -> {
                            if (StringUtils.isNotBlank(x.getColumIndex())) {
                                x.setColumIndex(x.getColumIndex().toLowerCase());
                            }
                        }
                )
        );
        List<ShowColumsDto> showColums = elogBean.getShowColumns();
        String module = elogBean.getModule();
        String function = elogBean.getFunction();
        String searchMap = elogBean.getSearchMap();
        String pageSize = elogBean.getPageSize();
        String pageNum = elogBean.getCurrent();
        String downloadSize = elogBean.getDownloadSize();
        List<FilterConditionDto> filterConditionDtos = elogBean.getFilterConditionDtos();
        String transMethod = elogBean.getTransMethod();
        elogBean.getAuthParamsJson();

        LoggerContext context = new LoggerContext();
        context.setModuleName(module);
        context.setFunctionName(function);
        context.setTenant_key(getTenantKey());
        // 页面table展示
        String tableName = ElogServiceUtils.getTableName(module,function);
        // The display columns depend only on the requested columns; they do not depend on the
        // rows, so they are built before the query runs.
        List<Column> columns = getWeaColumns(data,showColums, module, function);

        // Each fragment starts with its own connector (" and " or the filter's AND/OR), so the two
        // fragments can be concatenated directly, with the search-map part first.
        String searchMapsql = getSearchMapSql(searchMap,module,function,elogBean.getShowColumns());
        String sb = getQueryCondition(filterConditionDtos);

        sb = searchMapsql.concat(sb);
        sb = getCustomSql(transMethod,sb,"before");

        Page page = null;
        // 查询table列表数据
        if(StringUtils.isEmpty(downloadSize)){
            page = new Page(ElogServiceUtils.getIntValue(pageNum,1),ElogServiceUtils.getIntValue(pageSize,10));
        }else {
            int pagesize = ElogServiceUtils.getIntValue(downloadSize,5000);
            page = new Page(1,pagesize);
        }
        // The list query and the count query below get the same table, context and condition text,
        // so the reported total matches the filtered rows.
        List<Map> list = getLocalElogDaoMapper().queryElogList(page,context,null,tableName,sb,"*");
        // 查询总条数
        Map<String,Object> countMap = getLocalElogDaoMapper().elogCount(context,tableName,sb);

        // For the "st" database, Date values are replaced by "yyyy-MM-dd HH:mm:ss" strings before
        // the shared conversion runs. Only existing keys are overwritten, so the entries being
        // iterated are not added to or removed.
        if("st".equals(databaseId)) {
            list.forEach(map -> {
                map.forEach((k, v) -> {
                    if(v instanceof Date) {
                        map.put(k, DateUtil.format((Date) v, "yyyy-MM-dd HH:mm:ss"));
                    }
                });
            });
        }

        // The rows first go through the shared database-specific conversion. Their keys are then
        // lowercased, so later consumers can rely on names such as "modulename".
        list = ElogSeviceSwitchUtils.getSwitchDatabaseData(list);
        ElogSeviceSwitchUtils.changKey2Lower(list);
        // The page info reports the Page's own number and size, so a download request reports page
        // 1 with the download size.
        PageInfo pageInfo = PageUtil.buildPage(page.getPageNum(), page.getPageSize());
        pageInfo.setList(switchString(list));
        // A missing counts entry becomes the text "null" when concatenated with "". That text is
        // handed to getLongValue with 0 as the fallback.
        pageInfo.setTotal(ElogServiceUtils.getLongValue(countMap.get("counts")+"",0));
        pageInfo.setColumns(columns);
        return pageInfo;
    }

    /**
     * 【提升】第三方接口查询elog数据
     *
     * @param data
     * @param request
     * @return
     */
    @Override
    public WeaTable queryLogsPapi(String data,HttpServletRequest request) {
        // Returns the same PageInfo that queryLogs builds, wrapped in a WeaTable; the request
        // argument is not read.
        WeaTable weaTable = new WeaTable();
        weaTable.setPageInfo(queryLogs(data));
        return weaTable;
    }

    /**
     * [提升]第三方接口查询日志列表的日志详细变化数据
     *  @param module
     * @param function
     * @param mainid
     * @param transMethod
     * @param request
     * @return
     */
    @Override
    public List getDetailChangesPapi(String module, String function, String mainid, String transMethod,HttpServletRequest request) {
        // Passes a null Page, so every change row for mainid is returned unpaged.
        return getDetailChangesMethod(module,function,mainid,transMethod,null);
    }

    /**
     * 获取展示字段
     * @param showColums
     * @return
     */
    private String getshowColumsStr(List<ShowColumsDto> showColums) {
        // Builds a comma list that starts with seven fixed columns and then maps UI keys to
        // database names: date/createdate become log_date, operator becomes log_operator, and the
        // two span keys drop their suffix. An "avatar" entry is skipped. For example, [date,
        // operator] gives
        // "id,uuid,targetid,params,operatetype,link_id,link_type,log_date,log_operator". The final
        // substring cuts the trailing comma. A null list throws NullPointerException at the loop.
        StringBuffer sb = new StringBuffer();
        sb.append("id,uuid,targetid,params,operatetype,link_id,link_type,");
        for(ShowColumsDto showColum:showColums){
            String columIndex = showColum.getColumIndex();
            if("date".equalsIgnoreCase(columIndex) || "createdate".equalsIgnoreCase(columIndex)){
                columIndex = "log_date";
            }else if("operator".equalsIgnoreCase(columIndex)){
                columIndex = "log_operator";
            }else if("modulenamespan".equalsIgnoreCase(columIndex)){
                columIndex = "modulename";
            }else if("functionnameespan".equalsIgnoreCase(columIndex)){
                columIndex = "functionname";
            }else if("avatar".equals(columIndex)) {
                continue;
            }
            sb.append(columIndex).append(",");
        }
        String substring = sb.toString().substring(0, sb.toString().length() - 1);
        return substring;
    }

    /**
     * 拼接列
     * @param showColums
     * @return
     */
    private List<Column> getWeaColumns(String data,List<ShowColumsDto> showColums,String module, String function) {
        // For each requested column, a non-blank alias is used as the header. Without an alias,
        // the column name is mapped through FieldNameMap for this module and function. Entries
        // with neither are dropped, and the column key serves as both the data index and the key.
        List<Column> columns = new ArrayList<>();
        if(showColums != null && showColums.size()>0) {
            for(ShowColumsDto showColum:showColums){
                if(StringUtils.isNotBlank(showColum.getAliasColumName())) {
                    columns.add(new Column(showColum.getAliasColumName(),showColum.getColumIndex(),showColum.getColumIndex()));
                } else if(StringUtils.isNotBlank(showColum.getColumName())) {
                    columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,showColum.getColumName()),showColum.getColumIndex(),showColum.getColumIndex()));
                }
            }
        }else {
            // When no columns are requested, seven default columns are shown. Their headers come
            // from FieldNameMap, and their keys match the lowercased row keys.
            columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,"moduleName"),"modulenamespan","modulenamespan"));
            columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,"functionName"),"functionnamespan","functionnamespan"));
            columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,"clientIp"),"clientip","clientip"));
            columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,"operateTypeName"),"operatetypename","operatetypename"));
            columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,"targetName"),"targetname","targetname"));
            columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,"date"),"createdate","createdate"));
            columns.add(new Column(FieldNameMap.getMainFieldNameMap(module,function,"operatorName"),"operatorname","operatorname"));
        }
        return columns;
    }

    /**
     * Returns the value of the first condition whose key equals "targetid" ignoring case, or ""
     * when none matches. A null list throws at isEmpty.
     */
    private String getTargetid(List<FilterConditionDto> filterConditionDtos){
        if(!filterConditionDtos.isEmpty()){
            for (FilterConditionDto filterConditionDto : filterConditionDtos) {
                if("targetid".equalsIgnoreCase(filterConditionDto.getColumIndex())) {
                    return filterConditionDto.getValue();
                }
            }
        }
        return "";
    }


    /**
     * Returns the value's text for key. It returns "" when the map is null or empty or when the
     * key maps to null.
     */
    private String getPermissionStr(Map map,String key){
        if(map !=null &&map.size()>0) {
            Object obj = map.get(key);
            if(obj != null){
                return obj.toString();
            }else{
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * 根据customCode 获取对应customCode中的sql 对sql进行拼接
     * @param transMethod
     * @param sql
     * @param prefix
     * @return
     */
    private String getCustomSql(String transMethod, String sql, String prefix) {
        return sql;
    }

    /**
     * 用户信息处理
     * @param list
     */
    private void transUserInfo(List<Map> list) {
    }

    /**
     * Falls back to a width of "5%" when the column gives no width.
     */
    private String getColumnsWidth(ShowColumsDto showColum) {
        if(StringUtils.isBlank(showColum.getWidth())){
            return "5%";
        }else {
            return showColum.getWidth();
        }
    }

    /**
     * The same tenant key is set on every LoggerContext this class builds.
     */
    private String getTenantKey() {
        return "all_teams";
    }

    /**
     * The condition text starts with the owner restriction. Each search-map entry then adds one
     * clause chosen by its key: a date range, operator, modulename, the PostgreSQL targetid form,
     * or a generic contains match. Values have their single quotes doubled so they stay inside
     * their quoted literal, and they also pass through ElogServiceUtils.checkValSql.
     */
    private String getSearchMapSql(String searchMap,String module, String function, List<ShowColumsDto> showColumns) {
        StringBuffer sb = new StringBuffer();
        Map map = JSON.parseObject(searchMap);
        // 非管理员只查询当前登录用户的日志
        if(user.getUID() != 1 ) {
            sb.append(" and ").append("log_operator").append(" = ").append(user.getUID());
        }
        // When the search map is absent, only the owner restriction is returned.
        if(map == null) {
            return sb.toString();
        }
        Iterator<Map.Entry<String, Object>> iterators = map.entrySet().iterator();
        while(iterators.hasNext()) {
            Map.Entry<String, Object> next = iterators.next();
            String key = next.getKey();
            // A date range must be a JSON array of exactly two items, with the start first and the
            // end second. Any other value type fails at the cast below, and arrays of another
            // length add nothing.
            if("date".equals(key) || "createdate".equals(key)){
                Object date = next.getValue();
                if(date != null && StringUtils.isNotBlank(date.toString())){
                    List<String> dates = (List) date;
                    if(dates != null && dates.size() ==2) {
                        Object obj1 = dates.get(0);
                        Object obj2 = dates.get(1);
                        // Both ends are checked before the blank test, so an end that checkValSql
                        // empties counts as missing.
                        obj1 = ElogServiceUtils.checkValSql(obj1.toString());
                        obj2 = ElogServiceUtils.checkValSql(obj2.toString());
                        // 防注入处理
                        if(StringUtils.isNotBlank(obj1.toString()) && StringUtils.isNotBlank(obj2.toString())) {
                            // 防sql注入
                            obj1 = obj1.toString().replaceAll("'","''");
                            obj2 = obj2.toString().replaceAll("'","''");
                            // Whole days are covered: start day S becomes "S 00:00:00" and end day
                            // E becomes "E 23:59:59". Both go through getSwithDatabaseDate for the
                            // current database.
                            String beginDate = obj1 + " 00:00:00";
                            String endDate = obj2 + " 23:59:59";
                            sb.append(" and log_date ").append( "between ").append(getSwithDatabaseDate(beginDate)).append(" and  ").append(
                                    getSwithDatabaseDate(endDate)).append(" ");
                        }else {
                            // With only one end given, the range is open on the other side: a
                            // start alone gives ">=", and an end alone gives "<=".
                            if(StringUtils.isNotBlank(obj1.toString())) {
                                String beginDate = obj1 + " 00:00:00";
                                sb.append(" and log_date ").append( "  >= ").append(getSwithDatabaseDate(beginDate)).append(" ");

                            }else if(StringUtils.isNotBlank(obj2.toString())) {
                                String endDate = obj2 + " 23:59:59";
                                sb.append(" and log_date ").append( "  <= ").append(getSwithDatabaseDate(endDate)).append(" ");
                            }
                        }
                    }
                }
            }else {
                // Text of more than 15 digits is taken as an operator id and compared to
                // log_operator without quotes. Anything else is a contains match on operatorname;
                // for example, "12345" gives "operatorname like '%12345%'".
                if("operator".equals(next.getKey())){
                    Object obj = next.getValue();
                    if(obj != null && StringUtils.isNotBlank(obj.toString())){
                        obj = ElogServiceUtils.checkValSql(obj.toString());
                        // 防sql注入
                        obj = obj.toString().replaceAll("'","''");
                        if(StringUtils.isNumeric(obj.toString()) && obj.toString().length()>15) {
                            sb.append(" and ").append("log_operator").append(" = ").append(obj.toString()).append(" ");
                        }else {
                            sb.append(" and ").append("operatorname").append(" like '%").append(obj.toString()).append("%' ");
                        }
                    }
                }else if("modulename".equals(next.getKey())) {
                    Object obj1 = next.getValue();
                    if(obj1 != null) {
                        obj1 = obj1.toString().replaceAll("'","''");
                        if(StringUtils.isNotBlank(obj1.toString())) {
                            // 防sql注入
                            obj1 = ElogServiceUtils.checkValSql(obj1.toString());
                            StringBuffer stringBuffer = new StringBuffer();
                            if(isEnglish(obj1.toString())) {
                                // 模糊查询
                                Map<String, Integer> moduleMap = ElogSeviceSwitchUtils.moduleMap;
                                Iterator<Map.Entry<String, Integer>> iterator = moduleMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, Integer> nextObj = iterator.next();

                                    if(nextObj.getKey().contains(obj1.toString())) {
                                        stringBuffer.append("'").append(nextObj.getKey()).append("',");
                                    }
                                }
                            }else {
                                Map<String, Integer> moduleMap = ElogSeviceSwitchUtils.moduleMap;
                                Iterator<Map.Entry<String, Integer>> iterator = moduleMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, Integer> nextObj = iterator.next();
                                    String val = ElogSeviceSwitchUtils.getModuleName(nextObj.getValue()+"");

                                    if(val.contains(obj1.toString())) {
                                        stringBuffer.append("'").append(nextObj.getKey()).append("',");
                                    }
                                }
                            }
                            String str = "";
                            // Matching keys are combined into an IN list after the trailing comma
                            // is cut; keys "hr" and "doc" give "in ('hr','doc')". When nothing
                            // matches, the raw text is compared with "=".
                            if(stringBuffer.toString().length()>0) {
                                str = stringBuffer.substring(0, stringBuffer.length() - 1);
                                String inVals = str.replaceAll("''", "'");
                                sb.append(" and ").append("modulename").append(" in (").append(inVals).append(") ");
                            }else {
                                sb.append(" and ").append("modulename").append(" = '").append(obj1.toString()).append("' ");
                            }
                        }
                    }
                }else if(databaseId.equalsIgnoreCase("postgresql")  && "targetid".equalsIgnoreCase(next.getKey())) {

                    String value = next.getValue().toString();
                    value = value.replaceAll("'", "''");
                    value = ElogServiceUtils.checkValSql(value);

                    // 特殊符号处理
                    if(value.startsWith("_")) {
                        value = value.replace("_", "\\_");
                    }
                    sb.append(" and ").append("cast("+key+" as VARCHAR(255) )").append(" like '%").append(value).append("%' ");
                }else {

                    // In this generic branch the map key becomes a column name, so sqlCheck
                    // validates it first. Entries with a null or blank value or a blank key add
                    // nothing.
                    if(next.getValue() != null && StringUtils.isNotBlank(key)&& StringUtils.isNotBlank(next.getValue().toString())){
                        // 键作为列名拼入sql，须是合法列名
                        ElogServiceUtils.sqlCheck(key);
                        // 处理单引号问题
                        String value = next.getValue().toString();
                        value = value.replaceAll("'","''");
                        // 防sql注入
                        value = ElogServiceUtils.checkValSql(value);

                        StringBuilder stringBuffer = new StringBuilder();
                        String str = "";
                        if(stringBuffer.toString().length()>0) {
                            str = stringBuffer.substring(0, stringBuffer.length() - 1);
                            // 特殊符号处理
                            if(value.startsWith("_")) {
                                value = value.replace("_", "\\_");
                            }
                            // 此处是包含查询
                            sb.append(" and (").append(key).append(" like '%").append(value).append("%' ");

                            if(str.startsWith("_")) {
                                str = str.replace("_", "\\_");
                            }

                            if("operatetypename".equals(key)) {
                                String s = ElogServiceUtils.checkValSql(next.getValue().toString());
                                sb.append(matchOperatetype(s));
                            }

                            // 全文匹配，使用in查询
                            sb.append(" or ").append(key).append(" in (").append(str).append(")) ");
                        }else {
                            // Operation-type text also matches operation codes. The OR is wrapped
                            // in parentheses so it stays inside the AND chain; for example, "up"
                            // gives " and (operatetypename like '%up%' or operatetype in
                            // ('update'))". When no code matches, only the LIKE remains inside the
                            // parentheses.
                            if("operatetypename".equals(key)){
                                // 此处是包含查询
                                sb.append(" and (").append(key).append(" like '%").append(value).append("%' ");
                                String s = ElogServiceUtils.checkValSql(next.getValue().toString());
                                sb.append(matchOperatetype(s)).append(")");
                            }else {
                                // 特殊符号处理
                                if(value.startsWith("_")) {
                                    value = value.replace("_", "\\_");
                                }
                                // 此处是包含查询
                                sb.append(" and ").append(key).append(" like '%").append(value).append("%' ");
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Wraps a "yyyy-MM-dd HH:mm:ss" text in this database's date expression: to_date for oracle,
     * to_timestamp for postgresql, convert(...,120) for sqlserver, and DATE_FORMAT for every other
     * id, including "st".
     */
    private String getSwithDatabaseDate(String date) {
        if("oracle".equals(databaseId)) {
            return " to_date('" + date + "','yyyy-mm-dd hh24:mi:ss') ";
        }else if("postgresql".equals(databaseId)) {
            return " to_timestamp('" + date + "', 'YYYY-MM-DD HH24:MI:SS') ";
        }else if("sqlserver".equals(databaseId)) {
            return " convert(nvarchar(19),'" + date + "',120) ";
        }else {
            return " DATE_FORMAT('" + date + "','%Y-%m-%d %H:%i:%s') ";
        }
    }

    /**
     * Returns "or operatetype in (...)" listing every code among add, update, view and delete
     * whose name contains str, ignoring case. A str contained in "new" also adds 'add'. For
     * example, "e" gives "or operatetype in ('update','view','delete','add')". When nothing
     * matches, the result is "". Callers add their own leading space and closing parenthesis.
     */
    public String matchOperatetype(String str){
        List<String> list = new ArrayList<>();
        list.add("add");
        list.add("update");
        list.add("view");
        list.add("delete");

        StringBuffer sb = new StringBuffer();
        for(String o : list){
            if(o.toLowerCase().contains(str.toLowerCase())){
                sb.append("'").append(o).append("',");
            }
        }
        if("new".toLowerCase().contains(str.toLowerCase())) {
            sb.append("'add',");
        }
        String sql = "";
        if(sb.length()>0) {
            sql = sb.toString().substring(0, sb.length() - 1);
            sql = "or operatetype in ("+sql+")";
        }
        return sql;
    }

    /**
     * True only for text made entirely of ASCII letters; the empty string also matches, because
     * the pattern allows zero letters.
     */
    public static boolean isEnglish(String charaString){
        return charaString.matches("^[a-zA-Z]*");
    }

    /**
     * 获取查询条件 结果按拼接成 sql
     */
    private String getQueryCondition(List<FilterConditionDto> filterConditionDtos){
        StringBuffer sb = new StringBuffer();
        if(filterConditionDtos != null && filterConditionDtos.size()>0) {
            for(FilterConditionDto filterConditionDto:filterConditionDtos){
                if(StringUtils.isNotBlank(filterConditionDto.getColumIndex())){
                    sb.append(getsql(filterConditionDto));
                }
            }
        }
        return sb.toString();
    }


    /**
     * Rewrites the connector, type and value on the DTO itself after running them through the
     * ElogServiceUtils checks. The caller's condition objects therefore keep the checked values
     * and the renamed column key.
     */
    private String getsql(FilterConditionDto filterConditionDto){
        StringBuffer sb = new StringBuffer();
        // 过滤sql注入
        filterConditionDto.setConnectCondition(ElogServiceUtils.checkConditionSql(filterConditionDto.getConnectCondition()));
        filterConditionDto.setType(ElogServiceUtils.checkTypeSql(filterConditionDto.getType()));
        filterConditionDto.setValue(ElogServiceUtils.checkValSql(filterConditionDto.getValue()));
        ElogServiceUtils.sqlCheck(filterConditionDto.getColumIndex());

        // 转换成数据库字段索引
        switchDatabaseFieldIndex(filterConditionDto);

        // A LIKE clause wraps the value in the prefix and suffix of the like object, so prefix
        // "%", value "ab" and suffix "%" give "LIKE '%ab%'". Without a like object this condition
        // adds nothing.
        if("LIKE".equalsIgnoreCase(filterConditionDto.getType())){
            if(filterConditionDto.getLike() != null){
                sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append(filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(" '").
                    append(filterConditionDto.getLike().getPrefix() != null ? filterConditionDto.getLike().getPrefix():"").append(filterConditionDto.getValue()).append(filterConditionDto.getLike().getSuffix() !=null ? filterConditionDto.getLike().getSuffix():"").append("' ");
            }
        }else if("IN".equalsIgnoreCase(filterConditionDto.getType())){
            // For IN, the value is JSON array text. Ids in targetid and log_operator are written
            // without quotes; other columns quote each item. ["a","b"] gives ('a','b').
            String[] split = filterConditionDto.getValue().split("\",\"");
            if(split.length>0){
                StringBuffer str = new StringBuffer("(");
                String value = "";
                if("targetid".equals(filterConditionDto.getColumIndex()) || "log_operator".equals(filterConditionDto
                .getColumIndex())){
                    List<String> list = JSONArray.parseArray(filterConditionDto.getValue(),String.class);
                    for (String s : list) {
                        str.append(s).append(",");
                    }
                }else {
                    List<String> list = JSONArray.parseArray(filterConditionDto.getValue(),String.class);
                    for (String s : list) {
                        str.append("'").append(s).append("',");
                    }
                }
                // The last comma is cut and the list closed, so "(1,2," becomes "(1,2)".
                value = str.toString().substring(0, str.length() - 1);
                value = value + ")";
                switchDatabaseFieldIndex(filterConditionDto);
                sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append(filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(value).append(" ");
            }else if(split.length==0){
                sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append(filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(" (").append("'").append(filterConditionDto.getValue()).append("') ");
            }
        } else if("IS NULL".equalsIgnoreCase(filterConditionDto.getType()) || "IS NOT NULL".equalsIgnoreCase(filterConditionDto.getType())){
            // IS NULL and IS NOT NULL take no operand: the type text itself finishes the clause.
            sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append(filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(" ");
        } else if("BETWEEN".equalsIgnoreCase(filterConditionDto.getType())){
            // For BETWEEN, each JSON array item is written as " 'x' AND". Dropping the last three
            // characters removes the final "AND", so ["1","5"] gives "BETWEEN '1' AND '5' ".
            String[] split = filterConditionDto.getValue().split("\",\"");
            // between 和 and 搭配 栗：a between b and c
            StringBuffer stringBuffer = new StringBuffer();
            if(split.length>0){
                List<String> list = JSONArray.parseArray(filterConditionDto.getValue(),String.class);
                String str = "";
                for (String s : list) {
                    stringBuffer.append(" '").append(s).append("' AND");
                }
                str = stringBuffer.toString().substring(0, stringBuffer.length() - 3);
                sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append(filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(str).append(" ");
            } else if(split.length==0){
                // between 和 and 搭配 栗：a between b and c
                sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append(filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(" '").append(filterConditionDto.getValue()).append("' ");
            }
        } else  {
            // Other operators compare targetid and log_operator without quotes, as numbers. A
            // blank value is replaced by -1. Every other column gets a quoted value.
            if("targetid".equals(filterConditionDto.getColumIndex()) || "log_operator".equals(filterConditionDto
               .getColumIndex())){
                if(StringUtils.isNotBlank(filterConditionDto.getValue())){
                    sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append
                            (filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(" ").append(filterConditionDto.getValue()).append(" ");
                }else{
                    sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append
                            (filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(" ").append(-1).append(" ");
                }
            }else {
                sb.append(" ").append(getConnectCondition(filterConditionDto.getConnectCondition())).append(" ").append(filterConditionDto.getColumIndex()).append(" ").append(getQueryType(filterConditionDto.getType())).append(" '").append(filterConditionDto.getValue()).append("' ");
            }
        }
        return sb.toString();
    }

    /**
     * Maps operator to log_operator, date to log_date and result to log_result, ignoring case. Any
     * other key is left unchanged.
     */
    private void switchDatabaseFieldIndex(FilterConditionDto filterConditionDto) {
        if("operator".equalsIgnoreCase(filterConditionDto.getColumIndex())){
            filterConditionDto.setColumIndex("log_operator");
        } else if("date".equalsIgnoreCase(filterConditionDto.getColumIndex()) ){
            filterConditionDto.setColumIndex("log_date");
        } else if("result".equalsIgnoreCase(filterConditionDto.getColumIndex())){
            filterConditionDto.setColumIndex("log_result");
        }
    }

    /**
     * A blank type means equality.
     */
    private String getQueryType(String type) {
        if(StringUtils.isBlank(type)){
            return " = ";
        }else{
            return type;
        }
    }

    /**
     * A blank connector means AND, so a clause with no connector still joins the chain.
     */
    private String getConnectCondition(String connectCondition) {
        if(StringUtils.isBlank(connectCondition)){
            return " AND ";
        }else{
            return connectCondition;
        }
    }

    /**
     * 根据前端传递的module function mainid 获取详情中的数据 （详情中数据类型：‘list’表格数据，‘info’基本信息数据）
     * @param param GetDetailChangesparam
     * @return
     */
    @Override
    public List<Map<String, Object>> getDetailChanges(GetDetailChangesParam param) {
        // Passes a null Page, so the result holds every change row for the main id.
        return getDetailChangesMethod(param.getModule(),param.getFunction(),param.getMainid(),param.getDetailTransMethod(),null);
    }

    /**
     * 获取分页的数据
     * @param module
     * @param function
     * @param mainid
     * @param detailTransMethod
     * @param current
     * @param pageSize
     * @return
     */
    @Override
    public WeaTable getDetailChangePages(String module, String function, String mainid, String detailTransMethod, String current, String pageSize) {
        // Non-numeric current or pageSize values fall back to page 1 and size 10 through
        // Util.getIntValue.
        Integer pageNum = Util.getIntValue(current, 1);
        Integer size = Util.getIntValue(pageSize, 10);
        Page page = new Page(pageNum, size);
        List<Map<String,Object>> list = getDetailChangesMethod(module,function,mainid,null, page);
        // 查总条数
        String tableName = ElogServiceUtils.getTableName(module, function,true);
        // The total counts rows in the detail table for mainid. The list above always has exactly
        // one map, so the total is the count that reflects the number of change rows.
        Integer total = getLocalElogDaoMapper().queryAllChangesPageCounts(tableName, mainid);

        // 对list处理成wea需要的样子
        WeaTable weaTable = new WeaTable();
        // Column headers come from the first result map, not from a fixed list.
        weaTable.setColumns(getDetailColumns(list));
        PageInfo pageInfo = PageUtil.buildPage(pageNum, size);
        pageInfo.setList(list);
        pageInfo.setTotal(total);
        weaTable.setPageInfo(pageInfo);

        return weaTable;
    }

    /**
     * Reads the "detailcontexts" list from the first map and uses each entry's fieldname as both
     * the column key and its text. Gives no columns when the list or that entry is empty.
     */
    private List<WeaTableColumn> getDetailColumns(List<Map<String, Object>> list) {
        List<WeaTableColumn> columns = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(list)){
            List<Map> detailcontexts = (List<Map>) list.get(0).get("detailcontexts");
            if(CollectionUtils.isNotEmpty(detailcontexts)){
                for(Map map:detailcontexts){
                    WeaTableColumn weaTableColumn = new WeaTableColumn();
                    weaTableColumn.setColumn((String) map.get("fieldname"));
                    weaTableColumn.setText((String) map.get("fieldname"));
                    columns.add(weaTableColumn);
                }
            }
        }
        return columns;
    }

    /**
     * 获取变化详情
     * @param module
     * @param function
     * @param mainid
     * @param detailTransMethod
     * @param page
     * @return
     */
    public List<Map<String,Object>> getDetailChangesMethod(String module, String function, String mainid, String
    detailTransMethod, Page page){
        List<Map<String,Object>> list = new ArrayList<>();

        // The same module and function name two tables: true selects the change-detail table and
        // false the main log table.
        String tableName = ElogServiceUtils.getTableName(module, function,true);
        String maintableName = ElogServiceUtils.getTableName(module, function,false);
        // 获取主表数据
        List<Map> maps = getLocalElogDaoMapper().queryAllMainData(maintableName,mainid);
        // 数据转换
        maps = ElogSeviceSwitchUtils.getSwitchDatabaseData(maps);
        ElogSeviceSwitchUtils.changKey2Lower(maps);

        List<Map> allChangesData = new ArrayList<>();

        // 获取变更数据
        if(Objects.nonNull(page)){
            allChangesData = getLocalElogDaoMapper().queryAllChangesDataPages(tableName, mainid,page);
        }else{
            allChangesData = getLocalElogDaoMapper().queryAllChangesData(tableName, mainid);
        }
        // Keys are lowercased before the split below, which reads "isdetail" by its lowercase
        // name.
        ElogSeviceSwitchUtils.changKey2Lower(allChangesData);


        // 数据转换
        allChangesData = ElogSeviceSwitchUtils.getSwitchDatabaseData(allChangesData);
        // 根据isdetail 标识来区分主表数据还是明细表数据-0主表数据 1明细表数据
        List<Map> mainlist = new ArrayList<>();
        List<Map> detaillist = new ArrayList<>();
        List<Map> moduleInfo = new ArrayList<>();
        // An isdetail of "0" marks a main-table change. Any other non-null value marks a
        // detail-table change. Rows without the flag are left out of both lists.
        if(allChangesData != null && allChangesData.size()>0) {
            for (Map allChangesDatum : allChangesData) {
                Object o = allChangesDatum.get("isdetail");
                if(o != null) {
                    if ("0".equals(o.toString())) {
                        mainlist.add(allChangesDatum);
                    } else {
                        detaillist.add(allChangesDatum);
                    }
                }
            }
        }

        processDetailInfo(mainlist,detaillist,moduleInfo);

        // Main-table changes and the main rows are merged into one map. Detail results are then
        // added with putAll, so a key present in both takes the detail value.
        Map<String,Object> map = ElogSeviceSwitchUtils.switchChangeValue(mainlist,maps);

        // 处理明细数据
        Map<String, Object> detailMap = ElogSeviceSwitchUtils.switchDetailChangeValue(detaillist);
        map.putAll(detailMap);

        if(maps != null && maps.size()>0) {
            Map maininfoMap = maps.get(0);
            String operatetypename = (String) maininfoMap.get("operatetypename");
            String targetname = (String) maininfoMap.get("targetname");
            // A name of 2 to 9 digits is treated as a label id and replaced with its translation;
            // "12345" is looked up, while "7" and longer digit strings stay as they are.
            if(StringUtils.isNumeric(operatetypename) && operatetypename.length()>1 && operatetypename.length()<10){
                String transfOperatetypename = ElogSeviceSwitchUtils.transfLanguageLableid(Long.parseLong(operatetypename),operatetypename);
                maininfoMap.put("operatetypename",transfOperatetypename);
            }
            if(StringUtils.isNumeric(targetname) && targetname.length()>1 && targetname.length()<10){
                String transfTargetname = ElogSeviceSwitchUtils.transfLanguageLableid(Long.parseLong(targetname),targetname);
                maininfoMap.put("targetname",transfTargetname);
            }
            map.put("maininfo",maininfoMap);
            map.put("detailtitle","");
        }

        // The result always holds exactly one map, even when no rows were found.
        list.add(map);

        return list;
    }

    /**
     * First builds three lookups from commonTableInfo: table name to label id, field name to label
     * id, and field name to a values_kvpairs object that maps raw values to label ids. It then
     * rewrites tablename, fielddesc, oldvalue and newvalue in place on each change row. For
     * example, with kvpairs {"1":"5001"} an oldvalue of "1" becomes transfLanguageLableid(5001,
     * "1").
     */
    private void processDetailInfo(List<Map> mainlist, List<Map> detaillist, List<Map> commonTableInfo) {
        Map<String, Object> tablenameMap = new HashMap<>();
        Map<String, Object> fieldnameMap = new HashMap<>();
        Map<String, Object> valueMap = new HashMap<>();

        if (commonTableInfo != null && commonTableInfo.size() > 0) {
            for (Map commonTableInfoMap : commonTableInfo) {
                JSONObject commonTableInfoMapJs = JSONObject.parseObject(JSONObject.toJSONString(commonTableInfoMap));
                String tablename = commonTableInfoMapJs.getString("table_name");
                String tablename_labelid = commonTableInfoMapJs.getString("tablename_labelid");
                String fieldname = commonTableInfoMapJs.getString("field_name");
                String fieldname_labelid = commonTableInfoMapJs.getString("fieldname_labelid");
                String values_kvpairs = commonTableInfoMapJs.getString("values_kvpairs");

                fieldnameMap.put(fieldname,fieldname_labelid);

                if(StringUtils.isNotBlank(fieldname) && StringUtils.isNotBlank(values_kvpairs)) {
                    JSONObject jsonObject = JSONObject.parseObject(values_kvpairs);
                    valueMap.put(fieldname, jsonObject);
                }

                Object tablenameObj = tablenameMap.get(tablename);
                // Only the first label id seen for a table name is kept.
                if (tablenameObj == null) {
                    tablenameMap.put(tablename, tablename_labelid);
                }
            }
        }


        // 处理主表信息
        if(mainlist != null && mainlist.size()>0 && fieldnameMap.size() >0 && valueMap.size()>0) {
            for (Map mainlistMap : mainlist) {
                JSONObject mainMapJs = JSONObject.parseObject(JSONObject.toJSONString(mainlistMap));
                String fielddesc = mainMapJs.getString("fielddesc");
                String oldvalue = mainMapJs.getString("oldvalue");
                String newvalue = mainMapJs.getString("newvalue");

                if (fieldnameMap.get(fielddesc) != null) {
                    // 转多语言
                    mainlistMap.put("fielddesc",ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(fieldnameMap.get(fielddesc).toString()),fieldnameMap.get(fielddesc).toString()));
                }
                if(valueMap.get(fielddesc) != null) {
                    JSONObject jsonObject = JSONObject.parseObject(valueMap.get(fielddesc).toString());
                    String oldvalueStr = jsonObject.getString(oldvalue);
                    String newvalueStr = jsonObject.getString(newvalue);
                    // 转多语言
                    if (StringUtils.isNotBlank(oldvalueStr)){
                        mainlistMap.put("oldvalue",ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(oldvalueStr),oldvalue));
                    }
                    if (StringUtils.isNotBlank(newvalueStr)) {
                        mainlistMap.put("newvalue",ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(newvalueStr),newvalue));
                    }
                }
            }
        }

        // 处理明细表信息
        if(detaillist != null && detaillist.size()>0 && fieldnameMap.size() >0 && valueMap.size()>0) {
            for (Map detaillistMap : detaillist) {
                JSONObject mainMapJs = JSONObject.parseObject(JSONObject.toJSONString(detaillistMap));
                String tablename = mainMapJs.getString("tablename");
                String fielddesc = mainMapJs.getString("fielddesc");
                String oldvalue = mainMapJs.getString("oldvalue");
                String newvalue = mainMapJs.getString("newvalue");
                if(tablenameMap.get(tablename) != null) {
                    detaillistMap.put("tablename",ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(tablenameMap.get(tablename).toString()),tablenameMap.get(tablename).toString()));
                }
                if(fieldnameMap.get(fielddesc) != null) {
                    // 转多语言
                    detaillistMap.put("fielddesc",ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(fieldnameMap.get(fielddesc).toString()),fieldnameMap.get(fielddesc).toString()));
                }
                if(valueMap.get(fielddesc) != null) {
                    JSONObject jsonObject = JSONObject.parseObject(valueMap.get(fielddesc).toString());
                    String oldvalueStr = jsonObject.getString(oldvalue);
                    String newvalueStr = jsonObject.getString(newvalue);
                    // 转多语言
                    if (StringUtils.isNotBlank(oldvalueStr)){
                        detaillistMap.put("oldvalue",ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(oldvalueStr),oldvalue));
                    }
                    if (StringUtils.isNotBlank(newvalueStr)) {
                        detaillistMap.put("newvalue",ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(newvalueStr),newvalue));
                    }
                }
            }
        }
    }


    /**
     * 查询日志DateTable
     * @param param
     * @return
     */
    @Override
    public List queryLogList(ELogGetLogParam param) {
        LoggerContext context = new LoggerContext();
        context.setModuleName(param.getModule());
        context.setFunctionName(param.getFunction());
        context.setTenant_key(getTenantKey());
        // The page number is zero-based here for the offset arithmetic, and it is turned back into
        // the one-based number when the Page is created.
        int pagenum = Util.getIntValue(param.getCurrent(),1)-1;
        int size = Util.getIntValue(param.getPageSize(),10);
        int start = pagenum * size;
        int end = start + size;
        Page<Map> page = new Page<>(pagenum + 1, size);
        String limit =  " limit "+start+","+(end - start);
        String tableName = ElogServiceUtils.getTableName(param.getModule(),param.getFunction());
        List<Map> list = getLocalElogDaoMapper().queryElogList(page, context, null, tableName,null,"*");
        list = ElogSeviceSwitchUtils.getSwitchDatabaseData(list);
        return switchString(list);
    }

    @Override
    public List queryCardLogList(String data) {
        // Reads the raw request JSON directly rather than going through ElogBean. The keys used
        // are pageNum, pageSize, showColums, filterConditions, transMethod and authParams; a null
        // parse result leaves every value at its default.
        JSONObject map = JSONObject.parseObject(data);

        // 定义变量
        String module="",function="",pageNum="",pageSize="",dataset="",searchMap="",sColum = "",fColum="";
        String transMethod=null;
        List<ShowColumsDto> showColums = new ArrayList<>();
        List<FilterConditionDto> filterConditionDtos = new ArrayList<>();
        String authParams = "";
        Map jsonObject = new HashMap();

        // 取值
        if(map != null){
            module = map.getString("module");
            function = map.getString("function");

            pageNum = map.getString("pageNum");
            pageSize = map.getString("pageSize");
            searchMap = map.getString("searchMap");
            sColum = map.getString("showColums");
            showColums = JSONArray.parseArray(sColum, ShowColumsDto.class);
            fColum = map.getString("filterConditions");
            transMethod = map.getString("transMethod");
            filterConditionDtos = JSONArray.parseArray(fColum,FilterConditionDto.class);

            // 获取权限所需参数
            authParams = map.getString("authParams");
            jsonObject = JSONObject.parseObject(authParams);
        }

        LoggerContext context = new LoggerContext();
        context.setModuleName(module);
        context.setFunctionName(function);
        context.setTenant_key(getTenantKey().toLowerCase());

        // 所需sql过滤条件
        String sb = getQueryCondition(filterConditionDtos);
        logger.info("elog查询条件拼接sql：{}",sb);
        // 调用二开过滤方法
        sb = getCustomSql(transMethod,sb,"before");
        // 分页列表
        Page pages = new Page(ElogServiceUtils.getIntValue(pageNum,1), ElogServiceUtils.getIntValue(pageSize,10));
        int page = Util.getIntValue(pages.getPageNum()+"",1)-1;
        int size = Util.getIntValue(pages.getPageSize()+"",10);
        int start = page * size;
        int end = start + size;
        String limit =  " limit "+start+","+(end - start);
        String tableName = ElogServiceUtils.getTableName(module,function);
        List<Map> list = new ArrayList<>();
        Map<String,Object> countMap = new HashMap<>();
        list = getLocalElogDaoMapper().queryElogList(pages,context,null, tableName,sb,"*");
        countMap = getLocalElogDaoMapper().elogCount(context, tableName,sb);
        list = ElogSeviceSwitchUtils.getSwitchDatabaseData(list);
        // The result is a bare list, so the total is carried on the first row under "total". An
        // empty result carries no total.
        if(list != null && list.size()>0){
            list.get(0).put("total",ElogServiceUtils.getLongValue(countMap.get("counts")+"",0));
        }

        // 转换
        transUserInfo(list);
        // 语言转换
        transfLanguageData(list,showColums);

        List res = switchString(list);

        return res;
    }

    /**
     * For each row entry whose key matches a show column flagged with isTransfLanguage and whose
     * value is not null, the value is replaced in place. Numeric Integer, Long or String values
     * are treated as label ids. Non-numeric text is mapped to a localized operation word; for
     * example, "update", "edit" or "更新" becomes the label for 修改. Only existing keys are
     * overwritten.
     */
    public static List transfLanguageData(List<Map> lists, List<ShowColumsDto> showColums){
        if(lists != null && lists.size()>0 && showColums != null){
            for(Map map : lists) {
                if (map != null) {
                    Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        for (ShowColumsDto showColum : showColums) {
                            if (StringUtils.isNotBlank(showColum.getColumIndex()) && showColum.isTransfLanguage() && entry.getKey().equals(showColum.getColumIndex()) && !Objects.isNull(entry.getValue()) && StringUtils.isNumeric(entry.getValue().toString())) {
                                // Other numeric types, such as BigDecimal, are put back unchanged.
                                if (entry.getValue() instanceof Integer || entry.getValue() instanceof Long || entry.getValue() instanceof String) {
                                    map.put(entry.getKey(),ElogSeviceSwitchUtils.transfLanguageLableid(ElogServiceUtils.getLongValue(entry.getValue().toString()),entry.getValue().toString()));
                                }else{
                                    map.put(entry.getKey(), entry.getValue());
                                }
                            } else if (StringUtils.isNotBlank(showColum.getColumIndex()) && showColum.isTransfLanguage() && entry.getKey().equals(showColum.getColumIndex()) && !Objects.isNull(entry.getValue())) {
                                if ("add".equals(entry.getValue().toString()) || "创建".equals(entry.getValue().toString())) {
                                    map.put(entry.getKey(),I18nUtil.getI18nLabel(1111111,"新增"));
                                } else if ("read".equals(entry.getValue().toString()) || "view".equals(entry.getValue().toString()) || "查看".equals(entry.getValue().toString())) {
                                    map.put(entry.getKey(),I18nUtil.getI18nLabel(1111111,"查看"));
                                } else if ("edit".equals(entry.getValue().toString()) || "update".equals(entry.getValue().toString()) || "更新".equals(entry.getValue().toString())) {
                                    map.put(entry.getKey(),I18nUtil.getI18nLabel(1111111,"修改"));
                                } else if ("delete".equals(entry.getValue().toString()) || "删除".equals(entry.getValue().toString())) {
                                    map.put(entry.getKey(),I18nUtil.getI18nLabel(63254,"删除"));
                                } else if (entry.getValue().toString().contains("取消关联标签 ")) {
                                    String val = entry.getValue().toString().replace("取消关联标签 ",I18nUtil.getI18nLabel(1111111,"取消关联标签 ") + " ");
                                    map.put(entry.getKey(),val);
                                } else if (entry.getValue().toString().contains("关联标签 ")) {
                                    String val = entry.getValue().toString().replace("关联标签 ",I18nUtil.getI18nLabel(1111111,"关联标签 ") + " ");
                                    map.put(entry.getKey(),val);
                                }
                            }
                        }
                    }
                }
            }
        }
        return lists;
    }

    /**
     * 查询日志分页显示总数
     * @param module
     * @param function
     * @return
     */
    @Override
    public Map countLog(String module, String function) {
        // Counts every row of the main log table for this module and function, with no condition
        // text.
        LoggerContext context = new LoggerContext();
        context.setModuleName(module);
        context.setFunctionName(function);
        context.setTenant_key(getTenantKey());
        String tableName = ElogServiceUtils.getTableName(module,function);
        return getLocalElogDaoMapper().elogCount(context, tableName,null);
    }

    @Override
    public List queryDetailLogList(String module, String function, String current, String pageSize, String condition, String mainId) {
        // The main id goes into the context's uuid. The page becomes a "limit offset,size" text;
        // for example, current 3 with size 10 gives " limit 20,10".
        LoggerContext context = new LoggerContext();
        context.setModuleName(module);
        context.setFunctionName(function);
        context.setTenant_key(getTenantKey());
        context.setUuid(mainId);
        int page = Util.getIntValue(current,1)-1;
        int size = Util.getIntValue(pageSize,10);
        int start = page * size;
        int end = start + size;
        String limit =  " limit "+start+","+(end - start);
        String tableName = ElogServiceUtils.getTableName(module,function,true);
        List<Map> list = getLocalElogDaoMapper().queryDetailElogList(context,limit, tableName,null);
        // 转换数据库
        list = ElogSeviceSwitchUtils.getSwitchDatabaseData(list);
        list = switchString(list);
        return list;
    }

    @Override
    public Map countDestailLog(String module, String function, String mainId) {
        // Counts detail-table rows for the main id passed in the context's uuid.
        LoggerContext context = new LoggerContext();
        context.setModuleName(module);
        context.setFunctionName(function);
        context.setTenant_key(getTenantKey());
        context.setUuid(mainId);
        String tableName = ElogServiceUtils.getTableName(module,function,true);
        return getLocalElogDaoMapper().elogDetailCount(context, tableName,null);
    }

    @Override
    public WeaTable queryElogTraceInfo(String traceId, String module, String function, Integer currentPage, Integer pageSize, String traceTransMethod) {
        // A blank traceId returns an empty WeaTable with no page info.
        WeaTable weaTable = new WeaTable();
        if(StringUtils.isNotEmpty(traceId)){
            // 根据traceId查询链路追踪数据
            String tableName = ElogServiceUtils.getTableName(module,function);
            // The offset is zero-based: page 2 with size 20 starts at row 20.
            Integer offset = (currentPage-1)*pageSize;
            List<Map> list = getLocalElogDaoMapper().queryElogTraceInfo(traceId,tableName,offset,pageSize);
            for (Map map : list) {
                // Adds a display name beside each row's module key using getModuleName.
                if(map.get("modulename") != null){
                    map.put("modulenamespan",ElogSeviceSwitchUtils.getModuleName(map.get("modulename").toString()));
                }
            }

            int count = getLocalElogDaoMapper().queryElogTraceInfoCount(traceId,tableName);
            PageInfo pageInfo = PageUtil.buildPage(currentPage,pageSize);
            pageInfo.setList(list);
            pageInfo.setTotal(count);
            weaTable.setPageInfo(pageInfo);
        }

        return weaTable;
    }

    /**
     * 根据自定义 module function field isDetail 获取log elog 日志以及明细表日志
     * @param module
     * @param function
     * @param field
     * @param value
     * @param isDetail
     * @return
     */
    @Override
    public List queryLogInfoByCustom(String module, String function, String field, String value,boolean isDetail) {
        // Only the column name is written into the condition text, after sqlCheck. The value
        // travels as a separate argument that the #{value} placeholder refers to. A blank field or
        // value returns an empty list without querying.
        List list = new ArrayList<>();
        // 获取tableName
        String tableName = ElogServiceUtils.getTableName(module,function,isDetail);
        if(StringUtils.isNotBlank(field) && StringUtils.isNotBlank(value)) {
            StringBuffer sql = new StringBuffer();
            // 防sql注入：字段须是合法列名，值作为参数传入
            ElogServiceUtils.sqlCheck(field);
            sql.append(field).append(" = #{value} ");

            list = getLocalElogDaoMapper().queryLogInfoByCustom(tableName,sql.toString(),value);

        }
        return list;
    }


    /**
     * 根据自定义 module function field isDetail 获取log elog 日志以及明细表日志
     * @param module
     * @param function
     * @param field
     * @param value
     * @return
     */
    @Override
    public List queryLogInfoByCustom(String module,String function,String field,String value) {
        // Searches the main log table, because isDetail is false.
        return queryLogInfoByCustom(module,function,field,value,false);
    }


    /**
     * Replaces every non-null value with its String.valueOf text in place through entry.setValue,
     * and leaves nulls as they are. The returned list holds the same map objects, and a null input
     * returns null.
     */
    public List switchString(List<Map> list) {
        if(list != null) {
            return list.stream().map(
                    m ->
                    {
                        Set<Map.Entry> en = m.entrySet();
                        for (Map.Entry entry : en) {
                            if(entry.getValue() != null) {
                                entry.setValue(String.valueOf(entry.getValue()));
                            }
                        }
                        return m;
                    }
            ).collect(Collectors.toList());
        }
        return list;
    }

    /**
     * Keeps the recognised names from a comma list, ignoring case. Most names come back lowercase,
     * but log_result, old_content and link_type become logResult, oldContent and linkType. For
     * example, "ClientIP,log_result,foo" gives ["clientip","logResult"]. Returns null when no name
     * is recognised.
     */
    private String[] getESfields(String value) {
        String[] split = value.split(",");
        List<String> list = new ArrayList<>();

        for (String s : split) {
            switch (s.toLowerCase()) {
                case "interfacename":
                    list.add("interfacename");
                    break;
                case "operatetype":
                    list.add("operatetype");
                    break;
                case "operatedesc":
                    list.add("operatedesc");
                    break;
                case "params":
                    list.add("params");
                    break;
                case "clientip":
                    list.add("clientip");
                    break;
                case "groupnamelabel":
                    list.add("groupnamelabel");
                    break;
                case "redoservice":
                    list.add("redoservice");
                    break;
                case "redocontext":
                    list.add("redocontext");
                    break;
                case "cancelservice":
                    list.add("cancelservice");
                    break;
                case "cancelcontext":
                    list.add("cancelcontext");
                    break;
                case "device":
                    list.add("device");
                    break;
                case "groupid":
                    list.add("groupid");
                    break;
                case "belongmainid":
                    list.add("belongmainid");
                    break;
                case "requesturl":
                    list.add("requesturl");
                    break;
                case "requesturi":
                    list.add("requesturi");
                    break;
                case "log_result":
                    list.add("logResult");
                    break;
                case "fromterminal":
                    list.add("fromterminal");
                    break;
                case "resultdesc":
                    list.add("resultdesc");
                    break;
                case "old_content":
                    list.add("oldContent");
                    break;
                case "link_type":
                    list.add("linkType");
                    break;
                default:
                    break;
            }
        }
        if(list.size()>0){
            String[] strings = list.toArray(new String[list.size()]);
            return strings;
        }
        return null;
    }
}
