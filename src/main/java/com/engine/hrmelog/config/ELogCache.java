/*
 * Caches, per log table name, the version recorded in the database, loading it through the mapper
 * proxy on the first request.
 */
package com.engine.hrmelog.config;

import com.engine.hrmelog.mapper.ElogTableCheckerMapper;
import com.engine.hrmelog.util.db.MapperProxyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 表版本变化缓存
 */
public class ELogCache {
    /**
     * Plain HashMap with no locking of its own; ELogTableChecker reads it only inside its
     * synchronized block.
     */
    private Map<String,Long> tableCache=new HashMap<>();

    private ElogTableCheckerMapper getTableCheckerMapper(){
        return MapperProxyFactory.getProxy(ElogTableCheckerMapper.class);
    }


    public Long getVersion(String mainTable){
        Long version = tableCache.get(mainTable);
        // A null result is stored too, but get then returns null again, so a table with no version
        // record is queried on every call; a non-null version, once cached, is never reloaded.
        if (version==null){
            version=getTableCheckerMapper().getVersion(mainTable);
            tableCache.put(mainTable,version);
        }
        return version;
    }


}
