/*
 * Handles one log message by running the table check before the local insert, so the module's log
 * tables are created before the entry is written.
 */
package com.engine.hrmelog.async;

import com.engine.hrmelog.config.ELogTableChecker;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.service.impl.LocalElogService;

/**
 *  日志消息监听器
 */
public class LoggerMessageListener {

    LocalElogService localElogService=new LocalElogService();
    /**
     * Each listener builds its own checker, so the checker's lock only orders messages handled
     * through this listener.
     */
    ELogTableChecker checker=new ELogTableChecker();

    public <T> void receiveold(LoggerContext messageBean) {
        checker.check(messageBean);
        localElogService.insertLocalElog(messageBean);
    }

}
