package com.duapps.resultcard;

/**
 * Result card entrances, each with the two ad slots that SceneSdk.initialize sets.
 */
public enum EntranceType {
    INNER_MULTI, INNER_SINGLE, OUTER_SCENE, OUTER_FUNC;

    private int slotOne;
    private int slotTwo;

    public void setSlotOne(int slotOne) {
        this.slotOne = slotOne;
    }

    public void setSlotTwo(int slotTwo) {
        this.slotTwo = slotTwo;
    }
}
