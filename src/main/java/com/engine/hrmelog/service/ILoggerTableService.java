/*
 * Defines the service calls for reading logs: paged and Papi lists, card and detail lists, counts,
 * per-entry change history, and per-operation trace lookups. Most inputs arrive as raw strings,
 * such as a logParam string, a client IP and page numbers. The Papi variants also take the servlet
 * request. Results come back as PageInfo, WeaTable, List or Map.
 */
package com.engine.hrmelog.service;

import com.cloudstore.eccom.pc.table.WeaTable;
import com.engine.hrmelog.entity.param.ELogGetLogParam;
import com.engine.hrmelog.entity.param.GetDetailChangesParam;
import com.engine.hrmelog.util.page.PageInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface ILoggerTableService {

    PageInfo queryLogs(String Param);

    WeaTable queryLogsPapi(String logParam,HttpServletRequest request);

    List getDetailChanges(GetDetailChangesParam param);
    
    List getDetailChangesPapi(String userid,String tablename,String mainid,String sort,HttpServletRequest request);

    List queryLogList(ELogGetLogParam param);

    List queryCardLogList(String logParam);

    Map countLog(String logParam,String clientIp);

    List queryDetailLogList(String logParam,String datatablename,String mainid,String clientIp,String currentPage,String pageSize);

    Map countDestailLog(String logParam,String datatablename,String mainid);
    /**
     * 查询某一次操作的日志
     */
    WeaTable queryElogTraceInfo(String tablename,String detailTablename,String uuidKey,Integer currentPage,Integer pageSize,String conditionSql);
    
    /**
     * Differs from the next overload only by the explicit paging flag.
     */
    List queryLogInfoByCustom(String tablename,String detailTablename,String uuidKey,String currentPage,boolean paging);

    List queryLogInfoByCustom(String tablename,String detailTablename,String uuidKey,String currentPage);

    /**
     * Like getDetailChangesPapi but returns a WeaTable and takes clientIp and logParam in place of
     * the request.
     */
    WeaTable getDetailChangePages(String userid,String tablename,String mainid,String sort,String clientIp,String logParam);
}
