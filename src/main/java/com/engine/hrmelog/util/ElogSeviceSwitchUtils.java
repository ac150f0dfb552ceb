/*
 * Reshapes log query rows for display: it turns label ids and fixed action words into label text
 * through I18nUtil, renames and lowercases database columns, and turns old and new field values
 * into change sentences and per-table comparison grids. The static block fills moduleMap from
 * module codes to label ids, which getModuleNames reads forwards and getNameModule reads backwards
 * from label text. Every id lookup goes through transfLanguageLableid, which checks the int range
 * first. The single-entry methods read lowercase keys case-insensitively, while the list methods
 * read each entry's camelCase detailcontexts and write results back into that entry.
 */
package com.engine.hrmelog.util;

import cn.hutool.core.map.CaseInsensitiveMap;

import com.alibaba.druid.proxy.jdbc.ClobProxyImpl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cloudstore.eccom.pc.table.WeaTable;
import com.cloudstore.eccom.pc.table.WeaTableColumn;

import java.sql.Clob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.conn.RecordSet;

/**
 * 切换日志模块名称和功能名称
 *
 */
public class ElogSeviceSwitchUtils {
    private static final Logger logger = LoggerFactory.getLogger(ElogSeviceSwitchUtils.class);

    // 日志输入模块名称对应关系，不同的模块同一个功能名称可以展示不同的模块名称
    public final static Map<String, Integer> moduleMap = new HashMap<>();

    //存储模块对应功能名称的Map
    private static final Map<String, Map<String, String>> moduleFuctionMap;

    static {
        // Each value is a label id that getModuleNames and getNameModule pass to
        // I18nUtil.getI18nLabel. Several codes share an id, for example "base" and "ebda", "form"
        // and "frpt", "portal" and "hp", "login" and "pspt". Such codes resolve to the same label,
        // and getNameModule returns them together.
        moduleMap.put("elog", 62975);
        moduleMap.put("report", 62976);
        moduleMap.put("edc", 52689);
        moduleMap.put("hrm", 62978);
        moduleMap.put("crm", 62979);
        moduleMap.put("demo", 62980);
        moduleMap.put("attc", 62981);
        moduleMap.put("attm", 62982);
        moduleMap.put("attw", 62983);
        moduleMap.put("auth", 62984);
        moduleMap.put("bank", 62985);
        moduleMap.put("bap", 62986);
        moduleMap.put("base", 62987);
        moduleMap.put("batc", 62988);
        moduleMap.put("blog", 62989);
        moduleMap.put("cld", 62990);
        moduleMap.put("cmca", 62991);
        moduleMap.put("cmcl", 62992);
        moduleMap.put("cmco", 62993);
        moduleMap.put("cmcp", 62994);
        moduleMap.put("cmcu", 62995);
        moduleMap.put("cmex", 62996);
        moduleMap.put("cmmk", 62997);
        moduleMap.put("cmor", 62998);
        moduleMap.put("cmpc", 62999);
        moduleMap.put("cmpr", 63000);
        moduleMap.put("cmpt", 63001);
        moduleMap.put("cmqu", 63002);
        moduleMap.put("cmsa", 63003);
        moduleMap.put("cmtr", 63004);
        moduleMap.put("comp", 63005);
        moduleMap.put("cs", 63006);
        moduleMap.put("cowork", 63007);
        moduleMap.put("dbs", 63008);
        moduleMap.put("dcad", 63009);
        moduleMap.put("dcap", 63010);
        moduleMap.put("dcrd", 63011);
        moduleMap.put("dcre", 63012);
        moduleMap.put("dcs", 63013);
        moduleMap.put("dds", 63014);
        moduleMap.put("dps", 63015);
        moduleMap.put("drle", 63016);
        moduleMap.put("ds", 63017);
        moduleMap.put("dw_etl", 63018);
        moduleMap.put("dw_model", 63019);
        moduleMap.put("dw_process", 63020);
        moduleMap.put("dw_search", 63021);
        moduleMap.put("dw_sync", 63022);
        moduleMap.put("eb", 63023);
        moduleMap.put("ebda", 62987);
        moduleMap.put("ebdd", 63024);
        moduleMap.put("ebdf", 63025);
        moduleMap.put("ebdp", 63026);
        moduleMap.put("ecod", 63027);
        moduleMap.put("ei", 63028);
        moduleMap.put("em", 63029);
        moduleMap.put("es", 63030);
        moduleMap.put("esa", 63031);
        moduleMap.put("esb", 63032);
        moduleMap.put("esch", 63033);
        moduleMap.put("esd", 63034);
        moduleMap.put("exfo", 63035);
        moduleMap.put("fbdg", 63036);
        moduleMap.put("fdt", 63037);
        moduleMap.put("fexs", 63038);
        moduleMap.put("file", 63039);
        moduleMap.put("finc", 63040);
        moduleMap.put("fnar", 63041);
        moduleMap.put("fomo", 63042);
        moduleMap.put("form", 63043);
        moduleMap.put("frpt", 63043);
        moduleMap.put("fvou", 63044);
        moduleMap.put("hp", 63045);
        moduleMap.put("hr", 63046);
        moduleMap.put("ic", 63047);
        moduleMap.put("il", 63048);
        moduleMap.put("im", 63049);
        moduleMap.put("inc", 63050);
        moduleMap.put("iua", 63051);
        moduleMap.put("iut", 63052);
        moduleMap.put("mail", 63053);
        moduleMap.put("mc", 63054);
        moduleMap.put("mt", 63055);
        moduleMap.put("my", 63056);
        moduleMap.put("odoc", 63057);
        moduleMap.put("odoc_exchange", 63058);
        moduleMap.put("open", 63059);
        moduleMap.put("pr", 63060);
        moduleMap.put("proj", 63061);
        moduleMap.put("prt", 63062);
        moduleMap.put("pspt", 63063);
        moduleMap.put("rptc", 63064);
        moduleMap.put("rpts", 63065);
        moduleMap.put("sala", 63066);
        moduleMap.put("sign", 63067);
        moduleMap.put("sms", 63068);
        moduleMap.put("task", 63069);
        moduleMap.put("tnt", 63070);
        moduleMap.put("wf", 63071);
        moduleMap.put("wfc", 63072);
        moduleMap.put("wfr", 63073);
        moduleMap.put("wrgm", 63074);
        moduleMap.put("wrgp", 63075);
        moduleMap.put("wrpr", 63076);
        moduleMap.put("doc", 63077);
        moduleMap.put("placard", 63078);
        moduleMap.put("fna", 135042);
        moduleMap.put("meeting", 63080);
        moduleMap.put("wfp", 63081);
        moduleMap.put("portal", 63045);
        moduleMap.put("workreport", 63082);
        moduleMap.put("goal", 63074);
        moduleMap.put("performance", 63075);
        moduleMap.put("intlogin", 63083);
        moduleMap.put("i18n", 64559);
        moduleMap.put("timecard", 63085);
        moduleMap.put("market", 63086);
        moduleMap.put("excelformula", 64560);
        moduleMap.put("ebatch", 69280);
        moduleMap.put("ic_ldap", 70081);
        moduleMap.put("iut_c_c", 96493);
        moduleMap.put("plan", 63076);
        moduleMap.put("document", 34218);
        moduleMap.put("taskCustStatus", 73988);
        moduleMap.put("calendar", 74186);
        moduleMap.put("batch", 69280);
        moduleMap.put("project", 55158);
        moduleMap.put("web", 75598);
        moduleMap.put("formdatareport", 76068);
        moduleMap.put("mainline", 31898);
        moduleMap.put("customer", 32726);
        moduleMap.put("contract", 32864);
        moduleMap.put("group", 19426);
        moduleMap.put("workflow", 81851);
        moduleMap.put("biaoge", 30919);
        moduleMap.put("clue", 28908);
        moduleMap.put("competitor", 81852);
        moduleMap.put("kpiFlow", 81853);
        moduleMap.put("mainlineCustStatus", 81854);
        moduleMap.put("marketactivity", 34221);
        moduleMap.put("mtPhase", 81855);
        moduleMap.put("production", 29329);
        moduleMap.put("quote", 34231);
        moduleMap.put("saleChance", 32863);
        moduleMap.put("orderform", 34230);
        moduleMap.put("contact", 32711);
        moduleMap.put("price", 31922);
        moduleMap.put("capital", 83428);
        moduleMap.put("ice", 87722);
        moduleMap.put("ic_hr", 84284);
        moduleMap.put("intunifyauth", 84508);
        moduleMap.put("signcenter", 84691);
        moduleMap.put("iut_s_c", 91503);
        moduleMap.put("iut_s_c1", 95218);
        moduleMap.put("iut_s_c2", 95219);
        moduleMap.put("iut_s_c3", 95220);
        moduleMap.put("iut_c_log", 96494);
        moduleMap.put("ic_mail", 100715);
        moduleMap.put("hrsa", 105038);
        moduleMap.put("icc", 113884);
        moduleMap.put("basicserver", 113885);
        moduleMap.put("dw", 115549);
        moduleMap.put("msg", 115563);
        moduleMap.put("intunifybase", 115599);
        moduleMap.put("esearch", 21694);
        moduleMap.put("iaauthserver", 115603);
        moduleMap.put("excel", 115543);
        moduleMap.put("scene", 115539);
        moduleMap.put("bcw", 115651);
        moduleMap.put("folder", 10734);
        moduleMap.put("pdfcnv", 115957);
        moduleMap.put("login", 63063);
        moduleMap.put("ebform", 121462);
        moduleMap.put("statistics", 17745);
        moduleMap.put("edcapp", 121631);
        moduleMap.put("cusapp", 16381);
        moduleMap.put("e10-allinone-base", 141083);
        moduleMap.put("voice", 142713);
        moduleMap.put("filter", 147832);
        moduleMap.put("ias", 146674);
        moduleMap.put("device", 153666);
        moduleMap.put("meetingTopic", 180274);
        moduleMap.put("meetingService", 180276);
        moduleMap.put("meetingDecision", 180277);
        moduleMap.put("meetingSign", 180278);
        moduleMap.put("meetingSignSet", 61601);
        moduleMap.put("meetingMember", 180280);
        moduleMap.put("meetingShare", 180281);
        moduleMap.put("int", 40031);
        
        /**
         * 打印组件
         */
        moduleMap.put("print", 160051);
        
        /**
         * 工作管家
         */
        moduleMap.put("wcwIconUpdate", 182661);
        moduleMap.put("wcwIconRelease", 183123);
        moduleMap.put("wcwIconUse", 183124);
        moduleMap.put("wcw", 29385);
        
    	/**
         * 公共组件
         */
    	moduleMap.put("component", 115651);
    	
    	/**
    	 * 交换中心
    	 */
    	moduleMap.put("ic_exchange", 87722);
    	// A second put on an existing key replaces the earlier value, so "iut_c_c" ends with this
    	// id and not the one set further up. The order of these puts decides which id a repeated
    	// code keeps.
    	moduleMap.put("iut_c_c", 240048);
        moduleMap.put("iut_c_set", 240049);

        // These are function-name maps for six modules. They are put into moduleFuctionMap before
        // they are filled, which works because the outer map holds these same map objects. The
        // report, hrm and crm maps stay empty.
        Map<String, String> elogMap = new HashMap<>();
        Map<String, String> reportMap = new HashMap<>();
        Map<String, String> edcMap = new HashMap<>();
        Map<String, String> hrmMap = new HashMap<>();
        Map<String, String> crmMap = new HashMap<>();
        Map<String, String> demoMap = new HashMap<>();

        moduleFuctionMap = new HashMap<>();

        moduleFuctionMap.put("elog", elogMap);
        moduleFuctionMap.put("report", reportMap);
        moduleFuctionMap.put("edc", edcMap);
        moduleFuctionMap.put("hrm", hrmMap);
        moduleFuctionMap.put("crm", crmMap);
        moduleFuctionMap.put("demo", demoMap);

        elogMap.put("operator", "日志操作");
        elogMap.put("reportcusinfo", "报表自定义");

        edcMap.put("dataset", "数据集合");

        demoMap.put("reportcusinfo", "报表自定义字段");
    }

    /**
     * 获取模块名称
     *
     * @param module
     * @return
     */
    public static String getModuleName(String module) {
        // Returns the code unchanged, so the modulenamespan column that switchValues fills from it
        // equals modulename.
        return module;
    }

    /**
     * Returns its argument unchanged, the same as getModuleName.
     */
    public static String getModuleNamePapi(String module) {
        return module;
    }

    /**
     * 获取功能名称
     *
     * @param module
     * @param function
     * @return
     */
    public static String getFunctionName(String module, String function) {
        // The module argument is not read; the function code comes back as is.
        return function;
    }

    /**
     * 修改resultMap中的模块名称和功能名称，翻译resultMap中的内容
     *
     * @param resultMap
     * @param recordColumns
     */
    public static void switchValues(List<Map> resultMap, List<String> recordColumns) {
        // Delegates to the three-argument form with islocal set to false.
        ElogSeviceSwitchUtils.switchValues(resultMap, recordColumns, false);
    }

    /**
     * 修改resultMap中的模块名称和功能名称，翻译resultMap中的内容
     *
     * @param list
     * @param recordColumns 需要翻译的列
     * @param islocal       是否本地
     */
    public static void switchValues(List<Map> list, List<String> recordColumns, boolean islocal) {
        // For each row, every entry whose key is listed in recordColumns has its value passed
        // through transfi18Method. This turns the fixed action words and short numeric label ids
        // into label text, and other columns keep their values. After the entries, modulenamespan
        // is added from modulename.
        for (Map<String, String> map : list) {

            // Inside this loop, map.put only rewrites keys that are already present. The new
            // modulenamespan key is added after the iterator has finished, so no key is added to
            // the map while it is being iterated.
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                for (String recordColumn : recordColumns) {
                    // The key must equal a listed column exactly, case included, and only String
                    // values are translated.
                    if (next.getKey().equals(recordColumn) && (next.getValue() instanceof String)) {
                        map.put(next.getKey(), transfi18Method(next.getValue()));
                    }
                }
            }
            map.put("modulenamespan", getModuleName(map.get("modulename")));
        }
    }

    /**
     * 将数据库中字段转换为页面需要字段
     *
     * @param map
     */
    public static void switchDatabaseField(Map map) {
        map.put("date", map.get("log_date"));
        map.put("operator", map.get("log_operator"));
        map.put("result", map.get("log_result"));
    }

    /**
     * Translates, in place, every Integer, Long or String value in each row. The value's text goes
     * to ElogServiceUtils.getLongValue, and the result is looked up with that same text as the
     * default. Null values and values of other types are put back unchanged. Null rows are
     * skipped, and a null or empty list is returned as given.
     */
    public static List transfLanguageData(List<Map> lists) {
        if (lists != null && lists.size() > 0)
            for (Map map : lists) {
                if (map == null) {
                    continue;
                }
                // Each put targets the key of the entry being visited, so only values change
                // during iteration and no key is added or removed.
                Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (!(entry.getValue() instanceof Integer) && !(entry.getValue() instanceof Long) && !(entry.getValue() instanceof String)) {
                        map.put(entry.getKey(), entry.getValue());
                        continue;
                    }
                    map.put(entry.getKey(), transfLanguageLableid(ElogServiceUtils.getLongValue(entry.getValue().toString()), entry.getValue().toString()));
                }
            }
        return lists;
    }
    
    /**
     * Maps the five fixed action words (add, view, modify, update and delete) to fixed label ids,
     * and looks each one up with the word itself as the default. Any other string that is all
     * digits and shorter than 10 characters is treated as a label id. For example, "123" is looked
     * up as id 123 with "123" as the default, while "1234567890" has 10 characters and is returned
     * as is. The length limit keeps the parsed value at most 999999999, inside the int range.
     * Null, "" and other text come back unchanged.
     */
    public static String transfi18Method(String str){
    	if("新增".equals(str)) {
    		return transfLanguageLableid(63252l, str);
    	}
    	if("查看".equals(str)) {
    		return transfLanguageLableid(55172l, str);
    	}
    	if("修改".equals(str)) {
    		return transfLanguageLableid(63253l, str);
    	}
    	if("更新".equals(str)) {
    		return transfLanguageLableid(29540l, str);
    	}
    	if("删除".equals(str)) {
    		return transfLanguageLableid(63254l, str);
    	}
    	if(StringUtils.isNumeric(str) &&  str.length() < 10) {
    		return transfLanguageLableid(Long.parseLong(str), str);
    	}
    	return str;
    }

    /**
     * Label ids are ints: a value outside the int range is no label id and gives the default
     * text, which is the id itself.
     */
    public static String transfLanguageLableid(Long lableid) {
        return transfLanguageLableid(lableid, lableid.toString());
    }
    
    /**
     * The range is checked first because Integer.parseInt on the text of a long outside the int
     * range throws NumberFormatException. For example, 2147483648 returns def, while 2147483647 is
     * looked up. Negative ids down to -2147483648 pass the check and are looked up too. The Long
     * is unboxed in the comparison, so lableid must not be null.
     */
    public static String transfLanguageLableid(Long lableid,String def) {
        if (lableid > Integer.MAX_VALUE || lableid < Integer.MIN_VALUE) {
            return def;
        }
        return I18nUtil.getI18nLabel(Integer.parseInt(lableid.toString()), def);
    }

    /**
     * Builds change sentences for one log entry. list supplies operatetype, and mainlist holds one
     * row per changed field. Rows are read through case-insensitive views, so "OLDVALUE" and
     * "oldvalue" are the same key. The result holds valueschanges, with one sentence per mainlist
     * row, and detailcontexts, which is mainlist itself with its four value columns rewritten as
     * strings.
     */
    public static Map<String, Object> switchChangeValue(List<Map> mainlist, List<Map> list) {
    	Map<String, Object> res = new HashMap<String, Object>();
        StringBuilder stringBuilder = new StringBuilder();
        List valuesChanges = new ArrayList();
        String values = "";
        String operatetypeName = "";
        int oldCount = 0;
        int newCount = 0;
        String operatetype = "";
        CaseInsensitiveMap map = null;
        // Only the last row in list that carries a non-null operatetype counts, since each such
        // row overwrites the one before it.
        if (list != null && list.size() > 0) {
            for (Map hashmap : list) {
                map = new CaseInsensitiveMap(hashmap);
                Object obj = map.get("operatetype");
                if (obj != null) {
                    operatetype = obj.toString();
                }
            }
        }
        // Counts how many main-table rows (isdetail "0") have a non-blank old value and how many
        // have a non-blank new value. Rows whose isdetail is missing or blank are not counted. The
        // counts are taken before the formatting loop because every sentence's format depends on
        // the total over all rows.
        if (mainlist != null && mainlist.size() > 0) {
            for (Map hashMap : mainlist) {
                map = new CaseInsensitiveMap(hashMap);
                Object isdetail = map.get("isdetail");
                if (isdetail != null && !StringUtils.isBlank(isdetail.toString())) {
                    if ("0".equals(isdetail.toString())) {
                        Object oldvalue = map.get("oldvalue");
                        if (oldvalue != null && StringUtils.isNotBlank(oldvalue.toString())) {
                            oldCount++;
                        }
                        Object newvalue = map.get("newvalue");
                        if (newvalue != null && StringUtils.isNotBlank(newvalue.toString())) {
                            newCount++;
                        }
                    }

                }
            }
        }

        CaseInsensitiveMap<String, String> jo = null;
        // This loop requires mainlist to be non-null. An empty mainlist gives an empty
        // valueschanges.
        for (int i = 0; i < mainlist.size(); i++) {
            Map<String, String> jomap = mainlist.get(i);
            jo = new CaseInsensitiveMap(jomap);
            String fieldName = jo.get("fielddesc");
            // Values are normalised with obj2String and written back to jomap, the caller's own
            // row, which is what makes detailcontexts hold plain strings. jo is only read.
            String oldvalue = obj2String(jo.get("oldvalue"));
            String oldrealvalue = obj2String(jo.get("oldrealvalue"));
            String newValue = obj2String(jo.get("newvalue"));
            String newrealvalue = obj2String(jo.get("newrealvalue"));
            jomap.put("oldvalue", oldvalue);
            jomap.put("oldrealvalue", oldrealvalue);
            jomap.put("newvalue", newValue);
            jomap.put("newrealvalue", newrealvalue);
            // The field label is chosen in this order. First, a numeric fieldnamelabelid is looked
            // up with fielddesc as the default. Next, any other non-blank label id except "-1" is
            // shown as is. Otherwise, a numeric fielddesc is itself looked up as a label id. For
            // example, fieldnamelabelid "-1" with fielddesc "500" fails the first two tests and
            // looks up id 500.
            String fieldNameLabelId = jo.get("fieldnamelabelid");
            if (StringUtils.isNotBlank(fieldNameLabelId) && StringUtils.isNumeric(fieldNameLabelId)) {
                fieldName = transfLanguageLableid(Long.parseLong(fieldNameLabelId), fieldName);
            }else if(StringUtils.isNotBlank(fieldNameLabelId) && !StringUtils.isNumeric(fieldNameLabelId) && !"-1".equals(fieldNameLabelId)){
            	fieldName = fieldNameLabelId;
            }else if(StringUtils.isNotBlank(fieldName) && StringUtils.isNumeric(fieldName)){
            	fieldName = transfLanguageLableid(Long.parseLong(fieldName), fieldName);
            }

            // The real value takes precedence over the display value. A numeric real value is
            // looked up with the display value as the default, a non-numeric one replaces the
            // display value outright, and a blank one leaves it. For example, oldvalue "Open" with
            // oldrealvalue "12" looks up label 12 with "Open" as the default.
            if (StringUtils.isNotBlank(oldrealvalue) && StringUtils.isNumeric(oldrealvalue)) {
                oldvalue = transfLanguageLableid(Long.parseLong(oldrealvalue), oldvalue);
            } else if (StringUtils.isNotBlank(oldrealvalue) && !StringUtils.isNumeric(oldrealvalue)){
                oldvalue = oldrealvalue;
            }
            if (StringUtils.isNotBlank(newrealvalue) && StringUtils.isNumeric(newrealvalue)) {
                newValue = transfLanguageLableid(Long.parseLong(newrealvalue), newValue);
            } else if (StringUtils.isNotBlank(newrealvalue) && !StringUtils.isNumeric(newrealvalue)) {
                newValue = newrealvalue;
            }

            // If any main-table row had a non-blank old value (oldCount above zero), every row,
            // detail rows included, uses the three-value from-to form. When oldCount is zero,
            // every row uses the new-value-only form.
            if (oldCount != 0) {
                valuesChanges.add(String.format(valueChangeFormat(), fieldName, oldvalue, newValue));
            } else if ((oldCount != 0 && newCount != 0 && (!operatetype.startsWith("add") && !operatetype.startsWith("delete")))) {
                valuesChanges.add(String.format(valueChangeFormat(), fieldName, oldvalue, newValue));
            } else {
                valuesChanges.add(String.format(valueChangeNewFormat(), fieldName, newValue));
            }

        }
        res.put("valueschanges", valuesChanges);
        res.put("detailcontexts", mainlist);
        return res;
    }

    /**
     * Turns any column value into text. Null becomes "", a String is returned as is, and anything
     * else is written as JSON by fastjson, so 5 becomes "5" and a list becomes its JSON array
     * text.
     */
    private static String obj2String(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof String) {
            return (String) o;
        }
        return JSON.toJSONString(o);
    }

    /**
     * Builds valueschanges for each log entry from its detailcontexts. Rows are read with
     * camelCase keys such as isDetail and oldValue, which must match exactly because JSONObject
     * lookups are case-sensitive, even though the entry itself is read case-insensitively. Only
     * main-table rows (isDetail "0") produce sentences here. Entries without detailcontexts get no
     * valueschanges key.
     */
    public static void switchChangeValues(List<Map> list) {
        CaseInsensitiveMap map = null;
        for (Map<String, Object> hashMap : list) {
            map = new CaseInsensitiveMap(hashMap);
            int count = 0;
            StringBuilder stringBuilder = new StringBuilder();
            List valuesChanges = new ArrayList();
            Object detailContexts = map.get("detailcontexts");
            if (detailContexts != null) {
                // Serialising detailcontexts to JSON and parsing it back lets rows of any map or
                // bean type be read as JSONObject. The same text is parsed again for the second
                // pass.
                JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(detailContexts));
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    String isDetail = jo.getString("isDetail");
                    if (StringUtils.isBlank(isDetail)) {
                        continue;
                    }
                    // The first pass only counts main rows with a non-blank oldValue. That count
                    // must be final before any sentence is built, because it picks the format for
                    // all of them.
                    if ("0".equals(isDetail)) {
                        String oldvalue = jo.getString("oldValue");
                        if (StringUtils.isNotBlank(oldvalue)) {
                            count++;
                        }
                    }

                }
            }
            if (detailContexts != null) {
                JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(detailContexts));
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    String isDetail = jo.getString("isDetail");
                    if (StringUtils.isBlank(isDetail)) {
                        continue;
                    }
                    if ("0".equals(isDetail)) {
                        String fieldName = jo.getString("fieldDesc");
                        String oldvalue = jo.getString("oldValue");
                        String oldrealvalue = jo.getString("oldRealValue");
                        String newValue = jo.getString("newValue");
                        String newrealvalue = jo.getString("newRealValue");
                        String fieldNameLabelId = jo.getString("fieldNameLabelId");
                        // These lookups use the one-argument form, so the fallback is the id's own
                        // text rather than fieldDesc or the display value. A non-numeric real
                        // value does not replace the display value here.
                        if (StringUtils.isNotBlank(fieldNameLabelId) && StringUtils.isNumeric(fieldNameLabelId)) {
                            fieldName = transfLanguageLableid(Long.parseLong(fieldNameLabelId));
                        }

                        if (StringUtils.isNotBlank(oldrealvalue) && StringUtils.isNumeric(oldrealvalue)) {
                            oldvalue = transfLanguageLableid(Long.parseLong(oldrealvalue));
                        }
                        if (StringUtils.isNotBlank(newrealvalue) && StringUtils.isNumeric(newrealvalue)) {
                            newValue = transfLanguageLableid(Long.parseLong(newrealvalue));
                        }

                        // If no main row has an old value, sentences take the new-only form, such
                        // as "【Name】：b"; otherwise they take the from-to form.
                        if (count == 0) {
                            valuesChanges.add(String.format(valueChangeNewFormat(), fieldName, newValue));
                        } else {
                            valuesChanges.add(String.format(valueChangeFormat(), fieldName, oldvalue, newValue));
                        }
                    }

                }
                // Written to hashMap, the caller's entry, rather than to the case-insensitive
                // view, so the caller sees the new key.
                hashMap.put("valueschanges", valuesChanges);
            }
        }
    }

    /**
     * Two placeholders, the field and then the new value: formatting "Name" and "b" gives
     * "【Name】：b".
     */
    public static String valueChangeNewFormat() {
        return "【%s】：%s";
    }

    /**
     * Three placeholders for the field, old value and new value, with the two connecting words
     * fetched by label id on every call. With the default texts, "Name", "a" and "b" format to
     * "【Name】：由[a] 改为 [b]".
     */
    public static String valueChangeFormat() {
        return "【%s】："+I18nUtil.getI18nLabel(61695, "由") + "[%s] "+I18nUtil.getI18nLabel(61697, "改为")+" [%s]";
    }


    /**
     * 一层级key转小写
     * @param list
     */
    public static void changKey2Lower(List<Map> list) {
        // The lowered rows are built in a separate list, then the caller's list is cleared and
        // refilled. This way the caller's list object stays the same while its elements are
        // replaced. A null or empty row becomes an empty HashMap.
        List<Map> newList = new ArrayList<>();
        // 循环遍历
        for (Map orgMap : list) {
            Map<String, Object> resultMap = new HashMap<>();
            // 空Map直接放入空结果
            if (null == orgMap || orgMap.isEmpty()) {
                newList.add(resultMap);
                continue;
            }

            // 循环重组Map
            Set<String> keySet = (Set<String>) orgMap.keySet();
            // Values are carried over by reference, and a null key becomes "". Two keys that
            // differ only in case, such as "Name" and "NAME", collapse into "name" with the value
            // of whichever key the key set yields later.
            for (String key : keySet) {
                resultMap.put(null != key ? key.toLowerCase() : "", orgMap.get(key));
            }

            newList.add(resultMap);
        }

        list.clear();
        list.addAll(newList);
    }


    /**
     * 按明细表整理新旧值对比数据
     *
     * @param list
     * @return
     */
    public static Map<String, Object> switchDetailChangeValue(List<Map> list) {
        // Works in two passes. Pass one groups rows by table name and creates, for each group, a
        // two-row grid (an old row and a new row) and a column list. Pass two writes each detail
        // field's old and new value into the grid cell named by its fieldname and adds a column
        // for its title. The groups are returned under "detail".
        Map<String, Object> res = new HashMap<String, Object>();
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        HashMap<String, String> repeatTableName = new HashMap<>();
        CaseInsensitiveMap map = null;
        // There is one group per distinct table name after label translation, and every row, main
        // rows included, can open a group. Later rows of a table already seen are skipped, so a
        // group's two seed rows carry the dataid of the first row met for that table.
        for (Map<String, Object> hashMap : list) {
            map = new CaseInsensitiveMap(hashMap);
            List<Map> detailmap = new ArrayList<>();
            HashMap<String, Object> detailoldMap = new HashMap<String, Object>();
            // The seed rows' operator texts are the markers pass two compares against to tell the
            // old row from the new one, so both places must use the same label ids.
            detailoldMap.put("operator", I18nUtil.getI18nLabel(63248, "操作(旧)"));
            detailoldMap.put("dataid", map.get("dataid"));
            
            HashMap<String, Object> detailnewMap = new HashMap<String, Object>();
            detailnewMap.put("operator", I18nUtil.getI18nLabel(63249, "操作(新)"));
            detailnewMap.put("dataid", map.get("dataid"));
            
            detailmap.add(detailoldMap);
            detailmap.add(detailnewMap);
            
            WeaTable wea = new WeaTable();
            // Each group's column list starts with the operator column at 5% width, and pass two
            // appends the field columns.
            wea.getColumns().add(new WeaTableColumn(I18nUtil.getI18nLabel(63250, "操作"), "operator", "5%"));
            Object tablename = map.get("tablename");

            //获取名称的国际化信息
            Object tablenamelabelid = map.get("tablenamelabelid");
            // A numeric tablenamelabelid replaces the table name with its label, falling back to
            // the id text. Grouping uses this translated name, which is the same name pass two
            // compares against.
            if (tablenamelabelid != null && StringUtils.isNotBlank(tablenamelabelid.toString())
                    && StringUtils.isNumeric(tablenamelabelid.toString())) {
                tablename = transfLanguageLableid(Long.parseLong(tablenamelabelid.toString()));
            }

            Map<String, Object> m = new HashMap<String, Object>();
            // Rows with a null or blank table name form a group whose tablename is "". The dedup
            // key is the raw text, though, so "" and "  " open two separate groups that both show
            // an empty name, and pass two then fills blank-table fields into both.
            if (tablename != null && StringUtils.isNotBlank(tablename.toString())) {
                String temptablename = repeatTableName.get(tablename.toString());
                if (tablename.toString().equals(temptablename)) {
                    // Skipping here only ends this row's part in grouping; pass two still fills
                    // its values into the existing group.
                    continue;
                }
                repeatTableName.put(tablename.toString(), tablename.toString());
                m.put("tablename", tablename.toString());
                m.put("detailmap",detailmap);
                m.put("column", wea);
                lists.add(m);
            } else {
                tablename = tablename == null ? "" : tablename;
                String temptablename = repeatTableName.get(tablename.toString());
                if (tablename.toString().equals(temptablename)) {
                    continue;
                }
                repeatTableName.put(tablename.toString(), tablename.toString());
                m.put("tablename", "");
                m.put("detailmap",detailmap);
                m.put("column", wea);
                lists.add(m);
            }
        }

        // Pass two walks every row again but handles only detail rows, meaning rows whose isdetail
        // is present and not "0".
        for (Map<String, Object> hashMap : list) {
            map = new CaseInsensitiveMap(hashMap);
            Object isDetail = map.get("isdetail");
            if (isDetail == null) {
                continue;
            }
            // 不等于0为明细数据
            if (!"0".equals(isDetail.toString())) {
                // 表头
                String title = "";
                // 字段名
                String dataIndex = "";
                String oldValue = "";
                String newValue = "";
                // 表名
                String tableName = "";
                // 数据id
                String dataId = "";
                // The title comes from fielddesc and is replaced by the label of a numeric
                // fieldnamelabelid. dataIndex is the fieldname, which is the key the value is
                // stored under in the old and new grid rows.
                Object fieldDesc = map.get("fielddesc");
                if (fieldDesc != null && StringUtils.isNotBlank(fieldDesc.toString())) {
                    title = fieldDesc.toString();
                }

                // 获取国际化语言中的表头
                Object fieldnamelabelid = map.get("fieldnamelabelid");
                if (fieldnamelabelid != null && StringUtils.isNotBlank(fieldnamelabelid.toString())
                        && StringUtils.isNumeric(fieldnamelabelid.toString())) {
                    title = transfLanguageLableid(Long.parseLong(fieldnamelabelid.toString()));
                }

                Object fieldName = map.get("fieldname");
                if (fieldName != null && StringUtils.isNotBlank(fieldName.toString())) {
                    dataIndex = fieldName.toString();
                }

                // Old and new values start as "" and take the display value when it is non-blank.
                // A numeric real value then replaces the display value with its label, falling
                // back to the id text.
                Object oValue = map.get("oldvalue");
                if (oValue != null && StringUtils.isNotBlank(oValue.toString())) {
                    oldValue = oValue.toString();
                }

                Object nValue = map.get("newvalue");
                if (nValue != null && StringUtils.isNotBlank(nValue.toString())) {
                    newValue = nValue.toString();
                }

                Object oldRealValue = map.get("oldrealvalue");
                if (oldRealValue != null && StringUtils.isNotBlank(oldRealValue.toString())
                        && StringUtils.isNumeric(oldRealValue.toString())) {
                    oldValue = transfLanguageLableid(Long.parseLong(oldRealValue.toString()));
                }

                Object newrealvalue = map.get("newrealvalue");
                if (newrealvalue != null && StringUtils.isNotBlank(newrealvalue.toString())
                        && StringUtils.isNumeric(newrealvalue.toString())) {
                    newValue = transfLanguageLableid(Long.parseLong(newrealvalue.toString()));
                }

                // tablename and dataid are read here with toString directly, so every detail row
                // is expected to carry both keys.
                Object tablename = map.get("tablename");
                if (StringUtils.isNotBlank(tablename.toString())) {
                    tableName = tablename.toString();
                } else {
                    tableName = "";
                }

                Object tablenamelabelid = map.get("tablenamelabelid");
                if (tablenamelabelid != null
                        && StringUtils.isNotBlank(tablenamelabelid.toString())
                        && StringUtils.isNumeric(tablenamelabelid.toString())) {
                    tableName = transfLanguageLableid(Long.parseLong(tablenamelabelid.toString()));
                }

                Object dataid = map.get("dataid");
                if (StringUtils.isNotBlank(dataid.toString())) {
                    dataId = dataid.toString();
                } else {
                    dataId = "";
                }

                // Every group whose name equals the row's translated table name receives the
                // value. When non-blank names are distinct, that is exactly one group.
                for (Map<String, Object> m : lists) {
                    Object o = m.get("tablename");
                    if (o != null && tableName.equals(o)) {
                        List<Map> details = (List<Map>) m.get("detailmap");
                        List<Map> newDetails = new ArrayList<>();
                        // Cells are written into grid rows whose dataid equals this row's dataId.
                        // Because dataId is a String, a stored dataid matches only when it is a
                        // String with the same text. The old row is told apart from the new one by
                        // comparing its operator text with the same label lookups used when the
                        // rows were made.
                        if (details != null && details.size() > 0) {
                            for (Map detail : details) {
                                Object data_id = detail.get("dataid");
                                if (data_id == null) {
                                    continue;
                                }
                                // 一般情况下不会走else
                                if (dataId.equals(data_id)) {
                                    Object operator = detail.get("operator");
                                    if (operator != null) {
                                        if (I18nUtil.getI18nLabel(63248, "操作(旧)").equals(operator.toString())) {
                                            detail.put(dataIndex, oldValue);
                                        } else if (I18nUtil.getI18nLabel(63249, "操作(新)").equals(operator.toString())) {
                                            detail.put(dataIndex, newValue);
                                        }
                                    }
                                } else {
                                    // 数量大于2可能是同一个表下有多行数据，数量为2直接走下面的else逻辑
                                    if(newDetails.size() > 2){
                                        for (Map newDetail : newDetails) {
                                            if(dataId.equals(newDetail.get("dataid"))){
                                                Object operator = detail.get("operator");
                                                if (operator != null) {
                                                    if (I18nUtil.getI18nLabel(63248, "操作(旧)").equals(operator.toString())) {
                                                        detail.put(dataIndex, oldValue);
                                                    } else if (I18nUtil.getI18nLabel(63249, "操作(新)").equals(operator.toString())) {
                                                        detail.put(dataIndex, newValue);
                                                    }
                                                }
                                            }else {
                                                HashMap<String, Object> detailoldMap = new HashMap<String, Object>();
                                                detailoldMap.put("operator", I18nUtil.getI18nLabel(63248, "操作(旧)"));
                                                detailoldMap.put("dataid", map.get("dataid"));
                                                detailoldMap.put(dataIndex, oldValue);
                                                
                                                HashMap<String, Object> detailnewMap = new HashMap<String, Object>();
                                                detailnewMap.put("operator", I18nUtil.getI18nLabel(63249, "操作(新)"));
                                                detailnewMap.put("dataid", map.get("dataid"));
                                                detailnewMap.put(dataIndex, newValue);
                                                newDetails.add(detailoldMap);
                                                newDetails.add(detailnewMap);
                                            }
                                        }
                                    } else if (newDetails.size() == 0) {
                                        int count = 0;
                                        for (Map mapdetail : details) {
                                            Object dataid_ = mapdetail.get("dataid");
                                            if(dataid_ != null && dataid_.equals(dataId)){
                                                count++;
                                            }
                                        }
                                        if(count == 0){
                                            HashMap<String, Object> detailoldMap = new HashMap<String, Object>();
                                            detailoldMap.put("operator", I18nUtil.getI18nLabel(63248, "操作(旧)"));
                                            detailoldMap.put("dataid", map.get("dataid"));
                                            detailoldMap.put(dataIndex, oldValue);
                                            
                                            HashMap<String, Object> detailnewMap = new HashMap<String, Object>();
                                            detailnewMap.put("operator", I18nUtil.getI18nLabel(63249, "操作(新)"));
                                            detailnewMap.put("dataid", map.get("dataid"));
                                            detailnewMap.put(dataIndex,newValue);
                                            newDetails.add(detailoldMap);
                                            newDetails.add(detailnewMap);
                                        }
                                    }
                                }
                            }
                        }
                        // Queued pairs are appended only after the for-each over details has
                        // finished, because adding to that list during the loop would break its
                        // iteration.
                        if(newDetails.size() > 0){
                            details.addAll(newDetails);
                            newDetails.clear();
                        }

                        // A column is added for the field's title unless a column with that text
                        // already exists. Each stored column is converted to WeaTableColumn
                        // through JSON, so its text can be read whatever object type the list
                        // holds. The list always has at least the operator column here.
                        WeaTable column = (WeaTable) m.get("column");
                        if (column != null) {
                            List columns = column.getColumns();
                            if (columns != null && columns.size() > 0) {
                                Boolean flag = true;
                                for (Object object : columns) {
                                    WeaTableColumn weaTableColumn = JSONObject.parseObject(JSON.toJSONString(object), WeaTableColumn.class);
                                    if (weaTableColumn == null) {
                                        continue;
                                    }
                                    String title1 = weaTableColumn.getText();
                                    if (title.equals(title1)) {
                                        flag = false;
                                        break;
                                    }
                                }
                                if (flag) {
                                    column.getColumns().add(new WeaTableColumn(title, dataIndex, "5%"));
                                    m.put("column", column);
                                }
                            }
                        }
                    }
                }
            }
        }
        res.put("detail", lists);
        return res;
    }

    /**
     * 按明细表整理每条日志的新旧值对比数据
     *
     * @param list
     */
    public static void switchDetailChangeValues(List<Map> list) {
        // Applies the same grouping and filling as switchDetailChangeValue to each log entry's
        // detailcontexts. These rows use camelCase keys (tableName, isDetail, fieldDesc,
        // fieldName), except for the lowercase dataid. Groups are stored on the entry under
        // "detail", with table names deduplicated per entry. An entry with no detailcontexts is
        // not given a new "detail".
        for (Map<String, Object> map : list) {
            Map<String, String> repeatTableName = new HashMap<String, String>();
            List<Map> detailContexts = (List) map.get("detailcontexts");
            List<Map> lists = new ArrayList<Map>();
            if(detailContexts != null){
                for (Map detailContext : detailContexts) {
                    List<Map> detailmap = new ArrayList<>();
                    HashMap<String, Object> detailoldMap = new HashMap<String, Object>();
                    detailoldMap.put("operator", I18nUtil.getI18nLabel(63248, "操作(旧)"));
                    detailoldMap.put("dataid", detailContext.get("dataid"));
                    
                    HashMap<String, Object> detailnewMap = new HashMap<String, Object>();
                    detailnewMap.put("operator", I18nUtil.getI18nLabel(63249, "操作(新)"));
                    detailnewMap.put("dataid", detailContext.get("dataid"));
                    
                    detailmap.add(detailoldMap);
                    detailmap.add(detailnewMap);
                    
                    WeaTable wea = new WeaTable();
                    wea.getColumns().add(new WeaTableColumn( I18nUtil.getI18nLabel(63250, "操作"), "operator", "5%"));
                    // Grouping uses the translated table name, and duplicates within one entry are
                    // skipped. A group's seed rows therefore carry the dataid of its table's first
                    // row.
                    Object tableName = detailContext.get("tableName");
                    Object tablenamelabelid = detailContext.get("tableNameLabelId");
                    if (tablenamelabelid != null && StringUtils.isNotBlank(tablenamelabelid.toString())
                            && StringUtils.isNumeric(tablenamelabelid.toString())) {
                        tableName = transfLanguageLableid(Long.parseLong(tablenamelabelid.toString()));
                    }
                    Map<String, Object> m = new HashMap<String, Object>();
                    if(tableName != null && StringUtils.isNotBlank(tableName.toString())){
                        String temptablename = repeatTableName.get(tableName.toString());
                        if(tableName.toString().equals(temptablename)){
                            continue;
                        }                           
                        repeatTableName.put(tableName.toString(), tableName.toString());
                        m.put("tablename", tableName.toString());
                        m.put("detailmap", detailmap);
                        m.put("column", wea);
                        lists.add(m);
                        // "detail" is put again after each new group. It is the same lists object
                        // every time, so the entry ends up holding all groups.
                        map.put("detail", lists);
                    }else{
                        tableName = tableName == null ? "" : tableName;
                        String temptablename = repeatTableName.get(tableName.toString());
                        if(tableName.toString().equals(temptablename)){
                            continue;
                        }        
                        repeatTableName.put(tableName.toString(), tableName.toString());
                        m.put("tablename", "");
                        m.put("detailmap", detailmap);
                        m.put("column", wea);
                        lists.add(m);
                        map.put("detail", lists);
                    }
                }
            }
            List<Map> details = (List<Map>) map.get("detail");
            if(details != null){
                int size = details.size();
                int start = 0;
                // The fill is repeated once per group, so `size` passes in all. Each pass visits
                // the first `size` groups, and a later pass writes the same cells again. New
                // old/new rows go into a group's detailmap, so the group list keeps its size.
                while (start < size) {
                    start++;
                    for (int i = 0; i < size; i++) {
                        Map detail = details.get(i);
                        if (details.size() > size) {
                            break;
                        }
                        // Each pass over a group scans all detail contexts, but only rows whose
                        // translated table name equals the group's tablename touch its grid.
                        for (Map detailContext : detailContexts) {
                            Object isDetail = detailContext.get("isDetail");
                            if(isDetail == null){
                               continue;
                            }
                            if(!"0".equals(isDetail.toString())){
                                //表头
                                String title = "";
                                //字段名
                                String dataIndex = "";
                                String oldValue = "";
                                String newValue = "";
                                //表名
                                String tableName = "";
                                //数据id
                                String dataId = "";
                                // fieldDesc, fieldName and dataid are read with toString without a
                                // null check, so detail rows must carry all three.
                                Object fieldDesc = detailContext.get("fieldDesc");
                                if(StringUtils.isNotBlank(fieldDesc.toString())){
                                    title = fieldDesc.toString();
                                }

                                //获取国际化语言中的表头
                                Object fieldnamelabelid = detailContext.get("fieldNameLabelId");
                                if (fieldnamelabelid != null && StringUtils.isNotBlank(fieldnamelabelid.toString())
                                        && StringUtils.isNumeric(fieldnamelabelid.toString())) {
                                    title = transfLanguageLableid(Long.parseLong(fieldnamelabelid.toString()));
                                }

                                Object fieldName = detailContext.get("fieldName");
                                if (StringUtils.isNotBlank(fieldName.toString())) {
                                    dataIndex = fieldName.toString();
                                }

                                Object oValue = detailContext.get("oldValue");
                                if (oValue != null && StringUtils.isNotBlank(oValue.toString())) {
                                    oldValue = oValue.toString();
                                }

                                Object nValue = detailContext.get("newValue");
                                if (nValue != null && StringUtils.isNotBlank(nValue.toString())) {
                                    newValue = nValue.toString();
                                }

                                Object oldRealValue = detailContext.get("oldRealValue");
                                if (oldRealValue != null && StringUtils.isNotBlank(oldRealValue.toString()) && StringUtils.isNumeric(oldRealValue.toString())) {
                                    oldValue = transfLanguageLableid(Long.parseLong(oldRealValue.toString()));
                                }

                                Object newrealvalue = detailContext.get("newRealValue");
                                if (newrealvalue != null && StringUtils.isNotBlank(newrealvalue.toString()) && StringUtils.isNumeric(newrealvalue.toString())) {
                                    newValue = transfLanguageLableid(Long.parseLong(newrealvalue.toString()));
                                }

                                Object tablename = detailContext.get("tableName");
                                if(tablename != null && StringUtils.isNotBlank(tablename.toString())){
                                    tableName = tablename.toString();
                                }else{
                                    tableName = "";
                                }

                                Object tablenamelabelid = detailContext.get("tableNameLabelId");
                                if(tablenamelabelid != null && StringUtils.isNotBlank(tablenamelabelid.toString()) && StringUtils.isNumeric(tablenamelabelid.toString())){
                                    tableName = transfLanguageLableid(Long.parseLong(tablenamelabelid.toString()));
                                }

                                Object dataid = detailContext.get("dataid");
                                if(StringUtils.isNotBlank(dataid.toString())){
                                    dataId = dataid.toString();
                                }else{
                                    dataId = "";
                                }

                                // Blank-table rows have tableName "", so they fill every group
                                // whose stored tablename is "".
                                Object detailtablename = detail.get("tablename");
                                if(detailtablename != null && tableName.equals(detailtablename.toString())){
                                    List<Map> detailmap = (List<Map>) detail.get("detailmap");
                                    List<Map> newDetails = new ArrayList<>();
                                    if(detailmap != null && detailmap.size() > 0){
                                        for (Map d : detailmap) {
                                            Object data_id = d.get("dataid");
                                            if(data_id == null){
                                                continue;
                                            }
                                            //一般情况下不会走else
                                            if(dataId.equals(data_id)){
                                                Object operator = d.get("operator");
                                                if(operator != null){
                                                    if(I18nUtil.getI18nLabel(63248, "操作(旧)").equals(operator.toString())){
                                                        d.put(dataIndex,oldValue);
                                                    }else if(I18nUtil.getI18nLabel(63249, "操作(新)").equals(operator.toString())){
                                                        d.put(dataIndex, newValue);
                                                    }
                                                }
                                            }else{ 
                                                // 数量大于2可能是同一个表下有多行数据，数量为2直接走下面的else逻辑
                                                if(newDetails.size() > 2){
                                                    for (Map newDetail : newDetails) {
                                                        if(dataId.equals(newDetail.get("dataid"))){
                                                            Object operator = d.get("operator");
                                                            if(operator != null){
                                                                if(I18nUtil.getI18nLabel(63248, "操作(旧)").equals(operator.toString())){
                                                                    d.put(dataIndex, oldValue);
                                                                }else if(I18nUtil.getI18nLabel(63249, "操作(新)").equals(operator.toString())){
                                                                    d.put(dataIndex, newValue);
                                                                }
                                                            }
                                                        }else {
                                                            HashMap<String, Object> detailoldMap = new HashMap<String, Object>();
                                                            detailoldMap.put("operator", I18nUtil.getI18nLabel(63248, "操作(旧)"));
                                                            detailoldMap.put("dataid", detailContext.get("dataid"));
                                                            detailoldMap.put(dataIndex,oldValue);
                                                            
                                                            HashMap<String, Object> detailnewMap = new HashMap<String, Object>();
                                                            detailnewMap.put("operator",I18nUtil.getI18nLabel(63249, "操作(新)"));
                                                            detailnewMap.put("dataid", detailContext.get("dataid"));
                                                            detailnewMap.put(dataIndex,newValue);
                                                            
                                                            newDetails.add(detailoldMap);
                                                            newDetails.add(detailnewMap);
                                                        }
                                                    }
                                                }else if (newDetails.size() == 0) {
                                                    int count = 0;
                                                    for (Map mapdetail : detailmap) {
                                                        Object dataid_ = mapdetail.get("dataid");
                                                        if(dataid_ != null && dataid_.equals(dataId)){
                                                            count++;
                                                        }
                                                    }
                                                    if(count == 0){
                                                        HashMap<String, Object> detailoldMap = new HashMap<String, Object>();
                                                        detailoldMap.put("operator", I18nUtil.getI18nLabel(63248, "操作(旧)"));
                                                        detailoldMap.put("dataid", detailContext.get("dataid"));
                                                        detailoldMap.put(dataIndex, oldValue);
                                                        
                                                        HashMap<String, Object> detailnewMap = new HashMap<String, Object>();
                                                        detailnewMap.put("operator",I18nUtil.getI18nLabel(63249, "操作(新)"));
                                                        detailnewMap.put("dataid", detailContext.get("dataid"));
                                                        detailnewMap.put(dataIndex, newValue);
                                                        
                                                        newDetails.add(detailoldMap);
                                                        newDetails.add(detailnewMap);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // New rows are added only after the scan, so detailmap is not
                                    // changed while it is being iterated. They go into the group's
                                    // detailmap.
                                    if(newDetails.size() > 0){
                                        detailmap.addAll(newDetails);
                                        newDetails.clear();
                                    } 
                                    WeaTable column = (WeaTable)detail.get("column");
                                    if(column != null){
                                        List columns = column.getColumns();
                                        if(columns != null && columns.size() > 0){
                                            // flag ends up false only when a column with the same
                                            // text is found and the loop breaks. The else sets it
                                            // back to true for every other column, which gives the
                                            // same outcome as starting from true.
                                            Boolean flag = true;
                                            for(Object object : columns){
                                                WeaTableColumn weaTableColumn = JSONObject.parseObject(JSON.toJSONString(object),WeaTableColumn.class);
                                                if(weaTableColumn == null){
                                                    continue;
                                                }
                                                String title1 = weaTableColumn.getText();
                                                if(title.equals(title1)){
                                                    flag = false;
                                                    break;
                                                }else{
                                                    flag = true;
                                                }
                                            }
                                            if(flag){
                                                column.getColumns().add(new WeaTableColumn(title, dataIndex,"5%"));
                                                detail.put("column",column);
                                            }
                                        }  
                                    }
                                } 
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据不同的数据库处理日志数据结果
     *
     * @param list
     * @return
     */
    public static List getSwitchDatabaseData(List<Map> list) {
        // A new RecordSet is created here only to read the database type.
        RecordSet recordSet = new RecordSet();
        String databaseId = recordSet.getDBType();
        // For any database type other than oracle or sqlserver (case-insensitive), the page
        // aliases are added to the caller's rows in place and the same list is returned.
        if (!("oracle".equalsIgnoreCase(databaseId) || "sqlserver".equalsIgnoreCase(databaseId))) {
            for (Map map : list) {
                switchDatabaseField(map);
            }
            return list;
        }
        // For oracle and sqlserver, each row is copied into a new HashMap, so the caller's rows
        // keep their original keys.
        List<Map> arrayList = new ArrayList<Map>();
        for (Map map : list) {
            Set<Map.Entry> en = map.entrySet();
            Map<Object, Object> hashMap = new HashMap<Object, Object>();
            for (Map.Entry entry : en) {
                Object key = entry.getKey();
                Object val = null;
                // PARAMS and CUSTOMINFO columns, in any key case, and every Clob value are
                // converted with JSONObject.toJSON; other values pass through. Keys are lowercased
                // as the copy is filled. switchDatabaseField runs after that because it reads the
                // lowercase log_ keys.
                if ("PARAMS".equalsIgnoreCase(key.toString()) || "CUSTOMINFO".equalsIgnoreCase(key.toString()) || entry.getValue() instanceof ClobProxyImpl || entry.getValue() instanceof Clob) {
                    val = JSONObject.toJSON(entry.getValue());
                } else {
                    val = entry.getValue();
                }
                hashMap.put(key.toString().toLowerCase(), val);
            }
            switchDatabaseField(hashMap);
            arrayList.add(hashMap);
        }
        return arrayList;
    }

    /**
     * 根据不同的数据库处理日志分析数据结果
     *
     * @param list
     * @return
     */
    public static List getSwitchDatabaseAnalysisData(List<Map> list, Map<String, String> keys) {
        // For every database type except mysql, each row is copied with its keys renamed. keys
        // maps a lowercase name to its wanted spelling, and a column whose name matches that
        // spelling ignoring case takes it. For example, with keys {"usercount": "userCount"}, a
        // column "USERCOUNT" becomes "userCount", and columns without an entry are lowercased. On
        // this copying path, keys must be non-null. mysql rows are returned as given.
        RecordSet recordSet = new RecordSet();
        String databaseId = recordSet.getDBType();
        if (!"mysql".equalsIgnoreCase(databaseId)) {
            List<Map> arrayList = new ArrayList<Map>();
            for (Map map : list) {
                Set<Map.Entry> en = map.entrySet();
                Map<Object, Object> hashMap = new HashMap<Object, Object>();
                for (Map.Entry entry : en) {
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    if (key.toString().equalsIgnoreCase(keys.get(key.toString().toLowerCase()))) {
                        key = keys.get(key.toString().toLowerCase());
                    } else {
                        key = key.toString().toLowerCase();
                    }
                    hashMap.put(key.toString(), val);
                }
                arrayList.add(hashMap);
            }
            return arrayList;
        }
        return list;
    }

    /**
     * 获取模块名称编码转化成中文后的集合
     *
     * @param modules
     * @return
     */
    public static Map getModuleNames(List<String> modules) {
        // Maps each requested code to its label text; a null or empty list gives an empty map.
        Map<String, Object> hashMap = new HashMap<String, Object>();
        if (modules == null || modules.size() == 0) return hashMap;

        for (String module : modules) {
            // The code's label id is looked up in moduleMap, with the code itself passed to
            // null2String as the fallback. Text that isLongValue accepts is parsed as an int label
            // id and looked up with itself as the default; other text is used directly as the
            // name. Duplicate codes write the same entry again.
            String modulenum = ElogServiceUtils.null2String(moduleMap.get(module), module);
            String modulename = ElogServiceUtils.isLongValue(modulenum) ? I18nUtil.getI18nLabel(Integer.parseInt(modulenum), modulenum) : modulenum;
            hashMap.put(module, modulename);
        }

        return hashMap;
    }

    /**
     * 判断是否是一个json字符串
     *
     * @param content
     * @return
     */
    public static boolean isJSONString(String content) {
        // A cheap shape check comes first, so only text wrapped in {} or [] is handed to the
        // parser, and any parse exception means false. For example, "{}" and "[1]" give true,
        // while "abc" and "[1" give false without parsing, and so do null and "".
        if (StringUtils.isEmpty(content))
            return false;

        if ((content.startsWith("{") && content.endsWith("}")) || (content.startsWith("[") && content.endsWith("]"))) {
            try {
                JSONObject.parse(content);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }


    /**
     * 根据中文或者英文名称返回模块编码
     * @param module
     * @return
     */
    public static List<String> getNameModule(String module) {
        // Reverse lookup from label text to module codes. Blank input gives an empty, modifiable
        // list.
        if(StringUtils.isBlank(module)){
            return new ArrayList<>();
        }
        Map<String, List<String>> dataMap = new HashMap<>();
        // The text-to-codes index is rebuilt on every call by fetching each code's label with ""
        // as the default. Codes whose ids share a label, such as "base" and "ebda", end up in one
        // list, in HashMap iteration order.
        moduleMap.forEach((k,v)->{
            List<String> list = new ArrayList<>();
            Integer moduleCode = moduleMap.get(k);
            String htmlLabelName = I18nUtil.getI18nLabel(moduleCode, "");
            if(dataMap.containsKey(htmlLabelName)){
                list =  dataMap.get(htmlLabelName);
                list.add(k);
            }else {
                list.add(k);
            }
            dataMap.put(htmlLabelName, list);
        });
        // Only an exact match on the label text finds codes; otherwise the input comes back in a
        // fixed-size single-element list. For example, "hrm" returns ["hrm"] unless some label
        // reads exactly "hrm". The "" key can never be asked for, because blank input returned
        // earlier.
        return Objects.isNull(dataMap.get(module)) ? Arrays.asList(module) : dataMap.get(module);
    }
}
