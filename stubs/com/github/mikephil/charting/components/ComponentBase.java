/*
 * Stand-in for the chart library's chart parts (description, axes, legend), which no registry
 * serves. The stand-in chart draws none of them, so the switch is only kept.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
