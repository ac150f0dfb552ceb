package com.engine.hrmelog.service;

import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.LoggerDetailContext;

public interface ILocalElogService {
    /**
     * 插入指定主表
     *
     * @param logContent
     */
    <T> int insertLocalElog(LoggerContext<T> logContent);

    /**
     * 插入指定主表，指定明细表
     *
     * @param logContent
     * @param mainid
     * @param detailTablename
     */
    <T> int insertElogDetail(LoggerDetailContext<T> logContent, String mainid, String detailTablename);
}
