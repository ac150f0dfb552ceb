/*
 * Holds per-thread logging state: a stack of LoggerContext objects, pushed by addLoggerContext,
 * read from the top by currentLoggerContext and popped by removeLast, plus a separate JSON request
 * body. Both are ThreadLocals, so each thread sees only its own values. clear or remove empties
 * the stack, but removeRequestBody must be called on its own to drop the body.
 */
package com.engine.hrmelog.threadlocal;

import com.alibaba.fastjson.JSONObject;
import com.engine.hrmelog.entity.dto.LoggerContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 方法上下文线程变量
 *
 */
public class ElogThreadLocal {
    // 线程方法上下文列表
    private static final ThreadLocal<List<LoggerContext>> loggerContextList;
    /**
     * Request body for the current thread, kept apart from the stack, so clear and remove leave it
     * in place.
     */
    private static final ThreadLocal<JSONObject> requestBody;

    static {
        loggerContextList = new ThreadLocal<>();
        requestBody = new ThreadLocal<>();
    }

    /**
     * 获取当前方法上下文
     */
    public static LoggerContext currentLoggerContext() {
        List<LoggerContext> logerContextList = loggerContextList.get();
        // A thread with no list yet and one with an empty list both give null, so callers must
        // handle having no current context.
        if (logerContextList == null || logerContextList.size() == 0) {
            return null;
        }
        int last = logerContextList.size() - 1;
        return logerContextList.get(last);
    }

    /**
     * 添加方法上下文
     */
    public static void addLoggerContext(LoggerContext methodContext) {
        // Null is ignored, so the stack never holds null entries.
        if (methodContext == null) {
            return;
        }
        List<LoggerContext> logerContextList = loggerContextList.get();
        if (logerContextList == null) {
            logerContextList = new ArrayList<>();
            loggerContextList.set(logerContextList);
        }
        logerContextList.add(methodContext);
    }

    /**
     * 获取方法上下文列表
     */
    public static List<LoggerContext> getLoggerContextList() {
        List<LoggerContext> logerContext = loggerContextList.get();
        return logerContext;
    }


    /**
     * 清除所有方法上下文
     */
    public static void clear() {
        // Keeps the thread's entry but sets it to null; the next add then creates a fresh list.
        loggerContextList.set(null);
    }

    /**
     * 移除最后一条方法上下文数据
     */
    public static void removeLast() {
        List<LoggerContext> logerContext = loggerContextList.get();
        if (logerContext != null) {
            int size = logerContext.size();
            if (size > 0) {
                logerContext.remove(size - 1);
            }
        }
    }

    public static void remove() {
        loggerContextList.remove();
    }

    public static JSONObject getRequestBody() {
        return ElogThreadLocal.requestBody.get();
    }

    public static void setRequestBody(JSONObject requestBody) {
        ElogThreadLocal.requestBody.set(requestBody);
    }

    public static void removeRequestBody() {
        ElogThreadLocal.requestBody.remove();
    }
}
