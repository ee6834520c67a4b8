/*
 * Describes one table index as a map from column name to Order code, plus a unique flag kept as
 * the string "true" or null. Orders go in as codes through addItem and come back as Order values
 * from getColumns.
 */
package com.baidu.solution.pcs.sd.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @description Secondary Data Service表的索引元素
 */
public class Index {

    // 组成该Index的列字段，列名到排序码的映射
    final Map column = new HashMap();
    // 为"true"时代表该Index的值是惟一的
    String unique;

    public Index(String column, Order order) {
        addItem(column, order);
    }
    
    public Index(boolean unique){
        this.unique = unique ? "true" : null;
    }
    
    public void addItem(String key, Order order) {
        column.put(key, order.getCode());
    }

    /**
     * Builds a fresh map on each call, so changing the result does not change the index.
     */
    public Map getColumns() {
        Map map = new HashMap();
        Iterator iter = column.entrySet().iterator();
        Map.Entry entry;
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            map.put(entry.getKey(), Order.fromInt((Integer) entry
                    .getValue()));
        }
        return map;
    }

    public boolean isUnique() {
        return unique == null ? false : unique.equals("true");
    }

    public void setUnique() {
        unique = "true";
    }
}
