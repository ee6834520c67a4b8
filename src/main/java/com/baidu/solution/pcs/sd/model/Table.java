/*
 * Exposes a table's properties read-only: ids, timestamps, quota, status, sub-table count, column,
 * index and last-index maps, and auth and cluster strings. The constructor starts the strings
 * empty and the maps as empty HashMaps, so a fresh Table has no null strings or maps.
 */
package com.baidu.solution.pcs.sd.model;

import java.util.HashMap;
import java.util.Map;

/**
 * @description Secondary Data Service表属性的外部映射类
 */
public class Table {
    long appid;
    long app_id;
    long ctime;
    long mtime;
    long quota;
    long request_id;
    long status;
    long subtablenum;
    String table;
    final Map lastindex;
    final Map column;
    final Map index;
    String auth_code;
    String cluster;

    public Table() {
        table = "";
        lastindex = new HashMap();
        column = new HashMap();
        index = new HashMap();
        auth_code = "";
        cluster = "";
    }

    /**
     * Two app id fields exist; app_id wins unless it is 0, so app_id 0 with appid 42 gives 42.
     */
    public long getAppId() {
        return app_id == 0 ? appid : app_id;
    }

    public String getAuthCode() {
        return auth_code;
    }

    public String getCluster() {
        return cluster;
    }

    public Map getColumn() {
        return column;
    }

    public long getCreateTime() {
        return ctime;
    }

    public Map getIndex() {
        return index;
    }

    public Map getLastIndex() {
        return lastindex;
    }

    public long getModifyTime() {
        return mtime;
    }

    public long getQuato() {
        return quota;
    }

    public long getRequestId() {
        return request_id;
    }

    public long getStatus() {
        return status;
    }

    public long getSubTableNum() {
        return subtablenum;
    }

    public String getTableName() {
        return table;
    }
}
