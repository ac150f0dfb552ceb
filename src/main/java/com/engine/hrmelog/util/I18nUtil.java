/*
 * Returns the given default label; the label id is not used.
 */
package com.engine.hrmelog.util;

public class I18nUtil {

    public static String getI18nLabel(int labelId, String defaultLabel) {
        return defaultLabel;
    }
}
