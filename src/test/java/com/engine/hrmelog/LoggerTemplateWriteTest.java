/*
 * Checks that LoggerTemplateBuilder.build(module, "user").write records one main log row per
 * context and one detail row per changed field, and reads both back through ElogDb. The Employee
 * and Child beans carry ElogTransform settings: ignore, labels, value pairs and list expansion.
 * The assertions check that each setting shows up in the detail columns. Tables are named from the
 * module, such as module + "_userlogs" and module + "_userlogs_detail", and are dropped after each
 * test.
 */
package com.engine.hrmelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.engine.hrmelog.annotation.ElogTransform;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.LoggerDetailContext;
import com.engine.hrmelog.mapper.ElogTableCheckerMapper;
import com.engine.hrmelog.service.impl.LocalElogService;
import com.engine.hrmelog.util.LoggerTemplateBuilder;
import com.engine.hrmelog.util.db.IdGenerator;
import com.engine.hrmelog.util.db.MapperProxyFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import weaver.hrm.User;

/**
 * LoggerTemplateBuilder.build(module, function).write(...) creates the tables and stores the
 * log with its value changes in MariaDB.
 */
public class LoggerTemplateWriteTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own module and its
     * own tables.
     */
    private final String module = ElogDb.newModule();

    /**
     * Every detail row of this bean is expected to carry tablename "hrmresource", tablenamedesc
     * "人员" and tablenamelabelid "501".
     */
    @ElogTransform(name = "hrmresource", tablename = "人员", labelId = 501)
    public static class Employee {
        @ElogTransform(name = "姓名", labelId = 502)
        public String name;
        /**
         * The pairs turn a stored code into display text: a status going from "1" to "0" is
         * expected as oldrealvalue 在职 and newrealvalue 离职.
         */
        @ElogTransform(name = "状态", valuesKVPairs = "{\"1\":\"在职\",\"0\":\"离职\"}")
        public String status;
        /**
         * Because of ignore, no detail row is expected for this field, even when it goes from x to
         * y.
         */
        @ElogTransform(name = "密码", ignore = true)
        public String password;
        /**
         * Without ElogTransform the field is still compared; its fielddesc falls back to "dept"
         * and its fieldnamelabelid to "-1".
         */
        public String dept;
        /**
         * With analyticList, each list element is compared by the fields of Child and written as
         * its own detail row.
         */
        @ElogTransform(name = "子女", analyticList = true, analyticListClass = Child.class)
        public List<Child> children;

        Employee(String name, String status, String password, String dept, List<Child> children) {
            this.name = name;
            this.status = status;
            this.password = password;
            this.dept = dept;
            this.children = children;
        }
    }

    /**
     * Only childName is annotated, so an age change is expected under fieldname "age".
     */
    public static class Child {
        @ElogTransform(name = "子女姓名")
        public String childName;
        public String age;

        Child(String childName, String age) {
            this.childName = childName;
            this.age = age;
        }
    }

    @After
    public void dropTables() throws Exception {
        // Only the "user" tables are dropped here; the transaction test drops its own "a" and "b"
        // tables.
        ElogDb.drop(module, "user");
    }

    /**
     * Builds an update by user 7 "tester" on target "42"; the first test reads these back as 7L,
     * "tester" and 42L.
     */
    private LoggerContext updateOf(Object oldValue, Object newValue) {
        LoggerContext context = new LoggerContext();
        context.setUser(new User(7, "tester"));
        context.setOperateType("update");
        context.setTargetId("42");
        context.setOldValues(oldValue);
        context.setNewValues(newValue);
        return context;
    }

    @Test
    public void firstWriteCreatesTablesAndStoresLogWithChanges() throws Exception {
        // Only name differs (a to b), so the changes hold exactly one key.
        LoggerContext context = updateOf(new Employee("a", "1", "x", "d", null), new Employee("b", "1", "x", "d", null));
        LoggerTemplateBuilder.build(module, "user").write(context);

        // The first write is expected to record one version row for the new main table.
        assertEquals(1, ElogDb.rows("select * from elog_table_version where main_table = ?", module + "_userlogs").size());
        List<Map<String, Object>> logs = ElogDb.rows("select * from " + module + "_userlogs");
        assertEquals(1, logs.size());
        Map<String, Object> log = logs.get(0);
        assertEquals(context.getUuid(), log.get("uuid"));
        assertEquals(7L, log.get("log_operator"));
        assertEquals("tester", log.get("operatorname"));
        assertEquals(42L, log.get("targetid"));
        assertEquals(module, log.get("modulename"));
        // The tenant key is expected as "all_teams" although the context never sets it.
        assertEquals("all_teams", log.get("tenant_key"));

        Map<String, Map<String, Object>> changes = ElogDb.changesByField(module, "user", context.getUuid());
        assertEquals(Collections.singleton("name"), changes.keySet());
        assertEquals("a", changes.get("name").get("oldvalue"));
        assertEquals("b", changes.get("name").get("newvalue"));
    }

    @Test
    public void repeatedIdIsNotInsertedTwice() throws Exception {
        // The same context, and so the same getUuid value, is written twice; the counts show the
        // second write adds no log row and no detail row.
        LoggerContext context = updateOf(new Employee("a", "1", "x", "d", null), new Employee("b", "1", "x", "d", null));
        LoggerTemplateBuilder.build(module, "user").write(context);
        LoggerTemplateBuilder.build(module, "user").write(context);

        assertEquals(1, ElogDb.rows("select * from " + module + "_userlogs").size());
        assertEquals(1, ElogDb.rows("select * from " + module + "_userlogs_detail").size());
    }

    @Test
    public void writeListStoresEachLog() throws Exception {
        // Contexts with no values still give one log row each, so two are expected.
        LoggerTemplateBuilder.build(module, "user").write(Arrays.asList(new LoggerContext(), new LoggerContext()));

        assertEquals(2, ElogDb.rows("select * from " + module + "_userlogs").size());
    }

    @Test
    public void typedBeanFollowsElogTransform() throws Exception {
        // name, status, password and dept all change here; only password is left out of the
        // changes.
        LoggerContext context = updateOf(new Employee("a", "1", "x", "d1", null), new Employee("b", "0", "y", "d2", null));
        LoggerTemplateBuilder.build(module, "user").write(context);

        Map<String, Map<String, Object>> changes = ElogDb.changesByField(module, "user", context.getUuid());
        // ignore drops the password; a field without ElogTransform keeps its name
        assertEquals(new java.util.HashSet<>(Arrays.asList("name", "status", "dept")), changes.keySet());
        Map<String, Object> name = changes.get("name");
        assertEquals("姓名", name.get("fielddesc"));
        assertEquals("502", name.get("fieldnamelabelid"));
        assertEquals("hrmresource", name.get("tablename"));
        assertEquals("人员", name.get("tablenamedesc"));
        assertEquals("501", name.get("tablenamelabelid"));
        assertEquals("在职", changes.get("status").get("oldrealvalue"));
        assertEquals("离职", changes.get("status").get("newrealvalue"));
        assertEquals("dept", changes.get("dept").get("fielddesc"));
        assertEquals("-1", changes.get("dept").get("fieldnamelabelid"));
    }

    @Test
    public void untypedBeanComparesEveryKey() throws Exception {
        // A map is compared key by key: id and theme stay equal and give no row, language changes,
        // and removed exists only in the old map.
        Map<String, Object> oldValue = new HashMap<>();
        oldValue.put("id", "9");
        oldValue.put("language", "zh");
        oldValue.put("theme", "light");
        oldValue.put("removed", "r");
        Map<String, Object> newValue = new HashMap<>();
        newValue.put("id", "9");
        newValue.put("language", "en");
        newValue.put("theme", "light");
        LoggerContext context = updateOf(oldValue, newValue);
        LoggerTemplateBuilder.build(module, "user").write(context);

        Map<String, Map<String, Object>> changes = ElogDb.changesByField(module, "user", context.getUuid());
        assertEquals(new java.util.HashSet<>(Arrays.asList("language", "removed")), changes.keySet());
        assertEquals("language", changes.get("language").get("fielddesc"));
        assertEquals("en", changes.get("language").get("newvalue"));
        assertEquals("r", changes.get("removed").get("oldvalue"));
        assertNull(changes.get("removed").get("newvalue"));
        // a key of the old value alone belongs to the same change and record as the others
        assertEquals(changes.get("language").get("uuid"), changes.get("removed").get("uuid"));
        // The map's "id" value is expected as the dataid of its change rows.
        assertEquals("9", changes.get("removed").get("dataid"));
    }

    @Test
    public void customValuesAreStoredAsGiven() throws Exception {
        // This first write creates the tables, so the alter statements below find them.
        LoggerTemplateBuilder.build(module, "user").write(new LoggerContext());
        ElogDb.execute("alter table " + module + "_userlogs add remark varchar(100)");
        ElogDb.execute("alter table " + module + "_userlogs_detail add remark varchar(100)");
        LoggerContext context = new LoggerContext();
        // The backslashes must come back unchanged in the added column.
        context.setCustomInfo(Collections.singletonMap("remark", "C:\\logs\\"));
        LoggerDetailContext detail = new LoggerDetailContext();
        // A detail that has only a field name and custom info is still stored and found under
        // "path".
        detail.setFieldName("path");
        detail.setCustomDetailInfo(Collections.singletonMap("remark", "D:\\"));
        context.setDetailContexts(Collections.singletonList(detail));
        LoggerTemplateBuilder.build(module, "user").write(context);

        assertEquals("C:\\logs\\", ElogDb.rows("select remark from " + module + "_userlogs where uuid = ?", context.getUuid()).get(0).get("remark"));
        assertEquals("D:\\", ElogDb.changesByField(module, "user", context.getUuid()).get("path").get("remark"));
    }

    @Test
    public void emptyDetailListWritesTheLogAlone() throws Exception {
        // The tables are created first, because insertLocalElog below is called directly instead
        // of through the builder.
        LoggerTemplateBuilder.build(module, "user").write(new LoggerContext());
        LoggerContext context = new LoggerContext();
        context.setModuleName(module);
        context.setFunctionName("user");
        context.setDetailContexts(new ArrayList<>());

        // With an empty detail list, only the main log is written, and the call is expected to
        // return 1.
        assertEquals(1, new LocalElogService().insertLocalElog(context));
    }

    @Test
    public void transactionCallsShareOneSessionUntilCommit() throws Exception {
        // The proxy is requested with true; both recordVersion calls must go through one session,
        // and their rows are only expected after the commit.
        ElogTableCheckerMapper mapper = MapperProxyFactory.getProxy(ElogTableCheckerMapper.class, true);
        try {
            mapper.recordVersion(IdGenerator.generate(), module + "_alogs", 0);
            mapper.recordVersion(IdGenerator.generate(), module + "_blogs", 0);
            ((MapperProxyFactory) Proxy.getInvocationHandler(mapper)).commit();

            // Both version rows are visible once the commit on the proxy's invocation handler has
            // run.
            assertEquals(2, ElogDb.rows("select * from elog_table_version where main_table in (?, ?)", module + "_alogs", module + "_blogs").size());
        } finally {
            // The drops sit in finally so that these tables are removed even if an assertion
            // fails.
            ElogDb.drop(module, "a");
            ElogDb.drop(module, "b");
        }
    }

    @Test
    public void analyticListExpandsElementsIntoDetailRows() throws Exception {
        // Old children are c1/3 and c2/5, new ones c1/4 and c3/5. Two rows are expected: the age
        // of one element (3 to 4) and the child name of another, with new value c3.
        LoggerContext context = updateOf(
                new Employee("a", "1", "x", "d", Arrays.asList(new Child("c1", "3"), new Child("c2", "5"))),
                new Employee("a", "1", "x", "d", Arrays.asList(new Child("c1", "4"), new Child("c3", "5"))));
        LoggerTemplateBuilder.build(module, "user").write(context);

        // Sorting by dataid and then showorder puts the age row first.
        List<Map<String, Object>> rows = ElogDb.rows("select * from " + module + "_userlogs_detail where mainid = ? order by dataid, showorder", context.getUuid());
        assertEquals(2, rows.size());
        Map<String, Object> age = rows.get(0);
        assertEquals("age", age.get("fieldname"));
        assertEquals("3", age.get("oldvalue"));
        assertEquals("4", age.get("newvalue"));
        Map<String, Object> childName = rows.get(1);
        assertEquals("子女姓名", childName.get("fielddesc"));
        assertEquals("c3", childName.get("newvalue"));
        for (Map<String, Object> row : rows) {
            // Rows from list elements are flagged isdetail 1 and carry the list field's name "子女"
            // as tablename.
            assertEquals(1, row.get("isdetail"));
            assertEquals("子女", row.get("tablename"));
        }
        // The two rows belong to different elements, so their dataids must differ.
        assertFalse(rows.get(0).get("dataid").equals(rows.get(1).get("dataid")));
    }
}
