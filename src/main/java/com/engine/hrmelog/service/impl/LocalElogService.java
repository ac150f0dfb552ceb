/*
 * Writes operation-log records to per-module tables through a mapper proxy. insertLocalElog is the
 * main path: it turns the context's custom info into extra columns and bound parameters,
 * normalizes the context, and skips the write if the id already exists. Otherwise it inserts the
 * main row, then sends the detail rows in batches of fifty. Table names join module and function
 * names with an underscore and a "logs" or "logs_detail" suffix. Oracle gets special SQL because
 * databaseId, read once when the class loads, is compared against "oracle". A second, string-built
 * SQL path builds the detail insert as one literal statement.
 */
package com.engine.hrmelog.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.LoggerDetailContext;
import com.engine.hrmelog.mapper.LocalElogAopDaoMapper;
import com.engine.hrmelog.service.ILocalElogService;
import com.engine.hrmelog.util.ElogServiceUtils;
import com.engine.hrmelog.util.ElogUtils;
import com.engine.hrmelog.util.db.IdGenerator;
import com.engine.hrmelog.util.db.MapperProxyFactory;
import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

import weaver.conn.RecordSet;

/**
 * 日志 本地实现类
 */
public class LocalElogService implements ILocalElogService {
    private static final Logger logger = LoggerFactory.getLogger(LocalElogService.class);

    /**
     * Asks MapperProxyFactory for the mapper on every call instead of keeping it in a field, so
     * each database step below makes its own getProxy call.
     */
    private LocalElogAopDaoMapper getLocalElogAopDaoMapper() {
        return MapperProxyFactory.getProxy(LocalElogAopDaoMapper.class);
    }

    /**
     * Static, so the database type is read from a new RecordSet once per class load; every
     * Oracle-versus-other branch in this class depends on it.
     */
    private static final String databaseId = new RecordSet().getDBType();

    @Override
    public <T> int insertLocalElog(LoggerContext<T> context) {
        // A missing uuid is filled with a random UUID without dashes, giving 32 hex characters;
        // detail rows later store it as their main-row link.
        if (StringUtils.isEmpty(context.getUuid())) {
            context.setUuid(UUID.randomUUID().toString().replace("-", ""));
        }
        //处理自定义参数
        String cusColumns = "";
        // Custom values are never written into SQL text. With keys a and b, cusColumns becomes ",
        // a, b" and cusValus becomes ",#{cusValueList[0]},#{cusValueList[1]}", and the mapper
        // binds those values by index.
        String cusValus = "";
        // 自定义值作为参数传入：cusValus 中为 #{cusValueList[i]} 占位
        List<String> cusValueList = new ArrayList<>();
        if (context.getCustomInfo() != null) {
            // Serialising to JSON and parsing back turns any custom info object into a JSONObject,
            // whose key set gives the column names.
            JSONObject custom = JSONObject.parseObject(JSON.toJSONString(context.getCustomInfo()));
            List<String> clobFieldList = context.getClobFieldList();
            for (String key : custom.keySet()) {
                // Each key is passed to ElogServiceUtils.sqlCheck before it is joined into the
                // column list, because keys become raw column names.
                ElogServiceUtils.sqlCheck(key);
                cusColumns = cusColumns + ", " + key;
                String keystr = custom.getString(key);
                // The index is read before the add, so each placeholder number equals the position
                // its value takes in cusValueList.
                int index = cusValueList.size();
                String param = "#{cusValueList[" + index + "]}";
                cusValueList.add(keystr);
                if ("oracle".equals(databaseId)) {
                    // Oracle only: keys named in clobFieldList are wrapped in TO_CLOB and bound
                    // with jdbcType=CLOB, and this check comes before the date check.
                    if (!CollectionUtils.isEmpty(clobFieldList) && clobFieldList.contains(key)) {
                        //处理clob类字段
                        cusValus = cusValus + ",TO_CLOB( #{cusValueList[" + index + "],jdbcType=CLOB} )";
                    } else if (checkStrIsDate(keystr)) {
                        // A value that parses as "yyyy-MM-dd HH:mm:ss" is converted by TO_DATE, so
                        // Oracle stores a date rather than text.
                        cusValus = cusValus + ",TO_DATE(" + param + ", 'SYYYY-MM-DD HH24:MI:SS')";
                    } else {
                        cusValus = cusValus + "," + param;
                    }
                } else {
                    cusValus = cusValus + "," + param;
                }
            }
        }

        // 整理context
        normalizationContext(context);
        //判断是否重复插入
        String tableName = context.getModuleName() + '_' + context.getFunctionName() + "logs";
        // Normalization runs first, so a non-numeric operator or target id fails in Long.parseLong
        // before any query. The duplicate check is by context id; a hit returns 1 without writing
        // anything.
        Integer id = getLocalElogAopDaoMapper().queryElogContextById(context.getId(), tableName);
        if (id!=null){
            return 1;
        }

        // 主表插入
        int count = getLocalElogAopDaoMapper().insertElogContext(context, cusColumns, cusValus, cusValueList,
                tableName);
        // Details are written only for a non-empty list. insertBatchDetailPrepared reads element
        // 0, so it must not get an empty list.
        if (!CollectionUtils.isEmpty(context.getDetailContexts())) {
            // 明细表插入
            String detailTableName = context.getModuleName() + '_' + context.getFunctionName() + "logs_detail";

            insertBatchDetailPrepared(detailTableName, context);
        }
        return count;
    }

    /**
     * Prepares every detail row in place, then inserts them in batches of fifty through one of two
     * mapper statements, depending on whether the first row has custom info.
     */
    private void insertBatchDetailPrepared(String detailTableName,LoggerContext context){
        List<LoggerDetailContext> detailContexts = context.getDetailContexts();
        Boolean hasCustonInfo = false;
        String cusColumns = "";
        Set<String> cusKeys = new LinkedHashSet<>();

        // Only the first row decides whether custom columns exist and which ones. The
        // LinkedHashSet keeps that key order so every row's values line up with cusColumns.
        if (Objects.nonNull(detailContexts.get(0).getCustomDetailInfo())) {
            hasCustonInfo = true;
            //处理自定义参数
            JSONObject custom = JSONObject.parseObject(JSON.toJSONString(detailContexts.get(0).getCustomDetailInfo()));
            for (String key : custom.keySet()) {
                ElogServiceUtils.sqlCheck(key);
                cusColumns = cusColumns + ", " + key;
                cusKeys.add(key);
            }
        }
        for (LoggerDetailContext detailContext : detailContexts) {
            if (StringUtils.isNotEmpty(detailContext.getNewValue())) {
                // Removes characters in the Unicode emoticon and pictograph blocks, here and for
                // the three fields below, before the rows are stored.
                String str = detailContext.getNewValue().replaceAll("[\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}]", "");
                detailContext.setNewValue(str);
            }
            if (StringUtils.isNotEmpty(detailContext.getOldValue())) {
                String str = detailContext.getOldValue().replaceAll("[\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}]", "");
                detailContext.setOldValue(str);
            }
            if (StringUtils.isNotEmpty(detailContext.getNewRealValue())) {
                String str = detailContext.getNewRealValue().replaceAll("[\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}]", "");
                detailContext.setNewRealValue(str);
            }
            if (StringUtils.isNotEmpty(detailContext.getOldRealValue())) {
                String str = detailContext.getOldRealValue().replaceAll("[\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}]", "");
                detailContext.setOldRealValue(str);
            }
            // Tenant and creator come from the main context; creator uses logOperator, which
            // normalizationContext set earlier. Each row gets a fresh generated id.
            detailContext.setTenant_key(context.getTenant_key());
            detailContext.setCreate_time(new Date());
            detailContext.setUpdate_time(new Date());
            detailContext.setCreator(context.getLogOperator());
            detailContext.setId(IdGenerator.generate());
            if (hasCustonInfo) {
                //处理自定义参数：按首行的列取值，作为参数传入
                String cusValus = "";
                List<String> cusValueList = new ArrayList<>();
                JSONObject custom = JSONObject.parseObject(JSON.toJSONString(detailContext.getCustomDetailInfo()));

                // Values are looked up by the first row's keys, so a row lacking a key, or whose
                // custom info is null, binds null for that column. Keys the first row lacks are
                // dropped.
                for (String key : cusKeys) {
                    // The "item." prefix lets the batch statement reach each row's own
                    // cusValueList while iterating the partition.
                    cusValus = cusValus + ",#{item.cusValueList[" + cusValueList.size() + "]}";
                    cusValueList.add(custom == null ? null : custom.getString(key));
                }
                detailContext.setCusValus(cusValus);
                detailContext.setCusValueList(cusValueList);
            }
        }
        if (hasCustonInfo) {
            // Lists.partition returns views of fifty rows; 120 rows become batches of 50, 50 and
            // 20, and each batch is one mapper call.
            List<List<LoggerDetailContext>> partition = Lists.partition(detailContexts, 50);
            for (int i = 0; i < partition.size(); i++) {
                getLocalElogAopDaoMapper().insertElogDetailPreparedHasCustonInfo(detailTableName, partition.get(i), context.getUuid(), cusColumns);
            }
        } else {
            List<List<LoggerDetailContext>> partition = Lists.partition(detailContexts, 50);
            partition.forEach(part -> getLocalElogAopDaoMapper().insertElogDetailPrepared(detailTableName, part, context.getUuid()));
        }
    }

    /**
     * 对LoggerContext进行整理
     * @param context
     */
    private <T> void normalizationContext(LoggerContext<T> context) {
        // 参数压缩
        String params = "";
        // A paramsStr that is already set wins. Otherwise params are serialised to JSON and
        // compressed with ElogUtils.compress, and with neither the field becomes "".
        if (StringUtils.isNotEmpty(context.getParamsStr())) {
            params = context.getParamsStr();
        }else if(context.getParams()!=null) {
            params = ElogUtils.compress(JSONObject.toJSONString(context.getParams()));
        }
        context.setParamsStr(params);
        // Cancel and redo strings are kept if not blank. Otherwise they are built from the objects
        // as JSON, or set to "" when the object is null.
        if (StringUtils.isBlank(context.getCancelContextStr())) {
            context.setCancelContextStr(context.getCancelContext() == null? "" : JSONObject.toJSONString(context.getCancelContext()));
        }
        if (StringUtils.isBlank(context.getRedoContextStr())) {
            context.setRedoContextStr(context.getRedoContext() == null? "" : JSONObject.toJSONString(context.getRedoContext()));
        }
        if (StringUtils.isEmpty(context.getOperatedesc())) {
            context.setOperatedesc("");
        }else {
            String str = context.getOperatedesc().replaceAll("[\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}]", "");
            context.setOperatedesc(str);
        }

        if (Objects.isNull(context.getDate())) {
            context.setDate(new Date());
        }
        // An empty operator or target id is stored as -1. Any other value must parse as a long or
        // the insert stops here.
        if (StringUtils.isEmpty(context.getOperator())) {
            context.setLogOperator(-1l);
        }else {
            context.setLogOperator(Long.parseLong(context.getOperator()));
        }
        if (StringUtils.isEmpty(context.getTargetId())) {
            context.setLogTargetid(-1l);
        }else {
            context.setLogTargetid(Long.parseLong(context.getTargetId()));
        }
        if (StringUtils.isEmpty(context.getClientIp())) {
            context.setClientIp("127.0.0.1");
        }
        if (Objects.isNull(context.getCreate_time())){
            context.setCreate_time(new Date());
        }
        if (Objects.isNull(context.getUpdate_time())){
            context.setUpdate_time(new Date());
        }
        if (Objects.isNull(context.getDelete_type())){
            context.setDelete_type(0);
        }
    }

    /**
     * Builds one INSERT for all detail rows with values inlined as literals. Failures are logged
     * together with the SQL, not rethrown.
     */
    private void insertBatchDetailSql(String detailTableName, LoggerContext context){
        String standardField = "id, mainid, uuid, tablename, fieldname, newvalue, oldvalue, fielddesc, showorder, dataid, belongDataid, isDetail, tenant_key," +
                "creator, newRealValue, oldRealValue," +
                "tableNameDesc, tableNameLabelId,fieldNameLabelId, create_time, update_time";
        Boolean hasCustonInfo = false;

        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ")
                .append(detailTableName)
                .append("(").append(standardField);

        List<LoggerDetailContext> detailContexts = context.getDetailContexts();
        // Custom column names come from the first row's key set, and each row's own key set
        // supplies its values. All rows must therefore share the same keys in the same order.
        if (Objects.nonNull(detailContexts.get(0).getCustomDetailInfo())) {
            hasCustonInfo = true;
            String cusColumns = "";
            //处理自定义参数
            JSONObject custom = JSONObject.parseObject(JSON.toJSONString(detailContexts.get(0).getCustomDetailInfo()));

            for (String key : custom.keySet()) {
                cusColumns = cusColumns + ", " + key;
            }
            sb.append(cusColumns);
        }
        sb.append(")");
        // Oracle receives "SELECT ... from dual" rows joined by UNION ALL. Other databases receive
        // parenthesised tuples joined by commas after VALUES.
        if ("oracle".equalsIgnoreCase(databaseId)) {
            sb.append(" ").append(String.join(" UNION ALL ", getBatchInsertValue(context, hasCustonInfo, true)));
        } else {
            sb.append(" VALUES ").append(String.join(",", getBatchInsertValue(context, hasCustonInfo, false)));
        }
        try{
            getLocalElogAopDaoMapper().batchInsertDetail(sb.toString());
        }catch (Exception e){
            logger.error("明细批量添加sql是:{},批量插入明细失败，{}",sb.toString(),e.getMessage(),e);
        }

    }


    /**
     * Returns one SQL fragment per detail row in the standardField column order: id, main uuid,
     * row uuid, and so on. It ends with two timestamps taken from a single clock reading, so
     * create and update times are equal.
     */
    private List<String> getBatchInsertValue(LoggerContext context, boolean hasCustomInfo, boolean isOracle) {
        LocalDateTime localDateTime = LocalDateTime.now();
        String nowDate = localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        List<LoggerDetailContext> detailContexts = context.getDetailContexts();
        List<String> batchValue = new ArrayList<>();
        for (LoggerDetailContext detailContext : detailContexts) {
            detailContext.setTenant_key(context.getTenant_key());
            detailContext.setCreator(context.getLogOperator());
            detailContext.setId(IdGenerator.generate());
            StringBuilder sb = new StringBuilder();
            sb.append(isOracle ? " SELECT " : " ( ");
            // String.valueOf makes null fields into the text "null", and appending a null from
            // transferString does the same, so such columns store 'null' inside quotes.
            sb.append(detailContext.getId()).append(",'").append(transferString(String.valueOf(context.getUuid()))).append("'")
                    .append(",'").append(transferString(String.valueOf(detailContext.getUuid()))).append("'").append(",'").append(transferString(String.valueOf(detailContext.getTableName()))).append("'")
                    .append(",'").append(transferString(String.valueOf(detailContext.getFieldName()))).append("'").append(",'").append(transferString(detailContext.getNewValue())).append("'")
                    .append(",'").append(transferString(detailContext.getOldValue())).append("'").append(",'").append(transferString(String.valueOf(detailContext.getFieldDesc()))).append("'")
                    .append(",'").append(transferString(String.valueOf(detailContext.getShoworder()))).append("'").append(",'").append(transferString(String.valueOf(detailContext.getDataid()))).append("'")
                    .append(",'").append(transferString(String.valueOf(detailContext.getBelongDataid()))).append("'").append(",'").append(transferString(String.valueOf(detailContext.getIsDetail()))).append("'")
                    .append(",'").append(transferString(String.valueOf(detailContext.getTenant_key()))).append("'").append(",'").append(transferString(String.valueOf(detailContext.getCreator()))).append("'")
                    .append(",'").append(transferString(detailContext.getNewRealValue())).append("'").append(",'").append(transferString(detailContext.getOldRealValue())).append("'")
                    .append(",'").append(transferString(String.valueOf(detailContext.getTableNameDesc()))).append("'").append(",'").append(transferString(String.valueOf(detailContext.getTableNameLabelId()))).append("'")
                    .append(",'").append(transferString(String.valueOf(detailContext.getFieldNameLabelId()))).append("'").append(",").append(handleValue(nowDate, databaseId))
                    .append(",").append(handleValue(nowDate, databaseId));

            if (hasCustomInfo) {
                //处理自定义参数
                String cusValus = "";
                JSONObject custom = JSONObject.parseObject(JSON.toJSONString(detailContext.getCustomDetailInfo()));

                for (String key : custom.keySet()) {
                    String keystr = custom.getString(key);
                    // Quotes in custom values are doubled, so O'Brien becomes O''Brien inside the
                    // literal. These values skip transferString's handling of "#{".
                    if (StringUtils.isNotEmpty(keystr) && keystr.contains("'")) {
                        keystr = keystr.replace("'", "''");
                    }
                    cusValus = cusValus + ",'" + keystr + "'";
                }
                sb.append(cusValus);
            }
            String sql = isOracle ? sb.append(" from dual ").toString() : sb.append(")").toString();
            batchValue.add(sql);
        }
        return batchValue;
    }

    /**
     * Puts backslashes before each "#{" so the mapper won't read it as a parameter placeholder,
     * then doubles single quotes. Null and empty strings come back unchanged.
     */
    private String transferString(String str) {
        if (StringUtils.isNotEmpty(str)) {
            str = str.replaceAll("#\\{", "\\\\\\\\#{");
            if (str.contains("'")) {
                str = str.replace("'", "''");
            }
        }
        return str;
    }

    /**
     * Formats the timestamp literal for the detected database. Oracle gets TO_DATE, the other
     * three named types a quoted string, and any other value the bare text.
     */
    private String handleValue(String nowDate, String databaseId) {
        switch (databaseId) {
            case "mysql":
                return "'" + nowDate + "'";
            case "oracle":
                return "TO_DATE('" + nowDate + "','YYYY-MM-DD HH24:MI:SS')";
            case "sqlserver":
                return "'" + nowDate + "'";
            case "postgresql":
                return "'" + nowDate + "'";
            default:
                return nowDate;
        }
    }

    /**
     * Inserts a single detail row under mainId, with custom columns bound by placeholder the same
     * way as the main row. Only the row id is set here; tenant, creator and times are left as the
     * caller set them.
     */
    @Override
    public <T> int insertElogDetail(LoggerDetailContext<T> loggerDetailContext, String mainId, String detailTableName){
        String cusColumns = "";
        String cusValus = "";
        List<String> cusValueList = new ArrayList<>();
        if (loggerDetailContext.getCustomDetailInfo() != null) {
            //处理自定义参数
            JSONObject custom = JSONObject.parseObject(JSON.toJSONString(loggerDetailContext.getCustomDetailInfo()));

            for (String key : custom.keySet()) {
                ElogServiceUtils.sqlCheck(key);
                cusColumns = cusColumns + ", " + key;
                cusValus = cusValus + ",#{cusValueList[" + cusValueList.size() + "]}";
                cusValueList.add(custom.getString(key));
            }
        }
        loggerDetailContext.setId(IdGenerator.generate());
        return getLocalElogAopDaoMapper().insertElogDetail(loggerDetailContext, mainId, cusColumns, cusValus, cusValueList, detailTableName);

    }

    /**
     * Strict match on "yyyy-MM-dd HH:mm:ss": a date-only string, a blank string or any parse
     * failure returns false.
     */
    public static Boolean checkStrIsDate(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        } else {
            try {
                LocalDateTime.parse(str, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }


    /**
     * Builds the same module_function + "logs" name that insertLocalElog builds inline.
     */
    private String getElogTableName(String moduleName, String functionName) {
        return moduleName + '_' + functionName + "logs";
    }

}
