/*
 * Declares MyBatis reads over log tables: paged lists, counts, card and detail lists, change
 * histories for one main id, reader lists by target and operation type, and trace lookups by trace
 * id. Many names come in a plain form and in a form that also carries a main data table, its
 * alias, primary key and permission values. Every method takes its table name as an argument, so
 * one mapper reads any log table.
 */
package com.engine.hrmelog.mapper;

import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.ReadInfoEntity;
import com.github.pagehelper.Page;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface LocalElogDaoMapper {

    /**
     * Returns rows as column-name maps; unlike the list queries below, it takes no Page or columns
     * argument.
     */
    List<Map<String, Object>> queryCardElogList(@Param("logContent") LoggerContext logContent, @Param("limit") String limit, @Param("tableName") String tableName, @Param("conditionSql") String conditionSql);

    /**
     * MyBatis resolves statements by method name, so this plain overload and the permission
     * overload below share one mapped statement; the permission keys are not bound when this one
     * is called.
     */
    List<Map> queryElogList(@Param("page") Page page, @Param("logContent") LoggerContext logContent, @Param("limit") String limit, @Param("tableName") String tableName, @Param("conditionSql") String conditionSql, @Param("columns") String columns);

    /**
     * Papi counterpart of the plain list query, with the same six parameters.
     */
    List<Map> queryElogListPapi(
        @Param("page") Page page,
        @Param("logContent") LoggerContext logContent,
        @Param("limit") String limit,
        @Param("tableName") String tableName,
        @Param("conditionSql") String conditionSql,
        @Param("columns") String columns
        );
    
    /**
     * Carries the main data table, its alias and primary key, and four permission values alongside
     * the plain filters.
     */
    List<Map> queryElogList(
        @Param("page") Page page,
        @Param("logContent") LoggerContext logContent,
        @Param("limit") String limit,
        @Param("tableName") String tableName,
        @Param("conditionSql") String conditionSql,
        @Param("mainDataTable") String mainDataTable,
        @Param("permissionId") String permissionId,
        @Param("permissionType") String permissionType,
        @Param("mainDataTableAlias") String mainDataTableAlias,
        @Param("primaryKey") String primaryKey,
        @Param("permissionTargetId") String permissionTargetId,  
        @Param("permissionConfigSourceId") String permissionConfigSourceId,
        @Param("columns") String columns);

    /**
     * Papi permission overload; unlike queryElogList, it takes no permissionTargetId or
     * permissionConfigSourceId.
     */
    List<Map> queryElogListPapi(
        @Param("page") Page page,
        @Param("logContent") LoggerContext logContent,
        @Param("limit") String limit,
        @Param("tableName") String tableName,
        @Param("conditionSql") String conditionSql,
        @Param("mainDataTable") String mainDataTable,
        @Param("permissionId") String permissionId,
        @Param("permissionType") String permissionType,
        @Param("mainDataTableAlias") String mainDataTableAlias,
        @Param("primaryKey") String primaryKey,
        @Param("columns") String columns);

    List<Map> queryAllChanges(@Param("tableName") String tableName, @Param("mainid") String mainid);

    /**
     * Count queries return a Map rather than a number, so callers read the total from a column
     * key.
     */
    Map<String, Object> elogCount(@Param("logContent") LoggerContext logContent, @Param("tableName") String tableName, @Param("conditionSql") String conditionSql);

    Map<String, Object> elogCountPapi(@Param("logContent") LoggerContext logContent, @Param("tableName") String tableName, @Param("conditionSql") String conditionSql);

    /**
     * Like elogCountOnlyNum, takes the two extra permission values of the full queryElogList
     * overload, but returns a Map.
     */
    Map<String, Object> elogCountByMorePermission(
        @Param("logContent") LoggerContext logContent, 
        @Param("tableName") String tableName,
        @Param("conditionSql") String conditionSql,
        @Param("mainDataTable") String mainDataTable,
        @Param("permissionId") String permissionId,
        @Param("permissionType") String permissionType,
        @Param("mainDataTableAlias") String mainDataTableAlias,
        @Param("primaryKey") String primaryKey,
        @Param("permissionTargetId") String permissionTargetId,  
        @Param("permissionConfigSourceId") String permissionConfigSourceId
        );

    /**
     * Same parameters as elogCountByMorePermission but yields a Long directly; because it is
     * boxed, it can be null when the statement yields no row.
     */
    Long elogCountOnlyNum(
        @Param("logContent") LoggerContext logContent, 
        @Param("tableName") String tableName,
        @Param("conditionSql") String conditionSql,
        @Param("mainDataTable") String mainDataTable,
        @Param("permissionId") String permissionId,
        @Param("permissionType") String permissionType,
        @Param("mainDataTableAlias") String mainDataTableAlias,
        @Param("primaryKey") String primaryKey,
        @Param("permissionTargetId") String permissionTargetId,  
        @Param("permissionConfigSourceId") String permissionConfigSourceId
        );

    /**
     * Permission overload of elogCount without the target or config-source ids; by the method-name
     * rule it shares its statement with the three-argument elogCount.
     */
    Map<String, Object> elogCount(
        @Param("logContent") LoggerContext logContent, 
        @Param("tableName") String tableName,
        @Param("conditionSql") String conditionSql,
        @Param("mainDataTable") String mainDataTable,
        @Param("permissionId") String permissionId,
        @Param("permissionType") String permissionType,
        @Param("mainDataTableAlias") String mainDataTableAlias,
        @Param("primaryKey") String primaryKey
        );

    /**
     * Matches the permission queryElogListPapi overload minus page, limit and columns, so a list
     * and its total can be fetched with the same filters.
     */
    Map<String, Object> elogCountPapi(
        @Param("logContent") LoggerContext logContent, 
        @Param("tableName") String tableName,
        @Param("conditionSql") String conditionSql,
        @Param("mainDataTable") String mainDataTable,
        @Param("permissionId") String permissionId,
        @Param("permissionType") String permissionType,
        @Param("mainDataTableAlias") String mainDataTableAlias,
        @Param("primaryKey") String primaryKey
        );
    List<Map> queryDetailElogList(@Param("logContent") LoggerContext logContext, @Param("limit") String limit, @Param("tableName") String tableName, @Param("conditionSql") String conditionSql);

    Map<String, Object> elogDetailCount(@Param("logContent") LoggerContext logContent, @Param("tableName") String tableName, @Param("conditionSql") String conditionSql);

    /**
     * flag is a boxed Boolean, so null can be passed as a third value besides true and false.
     */
    List<ReadInfoEntity> queryReadInfoOperators(@Param("tableName") String tableName, @Param("targetId") String targetId, @Param("operateType") String operateType, @Param("flag") Boolean flag);

    /**
     * Same as queryReadInfoOperators plus a start and end date, both passed as strings.
     */
    List<ReadInfoEntity> queryReadInfoDateOperators(@Param("tableName") String tableName, @Param("targetId") String targetId, @Param("operateType") String operateType, @Param("flag") Boolean flag, @Param("startDate") String startDate, @Param("endDate") String endDate);

    List<Map> queryAllMainData(@Param("tableName") String tableName, @Param("uuid") String uuid);

    List<Map> queryAllMainChanges(@Param("tableName") String tableName, @Param("mainid") String mainid);

    List<Map> queryAllDetailChanges(@Param("tableName") String tableName, @Param("mainid") String mainid);

    Integer queryElogContextById(@Param("id") Long id, @Param("tableName") String tableName);

    /**
     * Pages by explicit offset and pageSize instead of a Page object; queryElogTraceInfoCount
     * gives the matching total.
     */
    List<Map> queryElogTraceInfo(@Param("traceId") String traceId, @Param("tableName") String tableName, @Param("offset") Integer offset, @Param("pageSize") Integer pageSize);

    int queryElogTraceInfoCount(@Param("traceId") String traceId, @Param("tableName") String tableName);

    /**
     * Takes a raw sql string and one value, and returns an untyped List.
     */
    List queryLogInfoByCustom(@Param("tableName") String tableName, @Param("sql") String sql, @Param("value") String value);

    List queryAllChangesData(@Param("tableName") String tableName, @Param("mainid") String mainid);

    /**
     * Like queryReadInfoOperators with an added tenantKey filter.
     */
    List<ReadInfoEntity> queryTenantKeyOperators(@Param("tableName") String tableName, @Param("tenantKey") String tenantKey, @Param("targetId") String targetId, @Param("operateType") String operateType, @Param("flag") Boolean flag);

    /**
     * Pages with a PageHelper Page, while queryAllChangesPageCounts returns the matching total as
     * a boxed Integer.
     */
    List<Map> queryAllChangesDataPages(@Param("tableName") String tableName, @Param("mainid") String mainid, @Param("page") Page page);

    Integer queryAllChangesPageCounts(@Param("tableName") String tableName, @Param("mainid") String mainid);
}
