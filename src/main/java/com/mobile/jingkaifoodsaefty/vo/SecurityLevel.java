/*
 * Serializable record for one grading level entry with icon, name, id, level and notes strings
 * plus a pressed flag; every accessor stores or returns its value unchanged.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

/**
 * 食品安全等级
 */
public class SecurityLevel implements Serializable {
    private String iconImage;
    private String levelName;
    private String levelId;
    private String level;
    private String levelNotes;
    /**
     * Exposed as bean property pressed through isPressed and setPressed; it starts false, and
     * setting it on one instance leaves every other instance unchanged, so keeping a single
     * pressed entry is the caller's job.
     */
    private boolean isPressed;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelNotes() {
        return levelNotes;
    }

    public void setLevelNotes(String levelNotes) {
        this.levelNotes = levelNotes;
    }

    public boolean isPressed() {
        return isPressed;
    }

    public void setPressed(boolean pressed) {
        isPressed = pressed;
    }
}
