/*
 * Sort direction for index columns: ASC is code 1 with an empty symbol, DESC is code -1 with the
 * symbol "desc".
 */
package com.baidu.solution.pcs.sd.model;

public enum Order {
    ASC(1, ""), DESC(-1, "desc");

    int code;
    String symbol;

    private Order(int code, String symbol) {
        this.code = code;
        this.symbol = symbol;
    }

    /**
     * An unmatched code such as 0 gives null.
     */
    public static Order fromInt(Integer code) {
        for (Order type : Order.values()) {
            if (type.code == code) {
                return type;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }
}
