/*
 * Builds a conditional update request on one table. The constructor registers a RequestContent as
 * the "param" JSON content, the add*Action methods fill its action map one column at a time, and
 * setCondition stores the composite condition that picks the rows. Each action maps a column name
 * to a one-entry map from an operator symbol to its operand. Every builder method returns this so
 * calls can be chained.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.common.check.Precondition;
import com.baidu.solution.pcs.sd.model.condition.CompositeCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * @ignore 
 */
public class UpdateRecordByCondition extends ConditionRequest {

    /**
     * The same object is returned by getContent, so the base request and this class work on one
     * shared content instance.
     */
    RequestContent content;

    public UpdateRecordByCondition(ServiceClient client, String table) {
        super(client, table, "update");
        content = new RequestContent(table);
        addJsonContent("param", content);
    }

    /**
     * Set record column value to delta value.
     *
     * @param key  column name.
     * @param incr delta value.
     * @return {@code UpdateRecordByCondition}
     */
    @SuppressWarnings("rawtypes")
	public UpdateRecordByCondition addIncAction(String key, Object incr) {

        // getAction creates the action map on the first call, so the action stays null until at
        // least one action is added.
        content.getAction().addInc(key, incr);

        return this;
    }

    /**
     * Set record column value to dec value
     *
     * @param key  column name.
     * @param decr dec value.
     * @return {@code UpdateRecordByCondition}
     */
    @SuppressWarnings("rawtypes")
	public UpdateRecordByCondition addDecAction(String key, Object decr) {

        content.getAction().addDec(key, decr);

        return this;
    }

    /**
     * Set record column value to assign value.
     *
     * @param key   column name.
     * @param value value to be assigned.
     * @return {@code UpdateRecordByCondition}
     */
    @SuppressWarnings("rawtypes")
	public UpdateRecordByCondition addAssignAction(String key, Object value) {

        content.getAction().addAssign(key, value);

        return this;
    }


    /**
     * Gives the base ConditionRequest this class's subclass instance, so the base request reads
     * the same table, condition and action that the methods here fill in.
     */
    @Override
    protected ConditionRequest.RequestContent getContent() {
        return content;
    }

    @Override
    public UpdateRecordByCondition setCondition(CompositeCondition condition) {
        // A null condition is handed to Precondition.notNull before anything is stored.
        Precondition.notNull(condition);
        content.condition = condition;
        return this;
    }

    static class RequestContent extends ConditionRequest.RequestContent {

        /**
         * Maps each column name to its single operation, for example {"count": {"+=": 1}} after
         * addIncAction("count", 1).
         */
        Action action;

        public RequestContent(String table) {
            super(table);
        }

        Action getAction() {

            // Lazy creation happens only here, so every add*Action call must go through getAction
            // rather than the field.
            if (action == null) {

                action = new Action();

            }

            return action;
        }

        @SuppressWarnings("unused")
        static class Action extends HashMap {

            private static final long serialVersionUID = -1400878406963303383L;

            /**
             * A later call for the same key replaces the earlier one. For example, addInc("n", 1)
             * then addDec("n", 2) leaves {"n": {"-=": 2}}, so one column carries only one
             * operation.
             */
            public void add(String key, ActionType type, Object value) {

                Map map = new HashMap();
                // The inner map key is the operator symbol, because ActionType overrides toString.
                map.put(type.toString(), value);
                put(key, map);
            }

            public void addAssign(String key, Object value) {
                add(key, ActionType.ASSIGN, value);
            }

            public void addDec(String key, Object value) {
                add(key, ActionType.DEC, value);
            }

            public void addInc(String key, Object value) {
                add(key, ActionType.INC, value);
            }

            @SuppressWarnings("unused")
            enum ActionType {

                ASSIGN("="),

                INC("+="),

                DEC("-=");

                String symbol;

                ActionType(String symbol) {
                    this.symbol = symbol;
                }

                /**
                 * Returns "=", "+=" or "-=" rather than the constant name, and this string becomes
                 * the inner map key in Action.add.
                 */
                @Override
                public String toString() {
                    return symbol;
                }
            }
        }
    }

    /**
     * Holds a request id and an affected-row count as plain long fields.
     */
    @SuppressWarnings("unused")
    static class RequestResponse {

        long request_id;
        long affected;
    }
}
