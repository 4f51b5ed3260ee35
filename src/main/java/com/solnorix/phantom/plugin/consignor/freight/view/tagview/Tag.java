/*
 * Data for one tag. TagListView reads its title, checked state and icon id, and writes the checked
 * state back when the user toggles the tag.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.tagview;

/**
 * A checkable label: its key, its text, its mark and the icon left of the text.
 */
public class Tag {
    private String key;
    private String title;
    private String labelMark;
    /**
     * 0 means no icon, as setCompoundDrawablesWithIntrinsicBounds treats it.
     */
    private int leftDrawableResId;
    /**
     * TagListView keeps this current, so it can be read instead of the view.
     */
    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getLabelMark() {
        return labelMark;
    }

    public void setLabelMark(String labelMark) {
        this.labelMark = labelMark;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
