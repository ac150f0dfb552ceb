/*
 * Builds five log contexts for one module and function, fills each with new values, old values,
 * both or neither, and hands them all to one template write call. It then prints each context's
 * table name, id, uuid, operation, target, operator and change rows. Typed beans carry field
 * annotations, while the settings maps carry none, so both kinds of input go through the same
 * write side by side.
 */
import com.engine.hrmelog.annotation.ElogTransform;
import com.engine.hrmelog.entity.dto.LoggerContext;
import com.engine.hrmelog.entity.dto.LoggerDetailContext;
import com.engine.hrmelog.util.LoggerTemplate;
import com.engine.hrmelog.util.LoggerTemplateBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import weaver.hrm.User;

/**
 * Writes five logs of module hrm, function user, through LoggerTemplateBuilder, with the old and new
 * values of a typed bean and of an untyped one, and prints what it wrote.
 */
public class WriteLogsExample {

    /**
     * The status field pairs the stored codes 1 and 0 with display words, and password is marked
     * ignore, so one update touches plain text, a coded value and an ignored field.
     */
    @ElogTransform(name = "hrmresource", tablename = "人员")
    public static class Employee {
        @ElogTransform(name = "姓名")
        public String name;
        @ElogTransform(name = "状态", valuesKVPairs = "{\"1\":\"在职\",\"0\":\"离职\"}")
        public String status;
        @ElogTransform(name = "密码", ignore = true)
        public String password;

        Employee(String name, String status, String password) {
            this.name = name;
            this.status = status;
            this.password = password;
        }
    }

    public static void main(String[] args) {
        User admin = new User(1, "admin");
        User clerk = new User(2, "clerk");
        LoggerTemplate template = LoggerTemplateBuilder.build("hrm", "user");
        List<LoggerContext> contexts = new ArrayList<>();

        // Add carries only new values, delete only old ones and view neither, so each gives a
        // different shape of change list.
        LoggerContext add = context(admin, "add", "新增", "101", "张三");
        add.setNewValues(new Employee("张三", "1", "secret"));
        contexts.add(add);

        LoggerContext update = context(admin, "update", "更新", "101", "张三");
        update.setOldValues(new Employee("张三", "1", "secret"));
        update.setNewValues(new Employee("张三丰", "0", "changed"));
        contexts.add(update);

        LoggerContext settings = context(clerk, "update", "更新", "102", "李四");
        // Only language differs between the two maps; theme stays light on both sides.
        settings.setOldValues(settings("zh_CN", "light"));
        settings.setNewValues(settings("en_US", "light"));
        contexts.add(settings);

        contexts.add(context(clerk, "view", "查看", "102", "李四"));

        LoggerContext delete = context(admin, "delete", "删除", "103", "王五");
        delete.setOldValues(new Employee("王五", "0", "secret"));
        contexts.add(delete);

        // One call writes the whole list; the loop below reads each context as write left it.
        template.write(contexts);

        for (LoggerContext context : contexts) {
            // The first two fields print in the module_functionlogs form, e.g. hrm_userlogs, the
            // same naming the test helpers use for log tables.
            System.out.printf("%s_%slogs id=%d uuid=%s %s %s by %s%n", context.getModuleName(), context.getFunctionName(),
                    context.getId(), context.getUuid(), context.getOperateType(), context.getTargetName(),
                    context.getOperatorName());
            // Guarded because the detail list can be null.
            if (context.getDetailContexts() != null) {
                for (Object row : context.getDetailContexts()) {
                    LoggerDetailContext detail = (LoggerDetailContext) row;
                    System.out.printf("    %s: %s -> %s%n", detail.getFieldDesc(), detail.getOldValue(), detail.getNewValue());
                }
            }
        }
    }

    private static LoggerContext context(User user, String operateType, String operateTypeName, String targetId, String targetName) {
        LoggerContext context = new LoggerContext();
        context.setUser(user);
        context.setOperateType(operateType);
        context.setOperateTypeName(operateTypeName);
        context.setTargetId(targetId);
        context.setTargetName(targetName);
        return context;
    }

    private static Map<String, Object> settings(String language, String theme) {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("language", language);
        settings.put("theme", theme);
        return settings;
    }
}
