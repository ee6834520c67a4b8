package com.baidu.solution.pcs.sd.impl.records;

/**
 * Each constant serializes via its operator symbol, not its name.
 */
@SuppressWarnings("unused")
enum UpdateRecordByCondition$RequestContent$Action$ActionType {

    ASSIGN("="),

    INC("+="),

    DEC("-=");

    String symbol;

    UpdateRecordByCondition$RequestContent$Action$ActionType(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        // The symbol becomes the map key in the JSON, e.g. INC gives {"col": {"+=": 5}}.
        return symbol.toString();
    }
}
