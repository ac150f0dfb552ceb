/*
 * Starts PageHelper query paging, builds PageInfo pages (empty, or sliced from an in-memory list)
 * and computes column widths from text. Each paging entry point turns a null or non-positive page
 * number into 1 and size into 10 before use. The list-based builders set the total from the whole
 * list and the page list from subList, so total and page content always come from the same source.
 */
package com.engine.hrmelog.util.page;

import com.github.pagehelper.PageHelper;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PageUtil {

    /**
     * PageHelper.startPage binds the paging to the current thread, so call this right before the
     * mapper query it should page.
     */
    public static void start(Integer pageNum, Integer pageSize){
        pageNum = (pageNum != null && pageNum > 0) ? pageNum : 1;
        pageSize = (pageSize != null && pageSize > 0) ? pageSize : 10;

        PageHelper.startPage(pageNum, pageSize);
    }
    public static <T> PageInfo<T> buildPage(Integer pageNo,Integer pageSize){
        pageNo   = pageNo != null && pageNo > 0 ? pageNo : 1;
        pageSize = pageSize != null && pageSize > 0 ? pageSize : 10;

        PageInfo<T> pageInfo = new PageInfo<>();
        // 当前页
        pageInfo.setPageNum(pageNo);
        // 分页大小
        pageInfo.setPageSize(pageSize);
        // Empty list; the total is not set here, so callers fill list and total themselves.
        pageInfo.setList(new ArrayList<>());
        return pageInfo;
    }

    public static <T> PageInfo<T> buildPage(Integer pageNo,Integer pageSize,Class<T> clazz){
        pageNo   = pageNo != null && pageNo > 0 ? pageNo : 1;
        pageSize = pageSize != null && pageSize > 0 ? pageSize : 10;

        // Passing clazz makes the header columns from its TableTitle fields.
        PageInfo<T> pageInfo = new PageInfo<>(clazz);
            // 当前页
        pageInfo.setPageNum(pageNo);
            // 分页大小
        pageInfo.setPageSize(pageSize);
        pageInfo.setList(new ArrayList<>());
        return pageInfo;
    }

    /**
     * The total is counted before slicing. Null or non-positive values fall back to 1 and 10.
     */
    public static <T> PageInfo<T> buildPage(Integer pageNo,Integer pageSize,List<T> totalCollection){
        pageNo   = pageNo != null && pageNo > 0 ? pageNo : 1;
        pageSize = pageSize != null && pageSize > 0 ? pageSize : 10;

        PageInfo<T> pageInfo = new PageInfo<>();
        // 总数量
        pageInfo.setTotal(totalCollection.size());

        totalCollection = subList(pageNo, pageSize, totalCollection);
        // 当前页
        pageInfo.setPageNum(pageNo);
        // 分页大小
        pageInfo.setPageSize(pageSize);
        pageInfo.setList(totalCollection);
        return pageInfo;
    }

    /**
     * 构建分页，前端大多采用这种
     * @param pageNo
     * @param pageSize
     * @param source
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> PageInfo<T> buildPage(Integer pageNo,Integer pageSize,List<T> source,Class<T> clazz){
        pageNo   = pageNo != null && pageNo > 0 ? pageNo : 1;
        pageSize = pageSize != null && pageSize > 0 ? pageSize : 10;

        //pageInfo已经封装了分页信息
        PageInfo<T> pageInfo = new PageInfo<>(clazz);
        // 当前页
        pageInfo.setPageNum(pageNo);
        // 分页大小
        pageInfo.setPageSize(pageSize);
        // 总数量
        pageInfo.setTotal(source == null ? 0 : source.size());

        pageInfo.setList(subList(pageNo, pageSize, source));
        return pageInfo;
    }

    /**
     * 主要截取 list 数据
     * @param pageNo
     * @param pageSize
     * @param source
     * @param <T>
     * @return
     */
    public static <T> List<T> subList(Integer pageNo,Integer pageSize,List<T> source){
        // A null or empty source gives an immutable empty list.
        if(CollectionUtils.isEmpty(source)){
            return Collections.emptyList();
        }

        pageNo   = (pageNo != null && pageNo > 0) ? pageNo : 1;
        pageSize = (pageSize != null && pageSize > 0) ? pageSize : 10;

        // Example: pageNo 3, pageSize 10 gives start 20 and end 30; with 25 items the page holds
        // items 20 to 24, and pageNo 5 clamps both indexes to 25, giving an empty page.
        int endIndex = pageNo * pageSize;
        int startIndex = (pageNo - 1) * pageSize;

        startIndex = startIndex < 0 ? 0 : startIndex; // 控制开始下标，不越界
        // List.subList returns a view backed by source, so later changes to source show through
        // the page.
        return source.subList(startIndex > source.size() ? source.size() : startIndex,
                endIndex > source.size() ? source.size() : endIndex);
    }

    /**
     * Shared measuring setup for selfAdaption: Arial plain 12, antialiasing on, fractional metrics
     * off.
     */
    static Font font = new Font("Arial", Font.PLAIN, 12);
    static FontRenderContext frc = new FontRenderContext(null, true, false);

    /**
     * 返回获取宽度的自适应宽度
     * @param chars 字段名
     * @param width 自定义宽度
     * @return
     */
    public static String selfAdaption(String chars, Integer width) {
        // A given nonzero width is returned as is; otherwise, e.g., text measured at 40.3 px
        // rounds up to 41 and gives "96".
        if (width == null || width == 0) {
            Rectangle2D bounds = font.getStringBounds(chars, frc);
            // 计算字符串长度，向上取整
            int pxLength = (int) Math.ceil(bounds.getWidth());
            width = pxLength + 55;
        }
        return width + "";
    }
}
