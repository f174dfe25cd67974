package com.lorvetro.model;

import java.util.List;

/**
 * One delivery date and its time slots, filled by hand from the delivery-time response.
 * selectedPosition is -1 while no slot of the date is chosen.
 */
public class DeliverySlotModel {
    private String date;
    private int selectedPosition;
    private List<DeliveryTimeModel> slots;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<DeliveryTimeModel> getSlots() {
        return slots;
    }

    public void setSlots(List<DeliveryTimeModel> slots) {
        this.slots = slots;
    }
}
