/*
 * Declares MyBatis writes for log records. It inserts one main entry and inserts detail entries
 * one at a time, through a raw SQL string, or as a prepared list under a main id. It also checks
 * an entry by id, removes a main entry by id and removes its details by main id. Every method
 * takes its table name as an argument, so one mapper serves any log table.
 */
package com.engine.hrmelog.mapper;

import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.LoggerDetailContext;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LocalElogAopDaoMapper {

    /**
     * Returns the int row count MyBatis reports; cusColumns and cusValus arrive as prebuilt
     * strings alongside cusValueList.
     */
    int insertElogContext(@Param("logContent") LoggerContext logContent, @Param("cusColumns") String cusColumns, @Param("cusValus") String cusValus, @Param("cusValueList") List<String> cusValueList, @Param("tableName") String tableName);

    int insertElogDetail(@Param("detailContext") LoggerDetailContext detailContext, @Param("mainid") String mainid, @Param("cusColumns") String cusColumns, @Param("cusValus") String cusValus, @Param("cusValueList") List<String> cusValueList, @Param("detailTableName") String detailTableName);

    Integer queryElogContextById(@Param("id") Long id, @Param("tableName") String tableName);

    void batchInsertDetail(@Param("sql") String sql);

    void insertElogDetailPrepared(@Param("tablename") String tablename, @Param("list") List<LoggerDetailContext> list, @Param("mainid") String mainid);

    /**
     * Same as insertElogDetailPrepared plus a cusColumns string for the extra columns of each row.
     */
    void insertElogDetailPreparedHasCustonInfo(@Param("tablename") String tablename, @Param("list") List<LoggerDetailContext> list, @Param("mainid") String mainid, @Param("cusColumns") String cusColumns);

    void rollBackElogById(@Param("id") Long id, @Param("tableName") String tableName);

    void rollBackDetailElogByUUID(@Param("mainid") String mainid, @Param("tableName") String tableName);

}
