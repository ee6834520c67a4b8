package com.baidu.solution.pcs.sd.model.condition;

/**
 * Comparison of a single condition; toString gives the operator the service reads.
 */
public enum CondType {
    EQUAL("=="),
    NOT_EQUAL("!="),
    GREATER(">"),
    GREATER_EQUAL(">="),
    LESS("<"),
    LESS_EQUAL("<="),
    IN("in"),
    NOT_IN("not in"),
    LIKE("like"),
    BINARY_LIKE("binary like"),
    CONTAIN("contain");

    final String symbol;

    private CondType(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Overridden, so concatenation and String.valueOf give the symbol: NOT_IN gives "not in". Use
     * name() for the constant name.
     */
    @Override
    public String toString() {
        return symbol;
    }
}
