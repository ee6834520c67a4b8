package com.baidu.solution.pcs.sd.impl.records;

/**
 * Fields mirror the response JSON keys.
 */
@SuppressWarnings("unused")
class UpdateRecordByCondition$RequestResponse {

    long request_id;
    /**
     * Number of records the update changed.
     */
    long affected;
}
