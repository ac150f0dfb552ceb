-- 日志表版本记录：每张日志主表一行，首次写该模块、功能的日志时由ELogTableChecker写入
CREATE TABLE IF NOT EXISTS elog_table_version (
    id BIGINT NOT NULL PRIMARY KEY,
    main_table VARCHAR(100) NOT NULL,
    version BIGINT NOT NULL DEFAULT 0,
    UNIQUE KEY uk_elog_table_version (main_table)
) DEFAULT CHARSET = utf8mb4;
