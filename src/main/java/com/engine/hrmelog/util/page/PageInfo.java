/*
 * Extends the PageHelper page result with a table header and a separate dataSource list. The
 * header is a list of columns built by reflection from the fields of an entity class that carry
 * TableTitle. Constructors given a class fill the header at once; the others leave it empty.
 */
package com.engine.hrmelog.util.page;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PageInfo<T> extends com.github.pagehelper.PageInfo<T> {
    Class<T> clazz; //实体
    List<Column> columns = new ArrayList<Column>(); //显示外部传进来的
    List<DataSource> dataSource = new ArrayList<DataSource>(); //实际要显示的数据

    /**
     * Appends to the existing header instead of replacing it, so a call after a class-based
     * constructor adds to the generated columns.
     */
    public void setColumns(List<Column> columns) {
        this.columns.addAll(columns);
    }

    public PageInfo() {
        super();
    }

    /**
     * 什么都不传，就生成 clazz 对应的表格头
     * @param clazz
     */
    public PageInfo(Class<T> clazz) {
        this.clazz = clazz;
        this.columns=buildColumns();
    }

    public PageInfo(List<T> list) {
        super(list);
    }

    /**
     * source 有数据，且只含头数据
     * @param list
     * @param clazz
     */
    public PageInfo(List<T> list, Class<T> clazz) {
        super(list);
        this.clazz = clazz;
        this.columns=buildColumns();
    }

    /**
     * 构造列头
     * @return
     */
    public List<Column> buildColumns(){
        // Appends to the current columns list and returns that same list, so calling it again
        // repeats every column; without a class the list comes back unchanged.
        if(clazz==null){
            return columns;
        }
        // Only fields declared on clazz itself are read, so annotated fields of a superclass give
        // no column.
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            boolean isanno = f.isAnnotationPresent(TableTitle.class); // 判断变量 f 是否标注了
            if (isanno) { // 如果标注了
                TableTitle annotation = f.getAnnotation(TableTitle.class); // 获取注解对象
                String title = annotation.title();
                String dataIndex = annotation.dataIndex();
                String key = annotation.key();
                boolean display = annotation.display();
                Column column=Column.builder().title(title).dataIndex(dataIndex).key(key).display(display).build();
                columns.add(column);
            }
        }
        return columns;
    }


}
