/*
 * Builds a condition in which all clauses must hold. The constructor hands the word "and" to
 * CompositeCondition. Each add method lets the parent record the clause and then returns this,
 * typed as AndCondition. So a chain such as new AndCondition().addEqual("a", 1).addGreater("b", 2)
 * keeps the subclass type at every step.
 */
package com.baidu.solution.pcs.sd.model.condition;

import java.util.List;

/**
 * Conditions that must all hold; each add returns this condition so calls can be chained.
 */
public class AndCondition extends CompositeCondition {

    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = 1L;

    public AndCondition() {
        super("and");
    }

    /**
     * Each override adds only the narrower return type; the parent alone builds the clause.
     */
    @Override
    public AndCondition addBinaryLike(String column, String value) {
        super.addBinaryLike(column, value);
        return this;
    }

    @Override
    public AndCondition addCondition(String column, CondType condType, Object value) {
        super.addCondition(column, condType, value);
        return this;
    }

    @Override
    public AndCondition addContain(String column, String substring) {
        super.addContain(column, substring);
        return this;
    }

    @Override
    public AndCondition addEqual(String column, Object value) {
        super.addEqual(column, value);
        return this;
    }

    @Override
    public AndCondition addGreater(String column, Object value) {
        super.addGreater(column, value);
        return this;
    }

    @Override
    public AndCondition addGreaterEqual(String column, Object value) {
        super.addGreaterEqual(column, value);
        return this;
    }

    /**
     * The list is handed to the parent as given.
     */
    @Override
    public AndCondition addIn(String column, List values) {
        super.addIn(column, values);
        return this;
    }

    @Override
    public AndCondition addLess(String column, Object value) {
        super.addLess(column, value);
        return this;
    }

    @Override
    public AndCondition addLessEqual(String column, Object value) {
        super.addLessEqual(column, value);
        return this;
    }

    @Override
    public AndCondition addLike(String column, String value) {
        super.addLike(column, value);
        return this;
    }

    @Override
    public AndCondition addNotEqual(String column, Object value) {
        super.addNotEqual(column, value);
        return this;
    }

    @Override
    public AndCondition addNotIn(String column, List values) {
        super.addNotIn(column, values);
        return this;
    }
}
