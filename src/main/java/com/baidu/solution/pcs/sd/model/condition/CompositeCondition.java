/*
 * Builds a condition that joins children under one logic key: the map holds a single entry whose
 * key is the logic string and whose value is the list of child conditions, created on first use.
 * Each add method appends to that list, and the column helpers return this for chaining, so
 * composites nested inside composites form a tree of plain maps.
 */
package com.baidu.solution.pcs.sd.model.condition;

import com.baidu.solution.common.check.Precondition;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CompositeCondition extends Condition {

    private static final long serialVersionUID = 8137675890153949919L;

    public CompositeCondition(String logic) {
        super();
        // The entry starts with a null value, so a composite that never gets a child keeps null
        // rather than an empty list.
        this.put(logic, null);
    }

    /**
     * Add a single condition to the condition list
     */
    public void add(Condition condition) {
        getConditionList().add(condition);
    }

    /**
     * Add multiple conditions to the condition list
     */
    public void addAll(List conditionList) {
        getConditionList().addAll(conditionList);
    }

    /**
     * Add a binary like condition to the composition condition list
     */
    public CompositeCondition addBinaryLike(String column, String value) {
        addCondition(column, CondType.BINARY_LIKE, value);
        return this;
    }

    /**
     * Add a single condition to the composition condition list
     */
    public CompositeCondition addCondition(String column, CondType condType,
            Object value) {
        // Every typed helper funnels through here, so each child it adds has the shape {column:
        // {condType text: value}}, built by SingleCondition.
        SingleCondition condition = new SingleCondition(
                (String) Precondition.notNull(column), condType, Precondition.notNull(
                        value));
        add(condition);
        return this;
    }

    public CompositeCondition addContain(String column, String substring) {
        addCondition(column, CondType.CONTAIN, substring);
        return this;
    }

    public CompositeCondition addEqual(String column, Object value) {
        addCondition(column, CondType.EQUAL, value);
        return this;
    }

    public CompositeCondition addGreater(String column, Object value) {
        addCondition(column, CondType.GREATER, value);
        return this;
    }

    public CompositeCondition addGreaterEqual(String column, Object value) {
        addCondition(column, CondType.GREATER_EQUAL, value);
        return this;
    }

    /**
     * IN and NOT_IN pass the whole list as one value.
     */
    public CompositeCondition addIn(String column, List values) {
        addCondition(column, CondType.IN, values);
        return this;
    }

    public CompositeCondition addLess(String column, Object value) {
        addCondition(column, CondType.LESS, value);
        return this;
    }

    public CompositeCondition addLessEqual(String column, Object value) {
        addCondition(column, CondType.LESS_EQUAL, value);
        return this;
    }

    public CompositeCondition addLike(String column, String value) {
        addCondition(column, CondType.LIKE, value);
        return this;
    }

    public CompositeCondition addNotEqual(String column, Object value) {
        addCondition(column, CondType.NOT_EQUAL, value);
        return this;
    }

    public CompositeCondition addNotIn(String column, List values) {
        addCondition(column, CondType.NOT_IN, values);
        return this;
    }

    /**
     * Takes the first entry from the iterator, which is the logic entry only while the map holds
     * nothing else; HashMap order is unspecified, so an extra key can make it pick the wrong
     * entry, and an empty map makes next() throw NoSuchElementException.
     */
    protected List getConditionList() {
        Iterator<Map.Entry> iter = this.entrySet().iterator();
        Map.Entry entry = iter.next();
        List conditionList = (List) entry.getValue();
        if (conditionList == null) {
            conditionList = new LinkedList<Condition>();
            entry.setValue(conditionList);
        }
        return conditionList;
    }
}
