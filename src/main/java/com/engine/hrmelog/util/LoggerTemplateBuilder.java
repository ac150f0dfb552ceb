/*
 * Static factory that returns a new LoggerTemplate with its module and function set; function
 * defaults to "common" when only a module is given.
 */
package com.engine.hrmelog.util;

/**
 * 日志建造者模式生成
 */
public class LoggerTemplateBuilder {


    /**
     * 按模块生成日志模板，功能默认为common
     * @param module
     * @return
     */
    public static LoggerTemplate build(String module) {
        return build(module, "common");
    }

    /**
     * 按模块和功能生成日志模板
     * @param module
     * @param function
     * @return
     */
    public static LoggerTemplate build(String module, String function) {
        // Each call creates a separate template, and the static application name and publish group
        // are not touched here.
        LoggerTemplate loggerTemplate = new LoggerTemplate();
        loggerTemplate.setFunction(function);
        loggerTemplate.setModule(module);
        return loggerTemplate;
    }
}
