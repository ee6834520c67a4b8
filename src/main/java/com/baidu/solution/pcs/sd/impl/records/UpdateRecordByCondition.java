package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.common.check.Precondition;
import com.baidu.solution.pcs.sd.model.condition.CompositeCondition;

/**
 * @ignore 
 */
public class UpdateRecordByCondition extends ConditionRequest {

    /**
     * Shared payload; actions and condition set later are serialized from this same object.
     */
    UpdateRecordByCondition$RequestContent content;

    public UpdateRecordByCondition(ServiceClient client, String table) {
        // Action name "update" is passed to the condition base, which handles the table and
        // condition.
        super(client, table, "update");
        content = new UpdateRecordByCondition$RequestContent(table);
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

        // Each column keeps only its last action; calling again for the same key replaces, not
        // combines, the earlier one.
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

        // Same column rule as increments: a later action on this key discards the earlier one.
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

        // Overrides any increment or decrement queued for the same column.
        content.getAction().addAssign(key, value);

        return this;
    }


    /**
     * Gives the base class this subtype's payload so the condition lives beside the actions.
     */
    @Override
    protected ConditionRequest.RequestContent getContent() {
        return content;
    }

    @Override
    public UpdateRecordByCondition setCondition(CompositeCondition condition) {
        // Rejects null so a conditionless update cannot be sent by passing null.
        Precondition.notNull(condition);
        content.condition = condition;
        return this;
    }


}
