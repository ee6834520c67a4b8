package com.baidu.solution.pcs.sd.impl.records;

import java.util.HashMap;
import java.util.Map;

/**
 * Serialized as a plain map from column name to a one-entry operator map.
 */
@SuppressWarnings("unused")
class UpdateRecordByCondition$RequestContent$Action extends HashMap {

    private static final long serialVersionUID = -1400878406963303383L;

    public void add(String key, UpdateRecordByCondition$RequestContent$Action$ActionType type, Object value) {

        // A fresh map per call means a column never carries two operators.
        Map map = new HashMap();
        map.put(type.toString(), value);
        // Replaces any earlier action for key, e.g. addInc("n",1) then addAssign("n",0) leaves
        // only {"n":{"=":0}}.
        put(key, map);
    }

    public void addAssign(String key, Object value) {
        add(key, UpdateRecordByCondition$RequestContent$Action$ActionType.ASSIGN, value);
    }

    public void addDec(String key, Object value) {
        add(key, UpdateRecordByCondition$RequestContent$Action$ActionType.DEC, value);
    }

    public void addInc(String key, Object value) {
        add(key, UpdateRecordByCondition$RequestContent$Action$ActionType.INC, value);
    }

}
