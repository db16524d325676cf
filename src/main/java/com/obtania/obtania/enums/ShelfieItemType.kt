package com.obtania.obtania.enums

/**
 * SLOT has no counterpart in ChallengeItemType.
 */
public enum class ShelfieItemType {
    BACKGROUND,
    OVERLAY,
    OBTANIA,
    ACCESSORY,
    SLOT;

    public companion object
}
