/*
 * Makes sure each module and function pair has its log tables before an entry is written. check
 * derives the main table name, asks ELogCache for its recorded version, and when none exists
 * creates the main and detail tables and records version 0; otherwise it hands the version to
 * checkVersion. The whole check runs under this instance's lock, so two calls on one checker
 * cannot both create the same tables.
 */
package com.engine.hrmelog.config;

import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.mapper.ElogTableCheckerMapper;
import com.engine.hrmelog.util.db.IdGenerator;
import com.engine.hrmelog.util.db.MapperProxyFactory;

/**
 * 动态创建日志表
 */
public class ELogTableChecker {
    /**
     * Schema version written into the version record of every newly created table.
     */
    private static final long version=0;

    private ELogCache eLogCache=new ELogCache();

    private ElogTableCheckerMapper getTableCheckerMapper(){
        return MapperProxyFactory.getProxy(ElogTableCheckerMapper.class);
    }

    public <T> void check(LoggerContext<T> loggerContext){
        synchronized (this){
            String module = loggerContext.getModuleName();
            String function=loggerContext.getFunctionName();
            // Example: module "hrm" and function "salary" give "hrm_salarylogs", whose detail
            // table becomes "hrm_salarylogs_detail".
            String mainTable=String.format("%s_%slogs",module,function);
            Long v = eLogCache.getVersion(mainTable);


            // A null version means no version record exists yet, which this class treats as the
            // tables not existing.
            boolean noTable=v==null;

            if (noTable){
                this.initTable(mainTable);
                v=0l;
            } else {
                this.checkVersion(mainTable,v);
            }
        }
    }

    private void checkVersion(String mainTable, Long v) {
        // 版本一致时无需处理
        if (v==version){
            return;
        }
    }

    /**
     * Creates the main table and its _detail table, then records the version, so a failed creation
     * is tried again on the next check.
     */
    private void initTable(String mainTable) {
        getTableCheckerMapper().createMainTable(mainTable);
        getTableCheckerMapper().createDetailTable(mainTable+"_detail");
        // IdGenerator supplies the primary key of the version record.
        getTableCheckerMapper().recordVersion(IdGenerator.generate(),mainTable,version);
    }
}
