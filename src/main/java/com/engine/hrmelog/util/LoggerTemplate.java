/*
 * Prepares a LoggerContext for the log listener. write fills empty module, function, id, uuid,
 * operator, tenant and target fields with defaults. It then diffs each TableChangeBean's old and
 * new objects into LoggerDetailContext rows and passes the context to
 * LoggerMessageListener.receiveold. Both objects are serialized to JSON and compared field by
 * field, with @ApiModel, @ApiModelProperty and @ElogTransform supplying labels, ignore flags,
 * value-to-text maps and list expansion. module and function are per-instance defaults that must
 * be set before write, while applicationName and publishkitGroup are static, shared by every
 * instance, and feed the localQueue name derived on the first write.
 */
package com.engine.hrmelog.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.engine.hrmelog.annotation.ApiModel;
import com.engine.hrmelog.annotation.ApiModelProperty;
import com.engine.hrmelog.annotation.ElogTransform;
import com.engine.hrmelog.async.LoggerMessageListener;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.LoggerDetailContext;
import com.engine.hrmelog.entity.dto.TableChangeBean;
import com.engine.hrmelog.util.db.IdGenerator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.hrm.User;

/**
 * 日志客户端上报模板
 */
public class LoggerTemplate {

    /**
     * 功能名称，默认common
     */
    protected String function = "common";

    /**
     * 模块
     */
    protected String module;

    /**
     * 日志中心队列名称
     */
    protected String logCenterQueue = "Elog_cneterlogQueue";

    public static final String AUDITLOGQUEUE = "AuditLog";

    /**
     * Prefix of the default local queue name built in write when no moduleName is set.
     */
    public static final String ELOG = "Elog";
    /**
     * 本地队列名称
     */
    protected String localQueue;
    /**
     * 模块名称
     */
    protected String moduleName;
    /**
     * Static, so setApplicationName on any instance changes the value seen by every
     * LoggerTemplate.
     */
    protected static String applicationName;

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    private static final Logger logger = LoggerFactory.getLogger(LoggerTemplate.class);
    /**
     * publish分组
     */
    protected static String publishkitGroup;
    /**
     * Like applicationName, this static value is shared by all instances and is appended to the
     * local queue name in write.
     */
    public void setPublishkitGroup(String publishkitGroup) {
        this.publishkitGroup = publishkitGroup;
    }
    public String getPublishkitGroup() {
        return publishkitGroup;
    }

    /**
     * Each template owns its own listener, and write hands every prepared context to it.
     */
    LoggerMessageListener loggerMessageListener = new LoggerMessageListener();

    /**
     * Single-context write that delegates with isLocal set to true.
     */
    public void write(LoggerContext context) {
        write(context, true);
    }

    /**
     *   日志上报
     * @param context
     *          日志上下文内容
     */
    public void write(LoggerContext context, boolean isLocal) {
        // Example: with no moduleName, applicationName "hrm" and publishkitGroup "g1", the local
        // queue becomes "EloghrmLocalQueueg1"; a null applicationName or group is concatenated as
        // the text "null".
        String elogLocalQueue = ELOG + this.applicationName;
        // The name is computed only while localQueue is empty, so a value from setLocalQueue or an
        // earlier write is kept even if moduleName or the static fields change later.
        if (StringUtils.isEmpty(localQueue)) {
            // 日志暂时存入本地队列名称
            this.localQueue = (StringUtils.isNotEmpty(moduleName)? moduleName + "LocalQueue" + publishkitGroup : elogLocalQueue + "LocalQueue" + publishkitGroup);
        }
        // Any exception from preparing or handing off the context is logged and swallowed, so
        // callers never see a failed write, and in the list overloads the remaining contexts are
        // still written.
        try {
            // 1：参数组装
            handleContext(context);
            // 2：交由监听器写入日志
            loggerMessageListener.receiveold(context);
        } catch (Exception e) {
            logger.error("日志写入方法异常！{}", e.getMessage(), e);
        }
    }

    /**
     * 组装日志参数
     *
     * @param context
     */
    private void handleContext(LoggerContext context){
        // 模块名称
        if (StringUtils.isEmpty(context.getModuleName())) {
            context.setModuleName(module);
        }
        // 功能名称
        if (StringUtils.isEmpty(context.getFunctionName())) {
            context.setFunctionName(function);
        }

        // Ids of zero or below count as unset and receive a new value from IdGenerator; positive
        // ids supplied by the caller are kept.
        if (context.getId() <= 0) {
            context.setId(IdGenerator.generate());
        }
        if (StringUtils.isEmpty(context.getUuid())) {
            // A random UUID with its four hyphens removed, giving 32 hex characters.
            context.setUuid(UUID.randomUUID().toString().replace("-", ""));
        }
        context.setTempParams(null);
        // UID of the user, or "0" when the context has no user; the string is never empty, so the
        // check below always fills an empty operator with it.
        String employeeId = Optional.ofNullable(context.getUser()).map(User::getUID).orElse(0).toString();
        // Fixed tenant value used for every context whose tenant_key is empty.
        String tenantKey = "all_teams";
        // Empty when there is no user, in which case an empty operatorName is left as it is.
        String userName = Optional.ofNullable(context.getUser()).map(User::getUsername).orElse("");
        if (StringUtils.isEmpty(context.getOperator())
                && StringUtils.isNotEmpty(employeeId)) {
            context.setOperator(employeeId);
        }
        if (StringUtils.isEmpty(context.getTenant_key())
                && StringUtils.isNotEmpty(tenantKey)) {
            context.setTenant_key(tenantKey);
        }
        if (StringUtils.isEmpty(context.getOperatorName())
                && StringUtils.isNotEmpty(userName)) {
            context.setOperatorName(userName);
        }

        // 操作人、目标为空时置为-1
        if (StringUtils.isBlank(context.getOperator()) || "null".equals(context.getOperator())) {
            // Reached for an operator that is whitespace only or the literal text "null", because
            // an empty one was already filled from employeeId; for example " " becomes "-1".
            // Target ids follow the same rule below.
            context.setOperator("-1");
        }
        if (StringUtils.isBlank(context.getTargetId()) || "null".equals(context.getTargetId())) {
            context.setTargetId("-1");
        }

        // 初始化RPC信息
        ElogUtils.initRpcInfo(context);

        // ----------------------------------------日志上报组装日志ChangeValue----------------------------------------------
        List<TableChangeBean> changeBeans = context.getChangeValues();
        // Detail rows for all change beans of this context; they replace the context's detail
        // contexts only if at least one row is produced.
        List<LoggerDetailContext> valueChangeList = new ArrayList<>();
        // One counter across all change beans, so rows from later beans continue the numbering of
        // earlier ones; rows built in analyticListMethod use their own counter.
        int showOrder = 0;
        if (changeBeans != null) {
            for (TableChangeBean changeBean : changeBeans) {
                // Null beans and beans with both sides null produce no rows.
                if (changeBean == null || (changeBean.getNewValue() == null && changeBean.getOldValue() == null)) {
                    continue;
                }
                // One uuid per change bean, shared by every ordinary row it yields.
                String uuid = UUID.randomUUID().toString().replace("-", "");
                Class<?> aClass;
                ApiModel apiModel = null;
                ElogTransform tableTransform = null;
                Field[] fields = null;
                JSONObject newJo = new JSONObject();
                JSONObject oldJo = new JSONObject();
                // The whole bean is serialized with dates as formatted strings and parsed back
                // with ordered keys. newValue and oldValue thus become JSONObjects whose values
                // are compared as strings and whose keys follow serialization order.
                JSONObject valueChange = JSONObject.parseObject(JSONObject.toJSONString(changeBean, SerializerFeature.WriteDateUseDateFormat), Feature.OrderedField);
                // Class metadata comes from the new object when present, otherwise from the old
                // one; newJo stays an empty object when there is no new value, so every old field
                // then looks removed.
                if (changeBean.getNewValue() != null) {
                    aClass = changeBean.getNewValue().getClass();
                    apiModel = aClass.getAnnotation(ApiModel.class);
                    tableTransform = aClass.getAnnotation(ElogTransform.class);
                    fields = getAllFields(changeBean.getNewValue().getClass());
                    newJo = valueChange.getJSONObject("newValue");
                } else {
                    aClass = changeBean.getOldValue().getClass();
                    apiModel = aClass.getAnnotation(ApiModel.class);
                    tableTransform = aClass.getAnnotation(ElogTransform.class);
                    fields = getAllFields(changeBean.getOldValue().getClass());
                }
                if (changeBean.getOldValue() != null) {
                    oldJo = valueChange.getJSONObject("oldValue");
                }

                // Without @ApiModel or @ElogTransform on the class, the keys of the raw JSON are
                // diffed instead of declared fields, and each key doubles as its own description.
                if ((apiModel == null && tableTransform == null) || fields == null) {
                    // Collects the keys already handled from newJo so the second loop only adds
                    // keys that exist in oldJo alone.
                    Set<String> keys = new HashSet<>();
                    for (String key : newJo.keySet()) {
                        keys.add(key);
                        // Example: new {name:A, age:3} and old {name:A, age:2, dept:x} yield two
                        // rows: age (3 vs 2) from this loop and dept (null vs x) from the next,
                        // while name is skipped as unchanged.
                        if(newJo.getString(key).equals(oldJo.getString(key))){
                            continue;
                        }
                        LoggerDetailContext  valueChangeBean = new LoggerDetailContext();
                        valueChangeBean.setUuid(uuid);
                        valueChangeBean.setTableName(changeBean.getTableName());
                        valueChangeBean.setIsDetail(changeBean.getIsDetail());
                        // Row data id: the bean's dataid if set, else the new object's id, else
                        // the old object's id.
                        valueChangeBean.setDataid(StringUtils.isNotEmpty(changeBean.getDataid()) ? changeBean.getDataid() : (StringUtils.isNoneEmpty(newJo.getString("id")) ? newJo.getString("id") : oldJo.getString("id")));
                        valueChangeBean.setBelongDataid(StringUtils.isNotEmpty(changeBean.getBelongDataid()) ? changeBean.getBelongDataid() : "");
                        valueChangeBean.setFieldName(key);
                        valueChangeBean.setFieldDesc(key);
                        valueChangeBean.setNewValue(newJo.getString(key));
                        valueChangeBean.setOldValue(oldJo.getString(key));
                        valueChangeBean.setShoworder(showOrder++);
                        valueChangeBean.setCreator(-1L);
                        valueChangeList.add(valueChangeBean);
                    }
                    for (String key : oldJo.keySet()) {
                        if(keys.contains(key)){
                            continue;
                        }
                        keys.add(key);
                        if(oldJo.getString(key).equals(newJo.getString(key))){
                            continue;
                        }
                        LoggerDetailContext  valueChangeBean = new LoggerDetailContext();
                        valueChangeBean.setUuid(uuid);
                        valueChangeBean.setTableName(changeBean.getTableName());
                        valueChangeBean.setIsDetail(changeBean.getIsDetail());
                        valueChangeBean.setDataid(StringUtils.isNotEmpty(changeBean.getDataid()) ? changeBean.getDataid() : (StringUtils.isNoneEmpty(newJo.getString("id")) ? newJo.getString("id") : oldJo.getString("id")));
                        valueChangeBean.setBelongDataid(StringUtils.isNotEmpty(changeBean.getBelongDataid()) ? changeBean.getBelongDataid() : "");
                        valueChangeBean.setFieldName(key);
                        valueChangeBean.setFieldDesc(key);
                        valueChangeBean.setNewValue(newJo.getString(key));
                        valueChangeBean.setOldValue(oldJo.getString(key));
                        valueChangeBean.setShoworder(showOrder++);
                        valueChangeBean.setCreator(-1L);
                        valueChangeList.add(valueChangeBean);
                    }
                    // Skips the annotation-driven loop below for this bean.
                    continue;
                }

                // Fields come from getAllFields, so only fields declared on the class or its
                // direct superclass are compared, each matched to a JSON key by field name.
                for (Field field : fields) {
                    //两端都为空则跳过
                    if (StringUtils.isEmpty(newJo.getString(field.getName()))
                            && StringUtils.isEmpty(oldJo.getString(field.getName()))) {
                        continue;
                    }
                    // A field is skipped when both sides are empty, or when the new value is
                    // non-empty and equal to the old one. An empty new value against a non-empty
                    // old one still yields a row, e.g. old "x" and new null.
                    if (StringUtils.isNotEmpty(newJo.getString(field.getName())) && newJo.getString(field.getName()).equals(oldJo.getString(field.getName()))) {
                        continue;
                    }
                    ApiModelProperty apiModelProperty = field.getAnnotation(ApiModelProperty.class);
                    ElogTransform fieldElogTransform = field.getAnnotation(ElogTransform.class);
                    LoggerDetailContext  valueChangeBean = new LoggerDetailContext();
                    // Fields marked ignore produce no row, list fields included.
                    if (fieldElogTransform != null && fieldElogTransform.ignore()) {
                        continue;
                    }
                    // List fields flagged analyticList with a concrete analyticListClass are
                    // expanded into per-element rows instead of one row for the whole list; those
                    // rows do not advance showOrder here.
                    if (fieldElogTransform != null && fieldElogTransform.analyticList() && fieldElogTransform.analyticListClass() != void.class) {
                        analyticListMethod(field, newJo, oldJo, valueChangeList, fieldElogTransform);
                    } else {
                        valueChangeBean.setUuid(uuid);
                        // Table name, description and label id come from the class-level
                        // @ElogTransform when set; a labelId of -1 means none and yields an empty
                        // string.
                        valueChangeBean.setTableName((tableTransform != null && StringUtils.isNotEmpty(tableTransform.name()) ? tableTransform.name() : changeBean.getTableName()));
                        valueChangeBean.setTableNameDesc((tableTransform != null && StringUtils.isNotEmpty(tableTransform.tablename())  ? tableTransform.tablename() : ""));
                        valueChangeBean.setTableNameLabelId((tableTransform != null && tableTransform.labelId() != -1  ? tableTransform.labelId()+"" : ""));
                        valueChangeBean.setIsDetail(changeBean.getIsDetail());
                        valueChangeBean.setFieldName(field.getName());
                        // Description precedence is the field's @ElogTransform name, then the
                        // @ApiModelProperty value, then the field name; the field label id falls
                        // back to "-1" rather than to an empty string.
                        valueChangeBean.setFieldDesc(fieldElogTransform != null ? fieldElogTransform.name() : apiModelProperty != null ? apiModelProperty.value() : field.getName());
                        valueChangeBean.setFieldNameLabelId(fieldElogTransform != null && fieldElogTransform.labelId() != -1  ? fieldElogTransform.labelId()+"" : "-1");
                        valueChangeBean.setDataid(StringUtils.isNotEmpty(changeBean.getDataid()) ? changeBean.getDataid() : (StringUtils.isNoneEmpty(newJo.getString("id")) ? newJo.getString("id") : oldJo.getString("id")));
                        valueChangeBean.setBelongDataid(StringUtils.isNotEmpty(changeBean.getBelongDataid()) ? changeBean.getBelongDataid() : "");
                        valueChangeBean.setNewValue(newJo.getString(field.getName()));
                        valueChangeBean.setOldValue(oldJo.getString(field.getName()));
                        valueChangeBean.setCreator(-1L);
                        // A failure while mapping display values is only logged, and the row is
                        // still added with its raw values.
                        try {
                            setRealValues(newJo, oldJo, field, fieldElogTransform, valueChangeBean);
                        } catch (Exception e) {
                            logger.error("转换出错:{}",e);
                        }
                        valueChangeBean.setShoworder(showOrder++);
                        valueChangeList.add(valueChangeBean);
                    }
                }
            }
        }
        if (valueChangeList.size() > 0) {
            context.setDetailContexts(valueChangeList);
        }
    }

    /**
     * Diffs a list-valued field element by element against the fields of analyticListClass, adding
     * one row per changed element field. The ElogTransform passed in is the annotation of the list
     * field itself.
     */
    private void analyticListMethod(Field field, JSONObject newJo, JSONObject oldJo, List<LoggerDetailContext> valueChangeList, ElogTransform tableTransform) {
        // A missing value counts as an empty array; a present value must already be a JSONArray.
        JSONArray newValueArr = newJo.get(field.getName()) == null ? new JSONArray() : (JSONArray) newJo.get(field.getName());
        JSONArray oldvalueArr = oldJo.get(field.getName()) == null ? new JSONArray() : (JSONArray) oldJo.get(field.getName());
        //获取解析列表的实体字段
        Field[] allFields = getAllFields(tableTransform.analyticListClass());
        Boolean oldvalueIsNull = false;
        Boolean newvalueIsNull = false;
        if (oldvalueArr.size() == 0) {
            oldvalueIsNull = true;
        }
        if (newValueArr.size() == 0) {
            newvalueIsNull = true;
        }
        //新旧值皆为空或者新旧大小不一即跳过
        if ((oldvalueIsNull && newvalueIsNull)
                || (!oldvalueIsNull && !newvalueIsNull && (oldvalueArr.size() != newValueArr.size()))
        ) {
            // Nothing is logged when both lists are empty, or when both are non-empty with
            // different sizes, e.g. an old list of 2 elements against a new one of 3. If only one
            // side is empty, each element of the other is compared against an empty object, so its
            // non-empty fields show as added or removed.
            return;
        }

        JSONArray foreachArr = oldvalueIsNull ? newValueArr : oldvalueArr;

        for (int i = 0; i < foreachArr.size(); i++) {
            // Elements are paired by index, and each element must be a JSON object.
            JSONObject oldValue = oldvalueIsNull ? new JSONObject() : (JSONObject) oldvalueArr.get(i);
            JSONObject newValue = newvalueIsNull ? new JSONObject() : (JSONObject) newValueArr.get(i);
            // Each element gets a fresh data id from IdGenerator and its own uuid, and its
            // showOrder starts again at 0.
            long dataid = IdGenerator.generate();
            String uuid = UUID.randomUUID().toString().replace("-", "");
            int showOrder = 0;
            for (Field allField : allFields) {
                //两端都为空则跳过
                if (StringUtils.isEmpty(newValue.getString(allField.getName())) && StringUtils.isEmpty(oldValue.getString(allField.getName()))) {
                    continue;
                }
                if (StringUtils.isNotEmpty(newValue.getString(allField.getName())) && newValue.getString(allField.getName()).equals(oldValue.getString(allField.getName()))) {
                    continue;
                }
                ApiModelProperty apiModelProperty = allField.getAnnotation(ApiModelProperty.class);
                ElogTransform fieldElogTransform = allField.getAnnotation(ElogTransform.class);
                LoggerDetailContext  valueChangeBean = new LoggerDetailContext();
                // 解析对象
                valueChangeBean.setUuid(uuid);
                // Table name falls back to the list field's name; isDetail is always 1 for these
                // rows and belongDataid is empty.
                valueChangeBean.setTableName(tableTransform != null && StringUtils.isNotEmpty(tableTransform.name()) ? tableTransform.name() : field.getName());
                valueChangeBean.setTableNameDesc(tableTransform != null && StringUtils.isNotEmpty(tableTransform.tablename()) ? tableTransform.tablename() : "");
                valueChangeBean.setTableNameLabelId(tableTransform != null && tableTransform.labelId() != -1 ? tableTransform.labelId()+"" : "");
                valueChangeBean.setIsDetail(1);
                valueChangeBean.setFieldName(allField.getName());
                valueChangeBean.setNewValue(newValue.getString(allField.getName()));
                valueChangeBean.setOldValue(oldValue.getString(allField.getName()));
                valueChangeBean.setCreator(-1L);
                valueChangeBean.setBelongDataid("");
                valueChangeBean.setDataid(String.valueOf(dataid));
                // Element fields without @ElogTransform get their own name as description, no
                // label id and no value mapping.
                if (fieldElogTransform != null) {
                    if (fieldElogTransform.ignore()) { // 忽略该键不做展示
                        continue;
                    }
                    valueChangeBean.setFieldDesc(fieldElogTransform != null ? fieldElogTransform.name() : apiModelProperty != null ? apiModelProperty.value() : field.getName());
                    valueChangeBean.setFieldNameLabelId(fieldElogTransform != null && fieldElogTransform.labelId() != -1  ? fieldElogTransform.labelId()+"" : "-1");

                    try {
                        setRealValues(newValue, oldValue, allField, fieldElogTransform, valueChangeBean);
                    } catch (Exception e) {
                        logger.error("转换出错", e);
                    }
                    valueChangeBean.setShoworder(showOrder++);
                }else{
                    valueChangeBean.setFieldDesc(allField.getName());
                    valueChangeBean.setShoworder(showOrder++);
                }
                // 将日志载体添加到明细队列中
                valueChangeList.add(valueChangeBean);
            }
        }
    }

    /**
     * Maps raw values to display text through valuesKVPairs, a JSON object keyed by raw value. For
     * example, {"0":"No","1":"Yes"} with old "0" and new "1" sets oldRealValue "No" and
     * newRealValue "Yes". A raw value absent from the map gives a null display value, and invalid
     * JSON throws to the caller, which logs it.
     */
    private void setRealValues(JSONObject newJo, JSONObject oldJo, Field field, ElogTransform fieldElogTransform, LoggerDetailContext valueChangeBean) {
        JSONObject jo;
        if (fieldElogTransform != null && StringUtils.isNotEmpty(fieldElogTransform.valuesKVPairs())) {
            jo = JSONObject.parseObject(fieldElogTransform.valuesKVPairs());
            if (jo != null) {
                valueChangeBean.setNewRealValue(jo.getString(newJo.getString(field.getName())));
                valueChangeBean.setOldRealValue(jo.getString(oldJo.getString(field.getName())));
            }
        }

    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /*=================================================getter setter start ======================================================*/

    public void setLocalQueue(String localQueue) {
        this.localQueue = localQueue;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getModule() {
        return module;
    }

    /**
     * Fresh context pre-filled with a random uuid and this template's module and function, which
     * write then leaves unchanged.
     */
    public LoggerContext getContext() {
        LoggerContext loggerContext = new LoggerContext();
        loggerContext.setUuid(UUID.randomUUID().toString().replace("-", ""));
        loggerContext.setModuleName(this.module);
        loggerContext.setFunctionName(this.function);
        return loggerContext;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Returns the superclass's declared fields first, then the class's own, private and static
     * ones included; fields of classes further up the hierarchy are not collected.
     */
    public static Field[] getAllFields(Class clazz) {
        Class superclass = clazz.getSuperclass();
        Field[] superField = null;
        // When the direct superclass is Object, superField stays null and only the class's own
        // fields are returned.
        if (superclass != Object.class) {
            superField = superclass.getDeclaredFields();
        }
        Field[] nowfield = clazz.getDeclaredFields();
        return addFields(superField, nowfield);
    }

    /**
     * ArrayUtils.addAll returns a new array holding both inputs in order, or a copy of the
     * non-null one when the other is null.
     */
    public static Field[] addFields(Field[] superFields, Field[] fields) {
        return ArrayUtils.addAll(superFields, fields);
    }

    /**
     * 批量写入日志
     * @param context
     */
    public void write(List<LoggerContext> context, boolean isLocal) {
        // Each context goes through the single-context write, whose own catch keeps one failure
        // from stopping the rest.
        context.forEach(loggerContext -> {
            this.write(loggerContext, isLocal);
        });
    }

    /**
     * Same as above, with isLocal defaulted to true by the single-context write.
     */
    public void write(List<LoggerContext> context) {
        context.forEach(loggerContext -> {
            this.write(loggerContext);
        });
    }


}
