/*
 * Plain mutable holder of one slot: an id, start and end time texts, an int status and a checked
 * flag, each with a getter and setter and no checks.
 */
package com.lorvetro.model;

/**
 * One delivery time slot of a DeliverySlotModel, filled by hand.
 */
public class DeliveryTimeModel {
    private int currentStatus;
    /**
     * Defaults to false and is kept per slot, apart from the parent DeliverySlotModel's
     * selectedPosition, so code that changes one has to update the other itself.
     */
    private boolean checked;
    private String slotId;
    private String startTime;
    private String endTime;

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
