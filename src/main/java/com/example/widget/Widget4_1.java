/*
 * Widget provider for the 4_1 type, whose key selects its in-use preference flag.
 */
package com.example.widget;

public class Widget4_1 extends AbstractWidget {
    protected String getWidgetType() {

        return "4_1";
    }
}
