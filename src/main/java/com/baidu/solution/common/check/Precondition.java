/*
 * Null check that throws NullPointerException or returns the argument for inline use.
 */
package com.baidu.solution.common.check;

public final class Precondition {
    public static final Object notNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
