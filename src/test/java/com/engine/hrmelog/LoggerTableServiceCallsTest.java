/*
 * Writes one update log through the template, then two view logs while that log is the thread's
 * current context. It then calls the service methods directly on them: counts, detail pages, trace
 * pages, lookups by field and value, a list page, and papi calls beside their plain twins. The
 * three changes come from maps that differ on every key, and the keys' insertion order fixes which
 * change falls on page 2.
 */
package com.engine.hrmelog;

import static org.junit.Assert.assertEquals;

import com.cloudstore.eccom.pc.table.WeaTable;
import com.engine.common.util.ServiceUtil;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.param.GetDetailChangesParam;
import com.engine.hrmelog.service.ILoggerTableService;
import com.engine.hrmelog.service.impl.LoggerTableService;
import com.engine.hrmelog.threadlocal.ElogThreadLocal;
import com.engine.hrmelog.util.LoggerTemplateBuilder;
import com.engine.hrmelog.util.page.PageInfo;
import com.engine.hrmelog.util.page.PageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import weaver.hrm.User;

/**
 * The calls of ILoggerTableService that the platform's other code reaches through
 * ServiceUtil.getService, on one operation's log (three changes) and two logs written inside it.
 */
public class LoggerTableServiceCallsTest {

    static final String module = ElogDb.newModule();
    /**
     * One service with the admin user serves every test.
     */
    static final ILoggerTableService service = ServiceUtil.getService(LoggerTableService.class, new User(1, "admin"));
    static LoggerContext operation;
    static final List<LoggerContext> inner = new ArrayList<>();

    @BeforeClass
    public static void writeLogs() {
        operation = LoggerTableApiTest.context(new User(1, "admin"), "update", "101", "张三");
        operation.setOldValues(settings("zh", "light", "10"));
        // Every value changes, so the log has three changes; the backslashes check that such a
        // value comes back as written.
        operation.setNewValues(settings("en", "C:\\themes\\dark", "12"));
        // Written before it goes on the thread-local, so it already has a uuid for the inner logs
        // to link to.
        LoggerTemplateBuilder.build(module, "user").write(operation);
        // While it is the current context, the inner writes take its uuid as their belongmainid,
        // as the trace test checks.
        ElogThreadLocal.addLoggerContext(operation);
        try {
            for (String target : Arrays.asList("102", "103")) {
                LoggerContext context = LoggerTableApiTest.context(new User(1, "admin"), "view", target, "李四");
                LoggerTemplateBuilder.build(module, "user").write(context);
                inner.add(context);
            }
        } finally {
            // Cleared in finally so later tests on this thread see no enclosing context.
            ElogThreadLocal.remove();
        }
    }

    @AfterClass
    public static void dropTables() throws Exception {
        ElogDb.drop(module, "user");
    }

    static Map<String, Object> settings(String language, String theme, String size) {
        // The insertion order language, theme, size sets the order of the changes, so size is the
        // third.
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("language", language);
        settings.put("theme", theme);
        settings.put("size", size);
        return settings;
    }

    static List<Object> column(List<Map> rows, String key) {
        List<Object> values = new ArrayList<>();
        for (Map row : rows) {
            values.add(row.get(key));
        }
        return values;
    }

    @Test
    public void countLogCountsTheModulesLogs() {
        // Three logs: the operation and its two inner views.
        assertEquals(3L, service.countLog(module, "user").get("counts"));
    }

    @Test
    public void detailLogListAndCountGiveTheLogsChanges() {
        // Page 2 of size 2 over language, theme and size holds only size.
        List<Map> page = service.queryDetailLogList(module, "user", "2", "2", null, operation.getUuid());
        assertEquals(Arrays.asList("size"), column(page, "fieldname"));
        assertEquals(3L, service.countDestailLog(module, "user", operation.getUuid()).get("counts"));
    }

    @Test
    public void traceInfoPagesTheOperationsLogs() {
        PageInfo first = (PageInfo) service.queryElogTraceInfo(operation.getUuid(), module, "user", 1, 2, null).getPageInfo();
        // Page 1 of size 2 holds the operation, then the first inner view; the total counts all
        // three.
        assertEquals(Arrays.asList(operation.getUuid(), inner.get(0).getUuid()), column(first.getList(), "uuid"));
        assertEquals(3, first.getTotal());
        assertEquals(operation.getUuid(), ((Map) first.getList().get(1)).get("belongmainid"));

        PageInfo second = (PageInfo) service.queryElogTraceInfo(operation.getUuid(), module, "user", 2, 2, null).getPageInfo();
        // Page 2 holds the one remaining log.
        assertEquals(Arrays.asList(inner.get(1).getUuid()), column(second.getList(), "uuid"));
    }

    @Test
    public void logInfoByCustomFindsByFieldAndValue() {
        // Only the operation targets 101; the inner views target 102 and 103.
        assertEquals(Arrays.asList(operation.getUuid()), column(service.queryLogInfoByCustom(module, "user", "targetid", "101"), "uuid"));
        // With true the lookup runs over change rows, found here by field name and by new value.
        List<Map> changes = service.queryLogInfoByCustom(module, "user", "fieldname", "theme", true);
        assertEquals(Arrays.asList("C:\\themes\\dark"), column(changes, "newvalue"));
        assertEquals(Arrays.asList("theme"), column(service.queryLogInfoByCustom(module, "user", "newvalue", "C:\\themes\\dark", true), "fieldname"));
    }

    @Test
    public void detailChangePagesGiveOnePageOfChanges() {
        // The same page 2 of size 2 as above, wrapped as a table whose first column is the field
        // on that page.
        WeaTable table = service.getDetailChangePages(module, "user", operation.getUuid(), null, "2", "2");

        PageInfo page = (PageInfo) table.getPageInfo();
        assertEquals(3, page.getTotal());
        Map changes = (Map) page.getList().get(0);
        assertEquals(Arrays.asList("size"), column((List<Map>) changes.get("detailcontexts"), "fieldname"));
        assertEquals("size", table.getColumns().get(0).getColumn());
    }

    @Test
    public void listPageWithoutNumberOrSizeIsTheFirstPageOfTen() {
        // A null page number and size fall back to page 1 of 10, and the list is kept as given.
        PageInfo<Integer> page = PageUtil.buildPage(null, null, Arrays.asList(1, 2, 3));
        assertEquals(1, page.getPageNum());
        assertEquals(10, page.getPageSize());
        assertEquals(Arrays.asList(1, 2, 3), page.getList());
    }

    @Test
    public void papiCallsGiveWhatTheirTwinsGive() {
        String data = "{\"module\":\"" + module + "\",\"function\":\"user\",\"current\":\"1\",\"pageSize\":\"2\"}";
        // The papi query with the same JSON gives the same uuids as queryLogs, and a total of 3.
        PageInfo papi = (PageInfo) service.queryLogsPapi(data, null).getPageInfo();
        assertEquals(column(service.queryLogs(data).getList(), "uuid"), column(papi.getList(), "uuid"));
        assertEquals(3, papi.getTotal());

        GetDetailChangesParam param = new GetDetailChangesParam();
        param.setModule(module);
        param.setFunction("user");
        param.setMainid(operation.getUuid());
        Map changes = (Map) service.getDetailChanges(param).get(0);
        // With null as its last two arguments, the papi form gives the same change lines as the
        // parameter form.
        Map papiChanges = (Map) service.getDetailChangesPapi(module, "user", operation.getUuid(), null, null).get(0);
        assertEquals(3, ((List) changes.get("valueschanges")).size());
        assertEquals(changes.get("valueschanges"), papiChanges.get("valueschanges"));
    }
}
