package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class ViolationType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String violationId;
    private String description;
    private boolean selected;

    public String getViolationId() {
        return violationId;
    }

    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
