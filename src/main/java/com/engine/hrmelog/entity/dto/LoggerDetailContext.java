/*
 * Describes one changed field within a logged operation: where it lives (table, field and their
 * label ids), its stored old and new values with their display forms, its display order, and audit
 * columns. Each field with ElogField carries the column definition (type, length, comment,
 * default, nullability, key) for the detail log table; customDetailInfo, cusValus and cusValueList
 * carry none. The annotated String fields start as an empty string or "-1" rather than null, while
 * the two dates, cusValus, cusValueList and customDetailInfo start null. Per its property text,
 * rows converted from one bean share a uuid.
 */
package com.engine.hrmelog.entity.dto;

import com.engine.hrmelog.annotation.ApiModel;
import com.engine.hrmelog.annotation.ApiModelProperty;
import com.engine.hrmelog.annotation.ElogDetailTable;
import com.engine.hrmelog.annotation.ElogField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 值变化实体类
 */
@ElogDetailTable(module = "BASE_ELOG_TABLE")
@ApiModel("值变化实体类")
public class LoggerDetailContext<T> implements Serializable {

    /**
     * Fixed serialVersionUID so serialized instances stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 15869325700230992L;

    /**
     * The only field marked as key; stored as BIGINT, and as a primitive it reads 0, never null,
     * until set.
     */
    @ElogField(comment = "ID", dataType = DataTypeEnum.BIGINT, isKey = true)
    @ApiModelProperty("ID")
    private long id;

    /**
     * Length 36 fits a textual UUID (32 hex digits plus 4 hyphens); mainid uses the same width.
     */
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 36, comment = "日志UUID")
    @ApiModelProperty("同一个bean转换的数据，uuid相同，作为区分标识")
    private String uuid = "";

    //主表ID
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 36, comment = "主表id")
    @ApiModelProperty("主表id")
    private String mainid = "";

    //数据ID
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "数据id")
    @ApiModelProperty("数据id")
    private String dataid = "";

    //主表数据ID
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "主表数据id")
    @ApiModelProperty("主表数据id")
    private String belongDataid = "";

    //字段所在表名
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 200, comment = "表名")
    @ApiModelProperty("表名")
    private String tableName = "";

    //字段所在表名标签下标
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "表名labelid", defaultValue = "-1")
    @ApiModelProperty("表名labelid")
    private String tableNameLabelId = "-1";

    //对应数据库是哪张表
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "对应数据库的表", defaultValue = "", isNull = false)
    @ApiModelProperty("对应数据库的表")
    private String tableNameDesc = "";

    //字段名
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 200, comment = "字段名")
    @ApiModelProperty("字段名")
    private String fieldName = "";

    //字段名标签下标
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 50, comment = "字段名labelid", defaultValue = "-1")
    @ApiModelProperty("字段名labelid")
    private String fieldNameLabelId = "-1";


    //修改后内容
    @ElogField(dataType = DataTypeEnum.LONGTEXT, comment = "更新后的值")
    @ApiModelProperty("更新后的值")
    private String newValue = "";

    //修改前内容
    @ElogField(dataType = DataTypeEnum.LONGTEXT, comment = "更新前的值")
    @ApiModelProperty("更新前的值")
    private String oldValue = "";

    //修改后显示的内容
    @ElogField(dataType = DataTypeEnum.LONGTEXT, comment = "更新后的显示值")
    @ApiModelProperty("更新后的显示值")
    private String newRealValue = "";

    //修改前显示内容
    @ElogField(dataType = DataTypeEnum.LONGTEXT, comment = "更新前的显示值")
    @ApiModelProperty("更新前的显示值")
    private String oldRealValue = "";

    //字段描述
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 200, comment = "字段名")
    @ApiModelProperty("字段描述")
    private String fieldDesc = "";

    //排序字段
    @ElogField(dataType = DataTypeEnum.INT, comment = "字段名")
    @ApiModelProperty("字段展示顺序")
    private int showorder = 0;

    //自定义字段
    @ApiModelProperty("自定义字段")
    private T customDetailInfo;

    //创建时间
    @ElogField(dataType = DataTypeEnum.DATETIME, comment = "创建时间", defaultValue = "CURRENT_TIMESTAMP")
    @ApiModelProperty("创建时间")
    private Date create_time;

    //修改时间
    @ElogField(dataType = DataTypeEnum.DATETIME, comment = "修改时间", defaultValue = "CURRENT_TIMESTAMP")
    @ApiModelProperty("修改时间")
    private Date update_time;

    //创建人
    @ElogField(dataType = DataTypeEnum.BIGINT, comment = "创建人id", defaultValue = "-1")
    @ApiModelProperty("创建人id")
    private long creator;

    /**
     * Deletion flag stored as INT; the Java value and the column default both start at 0.
     */
    @ElogField(dataType = DataTypeEnum.INT, comment = "是否删除", defaultValue = "0")
    @ApiModelProperty("是否删除")
    private int delete_type;

    /**
     * Declared as VARCHAR(10), so tenant keys longer than 10 characters do not fit the column.
     */
    @ElogField(dataType = DataTypeEnum.VARCHAR, length = 10, comment = "租户id")
    @ApiModelProperty("租户id")
    private String tenant_key = "";

    /**
     * Flag for rows that describe a detail field; 0 both in Java and as the column default.
     */
    @ElogField(dataType = DataTypeEnum.INT, comment = "是否明细字段", defaultValue = "0")
    @ApiModelProperty("是否明细字段")
    private int isDetail = 0;

    /**
     * Has no ElogField, so it gets no column definition from this class, and unlike the other
     * String fields it starts null.
     */
    private String cusValus;

    /**
     * The values of the #{item.cusValueList[i]} placeholders in cusValus.
     */
    private List<String> cusValueList;

    public String getCusValus() {
        return cusValus;
    }

    public void setCusValus(String cusValus) {
        this.cusValus = cusValus;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object.
     */
    public List<String> getCusValueList() {
        return cusValueList;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setCusValueList(List<String> cusValueList) {
        this.cusValueList = cusValueList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Main-table id, VARCHAR(36), the same width as uuid.
     */
    public String getMainid() {
        return mainid;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Raw new value as stored, in a LONGTEXT column with no declared length; newRealValue holds
     * its display form.
     */
    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    /**
     * Raw old value, also LONGTEXT; oldRealValue holds its display form.
     */
    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getFieldDesc() {
        return fieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
    }

    /**
     * Display order of the field, stored as INT and 0 until set.
     */
    public int getShoworder() {
        return showorder;
    }

    public void setShoworder(int showorder) {
        this.showorder = showorder;
    }

    /**
     * customDetailInfo has no ElogField, so unlike the annotated fields it carries no column
     * definition; its type is chosen through T.
     */
    public T getCustomDetailInfo() {
        return customDetailInfo;
    }

    public void setCustomDetailInfo(T customDetailInfo) {
        this.customDetailInfo = customDetailInfo;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    /**
     * Owning main-table data id, VARCHAR(50) like dataid.
     */
    public String getBelongDataid() {
        return belongDataid;
    }

    public void setBelongDataid(String belongDataid) {
        this.belongDataid = belongDataid;
    }

    /**
     * The CURRENT_TIMESTAMP default belongs to the column definition; this Java field stays null
     * until set.
     */
    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    /**
     * Same as create_time: null in Java until set, CURRENT_TIMESTAMP as the column default.
     */
    public Date getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    /**
     * The column default is -1, but the primitive field reads 0 until set, so an unset creator
     * shows 0 here.
     */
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

    public String getTenant_key() {
        return tenant_key;
    }

    public void setTenant_key(String tenant_key) {
        this.tenant_key = tenant_key;
    }

    public int getIsDetail() {
        return isDetail;
    }

    public void setIsDetail(int isDetail) {
        this.isDetail = isDetail;
    }

    public String getNewRealValue() {
        return newRealValue;
    }

    public void setNewRealValue(String newRealValue) {
        this.newRealValue = newRealValue;
    }

    public String getOldRealValue() {
        return oldRealValue;
    }

    public void setOldRealValue(String oldRealValue) {
        this.oldRealValue = oldRealValue;
    }

    /**
     * Label ids are strings starting at "-1", which is also their column default.
     */
    public String getTableNameLabelId() {
        return tableNameLabelId;
    }

    public void setTableNameLabelId(String tableNameLabelId) {
        this.tableNameLabelId = tableNameLabelId;
    }

    /**
     * Same "-1" start and column default as tableNameLabelId.
     */
    public String getFieldNameLabelId() {
        return fieldNameLabelId;
    }

    public void setFieldNameLabelId(String fieldNameLabelId) {
        this.fieldNameLabelId = fieldNameLabelId;
    }

    /**
     * The only column declared not null (isNull = false), with an empty default; the field starts
     * as an empty string to match.
     */
    public String getTableNameDesc() {
        return tableNameDesc;
    }

    public void setTableNameDesc(String tableNameDesc) {
        this.tableNameDesc = tableNameDesc;
    }
}
