/*
 * Holds an error reply: numeric code, message, request id and a records list that starts empty,
 * all readable only through the getters.
 */
package com.baidu.solution.pcs.sd.impl;

import java.util.LinkedList;
import java.util.List;

public class ErrorInfo {

    long error_code;
    String error_msg;

    List records = new LinkedList();

    long request_id;

    public long getErrorCode() {
        return error_code;
    }

    public String getErrorMsg() {
        return error_msg;
    }

    public List getRecords() {
        return records;
    }

    public long getRequestId() {
        return request_id;
    }

}
