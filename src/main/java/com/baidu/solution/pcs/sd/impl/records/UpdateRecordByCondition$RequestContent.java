package com.baidu.solution.pcs.sd.impl.records;

/**
 * Adds the action map to the table and condition held by the base payload.
 */
class UpdateRecordByCondition$RequestContent extends ConditionRequest.RequestContent {

    UpdateRecordByCondition$RequestContent$Action action;

    public UpdateRecordByCondition$RequestContent(String table) {
        super(table);
    }

    UpdateRecordByCondition$RequestContent$Action getAction() {

        // Created lazily, so a request with no actions serializes action as null.
        if (action == null) {

            action = new UpdateRecordByCondition$RequestContent$Action();

        }

        return action;
    }
}
