/*
 * Holds one offer card's color, subtitle, icon URL, name and bonus text, set once through the
 * five-argument constructor.
 */
package com.tellevio.main.adapter;

public class OfferInfo {


    private String name;
    private int color;
    private String subtitle;
    private String iconUrl;
    private String bonus;

    public int getColor() {
        return color;
    }

    public String getBonus() {
        return bonus;
    }

    public String getName() {
        return this.name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public OfferInfo() {
    }

    /**
     * Argument order is color, subtitle, icon, name, bonus, so name comes after iconUrl, unlike
     * the field order.
     */
    public OfferInfo(int color, String subTitle, String iconUrl, String name, String bonus) {
        this.color = color;
        this.subtitle = subTitle;
        this.iconUrl = iconUrl;
        this.name = name;
        this.bonus = bonus;
    }
}
