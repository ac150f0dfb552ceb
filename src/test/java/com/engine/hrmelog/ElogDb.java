/*
 * Gives each test a random table prefix, runs queries and statements through the MyBatis session
 * factory, and removes a module's two log tables and its version row.
 */
package com.engine.hrmelog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.ibatis.session.SqlSession;

import weaver.conn.mybatis.MyBatisFactory;

/**
 * Test access to the MariaDB that stubs/db.sh prepares: a module of its own for each test, its rows,
 * and its tables dropped afterwards.
 */
public class ElogDb {

    public static String newModule() {
        // The letter t followed by six random lowercase letters, e.g. tqzkfmb, so tables named
        // module_functionlogs are not shared with other runs.
        StringBuilder module = new StringBuilder("t");
        for (int i = 0; i < 6; i++) {
            module.append((char) ('a' + ThreadLocalRandom.current().nextInt(26)));
        }
        return module.toString();
    }

    public static List<Map<String, Object>> rows(String sql, Object... params) throws SQLException {
        // A fresh session for each call; its connection closes with the try block.
        try (SqlSession session = MyBatisFactory.sqlSessionFactory.openSession();
             PreparedStatement statement = session.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters are 1-based.
                statement.setObject(i + 1, params[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData meta = resultSet.getMetaData();
                while (resultSet.next()) {
                    Map<String, Object> row = new HashMap<>();
                    for (int c = 1; c <= meta.getColumnCount(); c++) {
                        // Keys are column labels as the driver reports them.
                        row.put(meta.getColumnLabel(c), resultSet.getObject(c));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    public static Map<String, Map<String, Object>> changesByField(String module, String function, String uuid) throws SQLException {
        Map<String, Map<String, Object>> byField = new HashMap<>();
        // A repeated field name keeps the last row read.
        for (Map<String, Object> row : rows("select * from " + module + "_" + function + "logs_detail where mainid = ?", uuid)) {
            byField.put((String) row.get("fieldname"), row);
        }
        return byField;
    }

    public static void execute(String... sqls) throws SQLException {
        // Auto-commit, so drops and deletes take effect without a commit call.
        try (SqlSession session = MyBatisFactory.sqlSessionFactory.openSession(true);
             Statement statement = session.getConnection().createStatement()) {
            for (String sql : sqls) {
                statement.execute(sql);
            }
        }
    }

    public static void drop(String module, String function) throws SQLException {
        String table = module + "_" + function + "logs";
        // E.g. module tabcdef and function user drop tabcdef_userlogs and tabcdef_userlogs_detail.
        execute("drop table if exists " + table + ", " + table + "_detail",
                "delete from elog_table_version where main_table = '" + table + "'");
    }
}
