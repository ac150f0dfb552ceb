/*
 * Declares MyBatis operations that keep log tables in place: reading and recording a version per
 * main table, creating main, detail and arbitrary tables from SQL, and reading column structure
 * and indexes. It also reports which of a set of table names exist. Each @Param name is the key
 * the mapped SQL uses for that argument.
 */
package com.engine.hrmelog.mapper;

import com.engine.hrmelog.entity.dto.TableColumnBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface ElogTableCheckerMapper {

    /**
     * The boxed Long lets MyBatis return null when no version row matches.
     */
    Long getVersion(@Param("mainTable") String mainTable);

    void recordVersion(@Param("id") long id, @Param("mainTable") String mainTable, @Param("version") long version);

    void createMainTable(@Param("mainTable") String mainTable);

    void createDetailTable(@Param("detailTable") String detailTable);

    List<TableColumnBean> getTableStructure(@Param("tableName") String tableName);

    void createElogTable(@Param("createElogSql") String createElogSql);

    Map getTableIndex(@Param("tableName") String tableName, @Param("columnName") String columnName);

    Map getDataBase();

    void createTableIndex(@Param("tableName") String tableName, @Param("columnName") String columnName, @Param("id") long id);

    List<String> getAllExistTables(@Param("tableNames") Set<String> tableNames);

}
