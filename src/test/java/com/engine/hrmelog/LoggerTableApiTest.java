/*
 * Writes five logs into a random module at class start, starts the host server on a free port, and
 * posts JSON to getLogs, getCardLogs, getDetailChanges and datas. The tests check pages, totals,
 * columns, translated words, change lines, search and filter narrowing, the per-user limit and
 * rejected input. Expected uuids come from the written list, whose order matches the newest-first
 * answers, so a page check is a list of indexes into it. The server and tables last for the whole
 * class, and the tables are dropped once at the end.
 */
package com.engine.hrmelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.engine.hrmelog.LoggerTemplateWriteTest.Child;
import com.engine.hrmelog.LoggerTemplateWriteTest.Employee;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.util.FieldNameMap;
import com.engine.hrmelog.util.LoggerTemplateBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.ElogHostServer;
import weaver.hrm.User;

/**
 * The four endpoints, over HTTP on the started server, on five logs written through
 * LoggerTemplateBuilder (newest first: delete, view, settings update, employee update, add).
 */
public class LoggerTableApiTest {

    /**
     * Random for each run, so counts only see this class's five logs.
     */
    static final String module = ElogDb.newModule();
    /**
     * Held newest first: 0 delete, 1 view, 2 settings update, 3 employee update, 4 add.
     */
    static final List<LoggerContext> written = new ArrayList<>();
    static Server server;

    @BeforeClass
    public static void writeLogsAndStart() throws Exception {
        User admin = new User(1, "admin");
        User clerk = new User(2, "clerk");
        LoggerContext add = context(admin, "add", "101", "张三");
        add.setNewValues(new Employee("a", "1", "x", "d", null));
        LoggerContext update = context(admin, "update", "101", "张三");
        // The old and new beans differ in their first two arguments and in the child's second
        // value, 3 to 4; the other arguments match.
        update.setOldValues(new Employee("a", "1", "x", "d", Collections.singletonList(new Child("c1", "3"))));
        update.setNewValues(new Employee("b", "0", "x", "d", Collections.singletonList(new Child("c1", "4"))));
        Map<String, Object> oldSettings = new HashMap<>();
        oldSettings.put("language", "zh");
        Map<String, Object> newSettings = new HashMap<>();
        newSettings.put("language", "en");
        LoggerContext settings = context(clerk, "update", "102", "李四");
        settings.setOldValues(oldSettings);
        settings.setNewValues(newSettings);
        LoggerContext view = context(clerk, "view", "102", "李四");
        // The view is the one log with no interface name, which the IS NULL filter counts on.
        view.setInterfaceName(null);
        LoggerContext delete = context(admin, "delete", "103", "王五");
        for (LoggerContext context : Arrays.asList(add, update, settings, view, delete)) {
            // Written one at a time in list order, each one prepended, so the list ends newest
            // first.
            LoggerTemplateBuilder.build(module, "user").write(context);
            written.add(0, context);
        }
        // Port 0 lets the system choose a free port; post reads it back from the first connector.
        server = ElogHostServer.start(0);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        // The server is stopped before the tables are dropped, so no request runs against missing
        // tables.
        ElogDb.drop(module, "user");
    }

    static LoggerContext context(User user, String operateType, String targetId, String targetName) {
        LoggerContext context = new LoggerContext();
        context.setUser(user);
        context.setOperateType(operateType);
        context.setTargetId(targetId);
        context.setTargetName(targetName);
        return context;
    }

    static JSONObject post(String endpoint, String body, int userId) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/api/bs/hrmelog/elog/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The server takes the acting user from this header: 1 is admin, 2 is clerk.
        connection.setRequestProperty("X-Elog-User-Id", String.valueOf(userId));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Even rejected input answers 200; failures show as status false in the body.
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Reads until the stream ends, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return JSON.parseObject(answer.toString("UTF-8"));
    }

    static String body(String extra) {
        // extra must start with a comma, since it is appended after the function entry inside the
        // same object.
        return "{\"module\":\"" + module + "\",\"function\":\"user\"" + extra + "}";
    }

    static List<String> uuids(JSONArray rows) {
        List<String> uuids = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            uuids.add(rows.getJSONObject(i).getString("uuid"));
        }
        return uuids;
    }

    /**
     * Maps indexes into written to uuids, e.g. written(2, 3) gives the settings update, then the
     * employee update.
     */
    static List<String> written(int... indexes) {
        List<String> uuids = new ArrayList<>();
        for (int index : indexes) {
            uuids.add(written.get(index).getUuid());
        }
        return uuids;
    }

    /** The total getLogs answers for a searchMap or filterConditions, as the given user. */
    static long total(String extra, int userId) throws Exception {
        JSONObject answer = post("getLogs", body(extra), userId);
        assertTrue(answer.toJSONString(), answer.getBooleanValue("status"));
        return answer.getJSONObject("data").getLongValue("total");
    }

    @Test
    public void getLogsAnswersThePageWithTotalAndColumns() throws Exception {
        // Page 2 of size 2 over five logs holds the third and fourth newest, written indexes 2 and
        // 3.
        JSONObject answer = post("getLogs", body(",\"current\":\"2\",\"pageSize\":\"2\""), 1);

        assertTrue(answer.getBooleanValue("status"));
        JSONObject page = answer.getJSONObject("data");
        assertEquals(written(2, 3), uuids(page.getJSONArray("list")));
        assertEquals(5, page.getLongValue("total"));
        assertEquals(7, page.getJSONArray("columns").size());

        // Sets a custom title for targetName in this module; showColums then asks for that one
        // column, whose title is the custom one.
        FieldNameMap.setMainCusFieldName(module, "user", Collections.singletonMap("targetName", "目标"));
        JSONObject titled = post("getLogs", body(",\"showColums\":[{\"columName\":\"targetName\",\"columIndex\":\"targetname\"}]"), 1);
        assertEquals("目标", titled.getJSONObject("data").getJSONArray("columns").getJSONObject(0).getString("title"));
    }

    @Test
    public void getCardLogsAnswersThePageWithTotalAndTranslatedWords() throws Exception {
        JSONObject answer = post("getCardLogs", body(",\"pageNum\":\"1\",\"pageSize\":\"2\","
                + "\"showColums\":[{\"columIndex\":\"operatetype\",\"transfLanguage\":true}]"), 1);

        JSONArray rows = answer.getJSONArray("data");
        assertEquals(written(0, 1), uuids(rows));
        // Card rows carry the total on each row, as the string 5.
        assertEquals("5", rows.getJSONObject(0).getString("total"));
        // transfLanguage turns the operate type codes delete and view into their words.
        assertEquals("删除", rows.getJSONObject(0).getString("operatetype"));
        assertEquals("查看", rows.getJSONObject(1).getString("operatetype"));

        // Without showColums the same two rows come back in the same order.
        JSONObject plain = post("getCardLogs", body(",\"pageNum\":\"1\",\"pageSize\":\"2\""), 1);
        assertEquals(written(0, 1), uuids(plain.getJSONArray("data")));
    }

    @Test
    public void getDetailChangesAnswersChangeLinesAndDetailGroups() throws Exception {
        // Index 3 is the employee update, the only log with typed beans on both sides.
        JSONObject answer = post("getDetailChanges", body(",\"mainid\":\"" + written.get(3).getUuid() + "\""), 1);

        JSONObject changes = answer.getJSONArray("data").getJSONObject(0);
        assertEquals(written.get(3).getUuid(), changes.getJSONObject("maininfo").getString("uuid"));
        // Status codes 1 and 0 show as their words.
        assertEquals(Arrays.asList("【姓名】：由[a] 改为 [b]", "【状态】：由[在职] 改为 [离职]"), changes.getJSONArray("valueschanges"));
        JSONArray groups = changes.getJSONArray("detail");
        JSONObject children = null;
        // Groups are found by name, not by position.
        for (int i = 0; i < groups.size(); i++) {
            if ("子女".equals(groups.getJSONObject(i).getString("tablename"))) {
                children = groups.getJSONObject(i);
            }
        }
        JSONArray rows = children.getJSONArray("detailmap");
        // Row 0 is the child's old line and row 1 its new line.
        assertEquals("3", rows.getJSONObject(0).getString("age"));
        assertEquals("4", rows.getJSONObject(1).getString("age"));
    }

    @Test
    public void datasAnswersThePage() throws Exception {
        JSONObject answer = post("datas", body(",\"current\":\"2\",\"pageSize\":\"2\""), 1);

        // datas answers the same page as getLogs, as a bare list under data.
        assertEquals(written(2, 3), uuids(answer.getJSONArray("data")));
    }

    @Test
    public void searchMapNarrowsTheLogs() throws Exception {
        String today = LocalDate.now().toString();
        // All five logs were written today, so a one-day range of today holds them all.
        assertEquals(5, total(",\"searchMap\":{\"date\":[\"" + today + "\",\"" + today + "\"]}", 1));
        assertEquals(0, total(",\"searchMap\":{\"date\":[\"2000-01-01\",\"2000-01-02\"]}", 1));
        // An empty end date leaves the range open after its start, so all five count.
        assertEquals(5, total(",\"searchMap\":{\"date\":[\"2000-01-01\",\"\"]}", 1));
        // Operator text matches part of a name: cler finds clerk's two logs.
        assertEquals(2, total(",\"searchMap\":{\"operator\":\"cler\"}", 1));
        // modulename matches this module exactly, and hrm finds none.
        assertEquals(5, total(",\"searchMap\":{\"modulename\":\"" + module + "\"}", 1));
        assertEquals(0, total(",\"searchMap\":{\"modulename\":\"hrm\"}", 1));
        // 三 matches the two logs on 张三, the add and the employee update.
        assertEquals(2, total(",\"searchMap\":{\"targetname\":\"三\"}", 1));
        // upd matches the two update logs.
        assertEquals(2, total(",\"searchMap\":{\"operatetypename\":\"upd\"}", 1));
    }

    @Test
    public void filterConditionsNarrowTheLogs() throws Exception {
        // Operator 2 gives the two logs written as user 2.
        assertEquals(2, total(",\"filterConditions\":[{\"columIndex\":\"operator\",\"value\":\"2\"}]", 1));
        assertEquals(1, total(",\"filterConditions\":[{\"columIndex\":\"targetname\",\"type\":\"=\",\"value\":\"王五\"}]", 1));
        // Prefix % with an empty suffix matches names ending in 三: the two 张三 logs.
        assertEquals(2, total(",\"filterConditions\":[{\"columIndex\":\"targetname\",\"type\":\"LIKE\",\"value\":\"三\","
                + "\"like\":{\"prefix\":\"%\",\"suffix\":\"\"}}]", 1));
        // IN takes a JSON array string; targets 101 and 103 cover the add, the employee update and
        // the delete.
        assertEquals(3, total(",\"filterConditions\":[{\"columIndex\":\"targetid\",\"type\":\"IN\",\"value\":\"[\\\"101\\\",\\\"103\\\"]\"}]", 1));
        assertEquals(2, total(",\"filterConditions\":[{\"columIndex\":\"operatetype\",\"type\":\"IN\",\"value\":\"[\\\"add\\\",\\\"view\\\"]\"}]", 1));
        // BETWEEN includes both ends: 101 to 102 covers everything except the delete on 103.
        assertEquals(4, total(",\"filterConditions\":[{\"columIndex\":\"targetid\",\"type\":\"BETWEEN\",\"value\":\"[\\\"101\\\",\\\"102\\\"]\"}]", 1));
        assertEquals(1, total(",\"filterConditions\":[{\"columIndex\":\"interfacename\",\"type\":\"IS NULL\"}]", 1));
        // The second filter joins with OR, giving the two logs on 101 plus the one on 103.
        assertEquals(3, total(",\"filterConditions\":[{\"columIndex\":\"targetid\",\"value\":\"101\"},"
                + "{\"connectCondition\":\"OR\",\"columIndex\":\"targetid\",\"value\":\"103\"}]", 1));
    }

    @Test
    public void userOtherThanAdminSeesOnlyOwnLogs() throws Exception {
        // Clerk, user 2, sees only the settings update and the view, with or without an empty
        // searchMap.
        assertEquals(2, total("", 2));
        assertEquals(2, total(",\"searchMap\":{}", 2));
        // Clerk wrote no log on 张三, so the search finds none.
        assertEquals(0, total(",\"searchMap\":{\"targetname\":\"三\"}", 2));
    }

    @Test
    public void rejectedInputAnswersAnError() throws Exception {
        JSONObject badModule = post("getLogs", "{\"module\":\"hrm;x\",\"function\":\"user\"}", 1);
        assertFalse(badModule.getBooleanValue("status"));
        // The error names the table name built from module and function.
        assertEquals("sqlCheck failed ! value :hrm;x_userlogs", badModule.getString("errormsg"));

        // An operator outside the accepted set fails the whole request.
        JSONObject badType = post("getLogs", body(",\"filterConditions\":[{\"columIndex\":\"targetid\",\"type\":\"= 1 or\",\"value\":\"1\"}]"), 1);
        assertFalse(badType.getBooleanValue("status"));

        // So does a connect condition that carries extra words.
        JSONObject badCondition = post("getLogs", body(",\"filterConditions\":[{\"connectCondition\":\"or 1=1 and\",\"columIndex\":\"targetid\",\"value\":\"1\"}]"), 1);
        assertFalse(badCondition.getBooleanValue("status"));

        // a value that could leave its quotes is dropped: no log has an empty target name
        assertEquals(0, total(",\"filterConditions\":[{\"columIndex\":\"targetname\",\"value\":\"x' or '1'='1\"}]", 1));
    }
}
