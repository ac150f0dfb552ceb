/*
 * Two static helpers for log writing: one shrinks a string by gzip and then Base64, the other
 * copies linking and request data from the thread's current log context into a new one.
 */
package com.engine.hrmelog.util;

import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.threadlocal.ElogThreadLocal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * 日志写入工具
 */
public class ElogUtils {

    /**
     * 参数压缩：gzip后Base64编码
     */
    public static String compress(String str) {
        // Null and empty strings come back unchanged.
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("compress failed", e);
        }
        // Read only after the try block has closed the gzip stream, which writes its trailer;
        // reading earlier would give incomplete data.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * 初始化RPC信息：在同一线程的上级操作中写日志时，关联到上级日志，并沿用其请求信息
     */
    public static void initRpcInfo(LoggerContext context) {
        LoggerContext parent = ElogThreadLocal.currentLoggerContext();
        // No enclosing context, or the context itself, leaves it untouched.
        if (parent == null || parent == context) {
            return;
        }
        // Each field is filled only when empty, so values the caller set win over the parent's.
        if (StringUtils.isEmpty(context.getBelongMainId())) {
            context.setBelongMainId(parent.getUuid());
        }
        if (StringUtils.isEmpty(context.getRequestUrl())) {
            context.setRequestUrl(parent.getRequestUrl());
        }
        if (StringUtils.isEmpty(context.getRequestUri())) {
            context.setRequestUri(parent.getRequestUri());
        }
        if (StringUtils.isEmpty(context.getClientIp())) {
            context.setClientIp(parent.getClientIp());
        }
    }
}
