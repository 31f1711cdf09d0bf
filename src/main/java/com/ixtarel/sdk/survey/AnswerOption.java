package com.ixtarel.sdk.survey;

/**
 * One choice of a profile question: its icon, label, selection state and the code sent for it.
 */
public class AnswerOption {

    private final int iconRes;
    private final String text;
    private boolean selected;
    private final String value;

    public AnswerOption(int iconRes, String text, boolean selected, String value) {
        this.iconRes = iconRes;
        this.text = text;
        this.selected = selected;
        this.value = value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }
}
