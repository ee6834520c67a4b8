package com.baidu.solution.pcs.sd.model.condition;

import java.util.HashMap;
import java.util.Map;

public class SingleCondition extends Condition {

    private static final long serialVersionUID = -5389236107541871560L;

    /**
     * @param column
     *            the column name
     * @param condType
     *            the type of condition in {@link CondType}
     */
    public SingleCondition(String column, CondType condType, Object value) {
        super();
        Map cond = new HashMap();
        cond.put(condType.toString(), value);
        this.put(column, cond);
    }
}
