/*
 * Holds one record as a raw map; typed getters read its _ctime, _mtime, _isdelete and _key
 * entries, cast numbers to Double, and give 0, false or an empty string when an entry is absent.
 */
package com.baidu.solution.pcs.sd.model;

import com.google.gson.Gson;

import java.util.HashMap;

public class Record extends HashMap {

    private static final long serialVersionUID = -4346362065041724486L;

    public long getCreateTime() {
        Object obj = get("_ctime");
        return obj != null ? ((Double) obj).longValue() : 0;
    }

    public String getKey() {
        Object obj = get("_key");
        return obj != null ? obj.toString() : "";
    }

    public long getModifyTime() {
        Object obj = get("_mtime");
        return obj != null ? ((Double) obj).longValue() : 0;
    }

    public boolean isDelete() {
        Object obj = get("_isdelete");
        return obj != null ? ((Double) obj).intValue() == 1 ? true : false
                : false;
    }

    /**
     * Converts by serialising this map to JSON with Gson and parsing that JSON into classType.
     */
    public Object toType(Class classType) {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return gson.fromJson(json, classType);
    }
}
