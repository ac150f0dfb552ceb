package com.engine.hrmelog.util;

import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.threadlocal.ElogThreadLocal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * 日志写入工具
 */
public class ElogUtils {

    /**
     * Oracle单个字符串常量的最大字符数（按每字符至多3字节计，不超过4000字节）
     */
    private static final int CLOB_PART_LENGTH = 1000;

    /**
     * 参数压缩：gzip后Base64编码
     */
    public static String compress(String str) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("compress failed", e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * 将已转义单引号的文本拆成多个字符串常量，用于 TO_CLOB( 返回值 )：
     * 'part1') || TO_CLOB('part2') || TO_CLOB('part3'
     * 拆分处不落在转义的两个单引号之间。
     */
    public static String handleClobColumn(String str) {
        String value = str == null ? "" : str;
        List<String> parts = new ArrayList<>();
        int start = 0;
        while (start < value.length()) {
            int end = Math.min(start + CLOB_PART_LENGTH, value.length());
            int quotes = 0;
            for (int i = end - 1; i >= start && value.charAt(i) == '\''; i--) {
                quotes++;
            }
            if (quotes % 2 == 1 && end < value.length()) {
                end++;
            }
            parts.add(value.substring(start, end));
            start = end;
        }
        if (parts.isEmpty()) {
            parts.add("");
        }
        return "'" + String.join("') || TO_CLOB('", parts) + "'";
    }

    /**
     * 初始化RPC信息：在同一线程的上级操作中写日志时，关联到上级日志，并沿用其请求信息
     */
    public static void initRpcInfo(LoggerContext context) {
        LoggerContext parent = ElogThreadLocal.currentLoggerContext();
        if (parent == null || parent == context) {
            return;
        }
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
