// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the chart legend settings, only kept.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART_INSIDE
    }

    public enum LegendForm {
        CIRCLE
    }

    private LegendPosition position;
    private LegendForm form;
    private boolean enabled = true;
    private float xEntrySpace;
    private float yEntrySpace;
    private float yOffset;
    private float textSize;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }
}
