/*
 * Serializable, mutable holder for one log record. Most fields carry annotation metadata giving a
 * type, length or default. The rest have none, such as user, customInfo, the *Str strings and the
 * flags near the end. Most members are plain accessors, but two groups build collections lazily:
 * addDetailContext fills detailContexts, and the setOldValues/setNewValues families fill
 * changeValues through getChangeList. Old and new values are paired by position, so all old values
 * must be recorded before the new ones for the pairs to line up. No method here is synchronized,
 * and the lists it creates are plain ArrayLists.
 */
package com.engine.hrmelog.entity.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.engine.hrmelog.annotation.ApiModel;
import com.engine.hrmelog.annotation.ApiModelProperty;
import com.engine.hrmelog.annotation.ElogField;
import com.engine.hrmelog.annotation.ElogTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import weaver.hrm.User;

/**
 * 日志实体类
 */
@ElogTable(module = "BASE_ELOG_TABLE")
@ApiModel(value = "日志实体类")
public class LoggerContext<T> implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 15869325700230992L;
    private User user;
    /**
     * Marked as the key with BIGINT type; as a primitive long it reads 0 until set, never null.
     */
    @ElogField(comment = "ID", dataType = DataTypeEnum.BIGINT, isKey = true)
    @ApiModelProperty(value = "日志ID")
    private long id;
    /**
     * Length 36 matches the canonical textual form of a UUID; it defaults to empty rather than
     * null, so an identifier exists only once a caller sets one.
     */
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 36, comment = "日志UUID")
    @ApiModelProperty(value = "日志UUID")
    private String uuid = "";
    /**
     * Generic payload with no column metadata; the class's type parameter T is used only by this
     * field and its two accessors.
     */
    @ApiModelProperty(value = "自定义日志字段信息")
    private T customInfo;
    /**
     * Initialised when the instance is constructed, not when it is saved; the JSONField pattern
     * makes fastjson write it to the second, so milliseconds are dropped from JSON output and
     * parsing expects the same pattern.
     */
    @ElogField(dataType = DataTypeEnum.DATETIME, comment = "操作时间")
    @ApiModelProperty(value = "操作时间")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date date = new java.util.Date();
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 500, comment = "终端信息")
    @ApiModelProperty(value = "终端信息")
    private String device = "";//终端
    /**
     * Held as a String defaulting to empty while its metadata declares BIGINT with a -1 default;
     * logOperator further down is a separate long field.
     */
    @ElogField(dataType = DataTypeEnum.BIGINT, defaultValue = "-1", comment = "操作人")
    @ApiModelProperty(value = "操作人")
    private String operator = "";//操作人
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 100, comment = "操作人姓名")
    @ApiModelProperty(value = "操作人姓名")
    private String operatorName = "";
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 10, comment = "租户id")
    @ApiModelProperty(value = "租户id")
    private String tenant_key = "";
    /**
     * Same String-held, BIGINT-declared pattern as operator; logTargetid is its separate long
     * counterpart.
     */
    @ElogField(dataType = DataTypeEnum.BIGINT, defaultValue = "-1", comment = "操作目标id")
    @ApiModelProperty(value = "操作目标id")
    private String targetId = "";
    @ElogField(dataType = DataTypeEnum.TEXT, comment = "操作目标名称")
    @ApiModelProperty(value = "操作目标名称（用于显示）")
    private String targetName = "";
    /**
     * Unlike most String fields here, moduleName and functionName have no initialiser, so they
     * stay null until set.
     */
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 100, comment = "模块")
    @ApiModelProperty(value = "目标对象类型（大分类，模块，服务）")
    private String moduleName;
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 100, comment = "服务（方法）")
    @ApiModelProperty(value = "目标对象类型（小分类，模块/服务下的子功能。子项目）")
    private String functionName;
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 100, comment = "访问接口名")
    @ApiModelProperty(value = "访问接口名")
    private String interfaceName = "";
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 200, comment = "请求全路径")
    @ApiModelProperty(value = "请求全路径")
    private String requestUrl = "";//请求全路径
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 200, comment = "请求地址")
    @ApiModelProperty(value = "请求地址")
    private String requestUri = "";//请求地址
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "操作类型")
    @ApiModelProperty(value = "操作类型（增删改查等）")
    private String operateType = "";//增删改
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 100, comment = "操作类型名称")
    @ApiModelProperty(value = "操作类型名称")
    private String operateTypeName = "";
    /**
     * Null until getChangeList or one of the setOldValues/setNewValues helpers creates it; each
     * TableChangeBean holds one old/new pair plus optional table name, data id, owning id and
     * detail marker.
     */
    @ApiModelProperty(value = "修改前、后的值")
    private List<TableChangeBean> changeValues;
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 3000, comment = "操作详细说明")
    @ApiModelProperty(value = "操作详细说明")
    private String operatedesc = "";
    /**
     * Null until setParams, so getParam fails on a fresh instance; paramsStr is held separately
     * and nothing here keeps the two in step.
     */
    @ElogField(dataType = DataTypeEnum.LONGTEXT, comment = "涉及的相关参数")
    @ApiModelProperty(value = "涉及的相关参数")
    private Map<String, Object> params;
    @ApiModelProperty(value = "涉及的相关参数-转string存储")
    private String paramsStr;
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 36, comment = "所属主表uuid")
    @ApiModelProperty(value = "所属主表uuid")
    private String belongMainId = "";
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "操作IP")
    @ApiModelProperty(value = "操作IP")
    private String clientIp = "";
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "分组")
    @ApiModelProperty(value = "分组")
    private String groupId = "";
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 1000, comment = "分组标题")
    @ApiModelProperty(value = "分组标题")
    private String groupNameLabel = "";
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 200, comment = "重做业务接口")
    @ApiModelProperty(value = "重做业务接口")
    private String redoService = "";
    /**
     * A RedoContext object with LONGTEXT metadata; redoContextStr is a separately held string, and
     * the same split applies to cancelContext and cancelContextStr.
     */
    @ElogField(dataType = DataTypeEnum.LONGTEXT, comment = "重做参数")
    @ApiModelProperty(value = "重做参数")
    private RedoContext redoContext;
    @ApiModelProperty(value = "重做参数-转String存储")
    private String redoContextStr;
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 200, comment = "撤销业务接口")
    @ApiModelProperty(value = "撤销业务接口")
    private String cancelService = "";
    @ElogField(dataType = DataTypeEnum.LONGTEXT, comment = "撤销参数")
    @ApiModelProperty(value = "撤销参数")
    private CancelContext cancelContext;
    @ApiModelProperty(value = "撤销参数-转String存储")
    private String cancelContextStr;
    /**
     * Null until addDetailContext creates it or setDetailContexts supplies a list, so direct
     * readers must handle null.
     */
    @ApiModelProperty(value = "日志明细列表（值变化列表-自动赋值、或者自定义字段）")
    private List<LoggerDetailContext> detailContexts;

    /**
     * The CURRENT_TIMESTAMP default exists only in the metadata; the Java field stays null until
     * set, and the same holds for update_time.
     */
    @ElogField(dataType = DataTypeEnum.DATETIME, defaultValue = "CURRENT_TIMESTAMP", comment = "创建时间")
    @ApiModelProperty(value = "创建时间")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date create_time;
    @ElogField(dataType = DataTypeEnum.DATETIME, defaultValue = "CURRENT_TIMESTAMP", comment = "修改时间")
    @ApiModelProperty(value = "修改时间")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date update_time;
    /**
     * Primitive long, so an unset instance holds 0, not the -1 declared as its default.
     */
    @ElogField(dataType = DataTypeEnum.BIGINT, defaultValue = "-1", comment = "创建人id")
    @ApiModelProperty(value = "创建人id")
    private long creator;
    @ElogField(dataType = DataTypeEnum.INT, defaultValue = "0", comment = "是否删除")
    @ApiModelProperty(value = "是否删除")
    private int delete_type;
    /**
     * Total and main run times are plain longs; this class fixes no unit for them.
     */
    @ElogField(dataType = DataTypeEnum.BIGINT, defaultValue = "0", comment = "总运行时长")
    @ApiModelProperty(value = "总运行时长")
    private long totalRunTime;
    @ElogField(dataType = DataTypeEnum.BIGINT, defaultValue = "0", comment = "主方法运行时长")
    @ApiModelProperty(value = "主方法运行时长")
    private long mainRunTime;

    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 100, defaultValue = "", comment = "运行结果标识")
    @ApiModelProperty(value = "运行结果标识")
    private String result = "";//运行结果
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 100, defaultValue = "", comment = "来自pc web")
    @ApiModelProperty(value = "来自终端")
    private String fromTerminal = "";//来自终端
    @ElogField(dataType = DataTypeEnum.TEXT, comment = "运行结果描述")
    @ApiModelProperty(value = "运行结果描述")
    private String resultDesc = "";//运行结果描述

    /**
     * These underscore-named fields produce accessors such as getOld_content and getLink_id, so
     * renaming a field also renames its bean property.
     */
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 3000, comment = "原先内容")
    @ApiModelProperty(value = "原先内容（et用）")
    private String old_content = "";
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 20, comment = "链接类型")
    @ApiModelProperty(value = "链接类型（et用）")
    private String link_type = "";
    @ElogField(dataType = DataTypeEnum.BIGINT, defaultValue = "0", comment = "链接id")
    @ApiModelProperty(value = "链接id（et用）")
    private long link_id;
    @ElogField(dataType = DataTypeEnum.BIGINT, defaultValue = "0", comment = "原先链接id")
    @ApiModelProperty(value = "原先链接id（et用）")
    private long old_link_id;
    //临时参数，不写入表
    @ApiModelProperty(value = "临时参数")
    private Object tempParams;
    //不写入表
    @ApiModelProperty(value = "是否忽略该日志，不进行数据记录")
    private boolean logIgnore;
    /**
     * The protected fields below have no column metadata and no initialiser, so the Strings start
     * null and the longs 0; subclasses can read them directly.
     */
    @ApiModelProperty(value = "审计操作类型")
    protected String operateAuditType;
    @ApiModelProperty(value = "操作人账号")
    protected String operateAccount;
    @ApiModelProperty(value = "操作人id（兼容数据库用）")
    protected long logOperator;
    @ApiModelProperty(value = "操作人id（兼容数据库用）")
    protected long logTargetid;
    /**
     * Boxed Boolean with no initialiser, so getEsFunction can return null and unboxing it into a
     * boolean throws NullPointerException.
     */
    @ApiModelProperty(value = "ES存储大字段功能标识")
    protected Boolean esFunction;
    /**
     * Starts as FALSE, but setParamsIgnore accepts null, so a test should compare with
     * Boolean.TRUE rather than unbox.
     */
    @ApiModelProperty(value = "params参数是否忽略记录")
    private Boolean paramsIgnore = Boolean.FALSE;
    @ApiModelProperty(value = "params请求体keys")
    private List<String> paramsBodyKeys;
    /**
     * Same boxed pattern as paramsIgnore: FALSE unless a caller sets another value, null included.
     */
    @ApiModelProperty(value = "日志弱控记录")
    private Boolean weakElogReocrd = Boolean.FALSE;
    /**
     * List of names with no annotations or initialiser; null until setClobFieldList is called.
     */
    private List<String> clobFieldList;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<String> getClobFieldList() {
        return clobFieldList;
    }

    public void setClobFieldList(List<String> clobFieldList) {
        this.clobFieldList = clobFieldList;
    }

    public Boolean getWeakElogReocrd() {
        return weakElogReocrd;
    }

    public void setWeakElogReocrd(Boolean weakElogReocrd) {
        this.weakElogReocrd = weakElogReocrd;
    }

    public Boolean getParamsIgnore() {
        return paramsIgnore;
    }

    public void setParamsIgnore(Boolean paramsIgnore) {
        this.paramsIgnore = paramsIgnore;
    }

    public List<String> getParamsBodyKeys() {
        return paramsBodyKeys;
    }

    public void setParamsBodyKeys(List<String> paramsBodyKeys) {
        this.paramsBodyKeys = paramsBodyKeys;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Typed as T, so a parameterised LoggerContext returns the payload without a cast, while a raw
     * one yields Object.
     */
    public T getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(T customInfo) {
        this.customInfo = customInfo;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Replaces the construction-time default; passing null leaves the record without an operation
     * time.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTenant_key() {
        return tenant_key;
    }

    public void setTenant_key(String tenant_key) {
        this.tenant_key = tenant_key;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public List<TableChangeBean> getChangeValues() {
        return changeValues;
    }

    /**
     * Replaces the whole pair list with the caller's list; later setOldValues/setNewValues calls
     * add to it, so it must be mutable.
     */
    public void setChangeValues(List<TableChangeBean> changeValues) {
        this.changeValues = changeValues;
    }

    public String getOperatedesc() {
        return operatedesc;
    }

    public void setOperatedesc(String operatedesc) {
        this.operatedesc = operatedesc;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getParam.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupNameLabel() {
        return groupNameLabel;
    }

    public void setGroupNameLabel(String groupNameLabel) {
        this.groupNameLabel = groupNameLabel;
    }

    public String getRedoService() {
        return redoService;
    }

    public void setRedoService(String redoService) {
        this.redoService = redoService;
    }

    public RedoContext getRedoContext() {
        return redoContext;
    }

    public void setRedoContext(RedoContext redoContext) {
        this.redoContext = redoContext;
    }

    public CancelContext getCancelContext() {
        return cancelContext;
    }

    public void setCancelContext(CancelContext cancelContext) {
        this.cancelContext = cancelContext;
    }

    public String getCancelService() {
        return cancelService;
    }

    public void setCancelService(String cancelService) {
        this.cancelService = cancelService;
    }

    public List<LoggerDetailContext> getDetailContexts() {
        return detailContexts;
    }

    /**
     * Stores the given list itself; addDetailContext then adds to it, which throws
     * UnsupportedOperationException if the list is fixed-size or unmodifiable.
     */
    public void setDetailContexts(List<LoggerDetailContext> detailContexts) {
        this.detailContexts = detailContexts;
    }

    /**
     * 新增自定义明细
     *
     * @param loggerDetailContext
     */
    public void addDetailContext(LoggerDetailContext loggerDetailContext) {
        // Creates an ArrayList on first use, so a fresh instance needs no setDetailContexts call
        // first; a null argument is stored as a null element.
        if (detailContexts != null) {
            detailContexts.add(loggerDetailContext);
        } else {
            detailContexts = new ArrayList<>();
            detailContexts.add(loggerDetailContext);
        }
    }

    /**
     * Appends every element in the given order; the argument must not be null, since
     * ArrayList.addAll(null) throws NullPointerException in the branch that creates the list.
     */
    public void addDetailContext(List<LoggerDetailContext> list) {
        if (detailContexts != null) {
            detailContexts.addAll(list);
        } else {
            detailContexts = new ArrayList<>();
            detailContexts.addAll(list);
        }
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }


    /*********************旧值自动处理begin*************************************************************************************************************************************************************************************************************************************/
    public void setOldValues(Object object) {
        // Always appends a new pair holding only the old value; its newValue stays null so a later
        // setNewValues call can claim it.
        TableChangeBean tableChangeBean = new TableChangeBean();
        tableChangeBean.setOldValue(object);
        List<TableChangeBean> changeBeanList = getChangeList();
        changeBeanList.add(tableChangeBean);
    }

    /**
     * A null list is ignored; elements become pairs in list order, so the i-th old value meets the
     * i-th new value from setNewValueList.
     */
    public void setOldValueList(List<Object> lst) {
        if (lst != null) {
            lst.stream().forEach(object -> {
                setOldValues(object);
            });
        }
    }

    /**
     * Hands each element to setNewValues in order; a null list is ignored.
     */
    public void setNewValueList(List<Object> lst) {
        if (lst != null) {
            lst.stream().forEach(object -> {
                setNewValues(object);
            });
        }
    }

    /**
     * Fills the first pair whose newValue is still null, else appends a pair with only a new
     * value. For example, setOldValues(a), setOldValues(b), setNewValues(a2), setNewValues(b2)
     * yields [a→a2, b→b2]; setting both new values first yields four separate pairs. Passing null
     * as object leaves the slot open, so the next call fills that same pair.
     */
    public void setNewValues(Object object) {
        List<TableChangeBean> changeList = getChangeList();
        boolean flg = false;//判断是否已经赋值
        for (TableChangeBean tableChangeBean : changeList) {
            if (tableChangeBean.getNewValue() == null) {
                tableChangeBean.setNewValue(object);
                flg = true;
                break;
            }
        }
        // Reached when every existing pair already has a new value, including when the list is
        // empty.
        if (!flg) {
            TableChangeBean tableChangeBean = new TableChangeBean();
            tableChangeBean.setNewValue(object);
            changeList.add(tableChangeBean);
        }
    }
    /*********************旧值自动处理end**************************************************************************************************************************************************************************************************************************/

    /*********************值变处理begin*************************************************************************************************************************************************************************************************************************************/
    public void setOldValues(Object object, String tableName, String dataId, String belongDataid) {
        // Overload that leaves the detail marker unset.
        setOldValues(object, tableName, dataId, belongDataid, false);
    }

    /**
     * Only non-empty table name, data id and owning id are copied, so null or empty leaves the
     * TableChangeBean default; isDetail false leaves the marker unset rather than writing 0.
     */
    public void setOldValues(Object object, String tableName, String dataId, String belongDataid, boolean isDetail) {
        TableChangeBean tableChangeBean = new TableChangeBean();
        if (StringUtils.isNotEmpty(tableName)) {
            tableChangeBean.setTableName(tableName);
        }
        if (StringUtils.isNotEmpty(dataId)) {
            tableChangeBean.setDataid(dataId);
        }
        if (StringUtils.isNotEmpty(belongDataid)) {
            tableChangeBean.setBelongDataid(belongDataid);
        }
        if (isDetail) {
            tableChangeBean.setIsDetail(1);
        }
        tableChangeBean.setOldValue(object);
        List<TableChangeBean> changeBeanList = getChangeList();
        changeBeanList.add(tableChangeBean);
    }

    /**
     * Convenience overload that passes isDetail false.
     */
    public void setOldValueList(List<Object> lst, String tableName, String dataId, String belongDataid) {
        setOldValueList(lst, tableName, dataId, belongDataid, false);
    }

    /**
     * Convenience overload that passes isDetail false.
     */
    public void setNewValueList(List<Object> lst, String tableName, String dataId, String belongDataid) {
        setNewValueList(lst, tableName, dataId, belongDataid, false);
    }

    /**
     * Every element of the list gets the same table name, data id and owning id; a null list is
     * ignored.
     */
    public void setOldValueList(List<Object> lst, String tableName, String dataId, String belongDataid, boolean isDetail) {
        if (lst != null) {
            lst.stream().forEach(object -> {
                setOldValues(object, tableName, dataId, belongDataid, isDetail);
            });
        }
    }

    /**
     * Applies the shared metadata to each new value in list order, so the list must line up with
     * the old values recorded earlier.
     */
    public void setNewValueList(List<Object> lst, String tableName, String dataId, String belongDataid, boolean isDetail) {
        if (lst != null) {
            lst.stream().forEach(object -> {
                setNewValues(object, tableName, dataId, belongDataid, isDetail);
            });
        }
    }

    /**
     * Overload that leaves the detail marker unset.
     */
    public void setNewValues(Object object, String tableName, String dataId, String belongDataid) {
        setNewValues(object, tableName, dataId, belongDataid, false);
    }

    /**
     * Pairs are matched by position alone: the first pair with a null newValue is taken whatever
     * its table or data id, so interleaved calls for different tables can pair values across
     * tables.
     */
    public void setNewValues(Object object, String tableName, String dataId, String belongDataid, boolean isDetail) {
        List<TableChangeBean> changeList = getChangeList();
        boolean flg = false;//判断是否已经赋值
        for (TableChangeBean tableChangeBean : changeList) {
            if (tableChangeBean.getNewValue() == null) {
                tableChangeBean.setNewValue(object);
                // Non-empty arguments overwrite what setOldValues stored on the pair, while empty
                // ones keep it. For example, an old value recorded with tableName t1 followed by a
                // new value with an empty tableName keeps t1, while a new value with t2 replaces
                // it with t2.
                if (StringUtils.isNotEmpty(tableName)) {
                    tableChangeBean.setTableName(tableName);
                }
                if (StringUtils.isNotEmpty(dataId)) {
                    tableChangeBean.setDataid(dataId);
                }
                if (StringUtils.isNotEmpty(belongDataid)) {
                    tableChangeBean.setBelongDataid(belongDataid);
                }
                // A false flag never clears a 1 set earlier on the same pair.
                if (isDetail) {
                    tableChangeBean.setIsDetail(1);
                }
                flg = true;
                break;
            }
        }
        // No open slot exists, so a pair with only the new value and the given metadata is
        // appended.
        if (!flg) {
            TableChangeBean tableChangeBean = new TableChangeBean();
            if (StringUtils.isNotEmpty(tableName)) {
                tableChangeBean.setTableName(tableName);
            }
            if (StringUtils.isNotEmpty(dataId)) {
                tableChangeBean.setDataid(dataId);
            }
            if (StringUtils.isNotEmpty(belongDataid)) {
                tableChangeBean.setBelongDataid(belongDataid);
            }
            if (isDetail) {
                tableChangeBean.setIsDetail(1);
            }
            tableChangeBean.setNewValue(object);
            changeList.add(tableChangeBean);
        }
    }
    /*********************值变处理end****************************************************************************************************************************************************************************************************************************/

    public List<TableChangeBean> getChangeList() {
        // Lazily creates the list and returns the live reference, so additions by callers go
        // straight into changeValues.
        if (changeValues == null) {
            changeValues = new ArrayList<>();
        }
        return changeValues;
    }

    public Object getParam(String key) {
        // Throws NullPointerException while params is null; otherwise a missing key and a stored
        // null both return null.
        return params.get(key);
    }

    public String getOperateTypeName() {
        return operateTypeName;
    }

    public void setOperateTypeName(String operateTypeName) {
        this.operateTypeName = operateTypeName;
    }

    public String getParamsStr() {
        return paramsStr;
    }

    /**
     * Independent of params; setting one never changes the other.
     */
    public void setParamsStr(String paramsStr) {
        this.paramsStr = paramsStr;
    }

    public String getRedoContextStr() {
        return redoContextStr;
    }

    public void setRedoContextStr(String redoContextStr) {
        this.redoContextStr = redoContextStr;
    }

    public String getCancelContextStr() {
        return cancelContextStr;
    }

    public void setCancelContextStr(String cancelContextStr) {
        this.cancelContextStr = cancelContextStr;
    }

    public String getBelongMainId() {
        return belongMainId;
    }

    public void setBelongMainId(String belongMainId) {
        this.belongMainId = belongMainId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestUri() {
        return requestUri;
    }

    public void setRequestUri(String requestUri) {
        this.requestUri = requestUri;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public Date getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public int getDelete_type() {
        return delete_type;
    }

    public void setDelete_type(int delete_type) {
        this.delete_type = delete_type;
    }

    public long getTotalRunTime() {
        return totalRunTime;
    }

    public void setTotalRunTime(long totalRunTime) {
        this.totalRunTime = totalRunTime;
    }

    public long getMainRunTime() {
        return mainRunTime;
    }

    public void setMainRunTime(long mainRunTime) {
        this.mainRunTime = mainRunTime;
    }

    public Object getTempParams() {
        return tempParams;
    }

    public void setTempParams(Object tempParams) {
        this.tempParams = tempParams;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFromTerminal() {
        return fromTerminal;
    }

    public void setFromTerminal(String fromTerminal) {
        this.fromTerminal = fromTerminal;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getOld_content() {
        return old_content;
    }

    public void setOld_content(String old_content) {
        this.old_content = old_content;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public long getLink_id() {
        return link_id;
    }

    public void setLink_id(long link_id) {
        this.link_id = link_id;
    }

    public long getOld_link_id() {
        return old_link_id;
    }

    public void setOld_link_id(long old_link_id) {
        this.old_link_id = old_link_id;
    }

    public String getOperateAuditType() {
        return operateAuditType;
    }

    public void setOperateAuditType(String operateAuditType) {
        this.operateAuditType = operateAuditType;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public void setOperateAccount(String operateAccount) {
        this.operateAccount = operateAccount;
    }

    public long getLogOperator() {
        return logOperator;
    }

    /**
     * logOperator and logTargetid are long counterparts of the String operator and targetId;
     * setting one never updates the other.
     */
    public void setLogOperator(long logOperator) {
        this.logOperator = logOperator;
    }

    public long getLogTargetid() {
        return logTargetid;
    }

    public void setLogTargetid(long logTargetid) {
        this.logTargetid = logTargetid;
    }

    /**
     * Getter for a primitive boolean named with get rather than is; returns false until set.
     */
    public boolean getLogIgnore() {
        return logIgnore;
    }

    public void setLogIgnore(boolean logIgnore) {
        this.logIgnore = logIgnore;
    }

    /**
     * May return null, since esFunction has no initialiser.
     */
    public Boolean getEsFunction() {
        return esFunction;
    }

    public void setEsFunction(Boolean esFunction) {
        this.esFunction = esFunction;
    }
}
