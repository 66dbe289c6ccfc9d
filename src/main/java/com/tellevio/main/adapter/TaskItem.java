package com.tellevio.main.adapter;

/**
 * The rows TaskFragment2 builds; an OfferItem, so OfferAdapter2 and the dialogs take it as is.
 */
public class TaskItem extends OfferItem {

    public TaskItem() {
    }

    /**
     * type is the task id; source the impression path, offerId the pinOfferId, clickUrl the click URL.
     */
    public TaskItem(String type, String reward, String imageUrl, String title, String color,
                    String source, String offerId, String clickUrl) {
        super(type, reward, imageUrl, title, color, source, offerId, clickUrl);
    }
}
