/*
 * Feeds hand-built log rows to the static conversions and checks what they add to the same maps:
 * formatted change lines, per-table groups of old and new detail rows with column headers, and
 * long ids turned into strings.
 */
package com.engine.hrmelog;

import static org.junit.Assert.assertEquals;

import com.cloudstore.eccom.pc.table.WeaTableColumn;
import com.cloudstore.eccom.pc.table.WeaTable;
import com.engine.hrmelog.util.ElogSeviceSwitchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The read side's conversions of log rows that carry their value changes as "detailcontexts".
 */
public class ElogSeviceSwitchUtilsTest {

    static Map<String, Object> change(String isDetail, String tableName, String dataid, String field, String oldValue, String newValue) {
        Map<String, Object> change = new HashMap<>();
        change.put("isDetail", isDetail);
        change.put("tableName", tableName);
        change.put("dataid", dataid);
        change.put("fieldName", field);
        change.put("fieldDesc", field);
        change.put("oldValue", oldValue);
        change.put("newValue", newValue);
        // Null arguments become absent keys, so a change without an old value looks like an added
        // row.
        change.values().removeIf(value -> value == null);
        return change;
    }

    static Map<String, Object> row(Map<String, Object>... changes) {
        Map<String, Object> row = new HashMap<>();
        // The changes are stored under detailcontexts, the key the conversions read.
        row.put("detailcontexts", Arrays.asList(changes));
        return row;
    }

    @Test
    public void changeLinesGoIntoTheCallersRow() {
        Map<String, Object> row = row(change("0", null, null, "name", "a", "b"));
        ElogSeviceSwitchUtils.switchChangeValues(Collections.singletonList(row));

        // The list is written back into the row that was passed in.
        assertEquals(Arrays.asList("【name】：由[a] 改为 [b]"), row.get("valueschanges"));
    }

    @Test
    public void detailGroupsHoldEveryDataRowOfTheirTable() {
        // a row added (no old value) beside a changed one, and a change with no table name
        Map<String, Object> row = row(change("1", "子女", "1", "age", "3", "4"),
                change("1", "子女", "2", "age", null, "5"),
                change("1", null, "3", "note", "x", "y"));
        ElogSeviceSwitchUtils.switchDetailChangeValues(Collections.singletonList(row));

        List<Map> groups = (List<Map>) row.get("detail");
        // The two changes in 子女 form one group, and the one with no table name forms a second.
        assertEquals(2, groups.size());
        List<Object> ages = new ArrayList<>();
        for (Map cells : (List<Map>) groups.get(0).get("detailmap")) {
            ages.add(cells.get("dataid") + ":" + cells.get("age"));
        }
        // Each data row gives two lines, old then new; added row 2 shows an empty age on its old
        // line, not null.
        assertEquals(Arrays.asList("1:3", "1:4", "2:", "2:5"), ages);
        List<String> titles = new ArrayList<>();
        for (WeaTableColumn column : ((WeaTable) groups.get(0).get("column")).getColumns()) {
            titles.add(column.getText());
        }
        assertEquals(Arrays.asList("操作", "age"), titles);
        // A missing table name becomes an empty string.
        assertEquals("", groups.get(1).get("tablename"));
        // Index 1 is that row's new line.
        assertEquals("y", ((List<Map>) groups.get(1).get("detailmap")).get(1).get("note"));
    }

    @Test
    public void idsBeyondTheIntRangeAreNoLabelIds() {
        Map<String, Object> row = new HashMap<>();
        row.put("id", 921398492948590592L);
        ElogSeviceSwitchUtils.transfLanguageData(Collections.singletonList(row));

        // The long is past the int range, so it comes back as its decimal string.
        assertEquals("921398492948590592", row.get("id"));
    }
}
