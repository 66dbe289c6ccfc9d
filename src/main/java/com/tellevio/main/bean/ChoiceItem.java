/*
 * A choice entry holding a display label, the value it stands for and a selected flag, each set
 * through its own setter.
 */
package com.tellevio.main.bean;

public class ChoiceItem {

    private String label;
    private String value;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
