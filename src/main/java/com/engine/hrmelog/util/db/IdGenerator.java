/*
 * Hands out 64-bit ids under a lock: milliseconds since a fixed epoch in the high bits, a random
 * 10-bit node in bits 12 to 21, and a 12-bit sequence below.
 */
package com.engine.hrmelog.util.db;

import java.util.concurrent.ThreadLocalRandom;

/**
 * 日志ID生成：毫秒时间戳 + 进程随机节点号 + 毫秒内序号，结果为正且递增
 */
public class IdGenerator {
    private static final long EPOCH = 1577836800000L;
    private static final long NODE = ThreadLocalRandom.current().nextLong(1024);
    private static long lastMillis = -1;
    private static long sequence = 0;

    public static synchronized long generate() {
        long millis = System.currentTimeMillis();
        if (millis <= lastMillis) {
            // 同一毫秒（或时钟回拨）内顺延序号，序号用尽则进入下一毫秒
            millis = lastMillis;
            // E.g. sequence 4095 wraps to 0, so the id moves on to the next millisecond.
            sequence = (sequence + 1) & 4095;
            if (sequence == 0) {
                millis++;
            }
        } else {
            sequence = 0;
        }
        lastMillis = millis;
        return ((millis - EPOCH) << 22) | (NODE << 12) | sequence;
    }
}
