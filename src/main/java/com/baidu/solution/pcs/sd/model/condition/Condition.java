/*
 * Base type for query conditions, held as plain maps.
 */
package com.baidu.solution.pcs.sd.model.condition;

import java.util.HashMap;

public class Condition extends HashMap {

    private static final long serialVersionUID = 3955131701037117364L;

}
