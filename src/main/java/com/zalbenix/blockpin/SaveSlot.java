package com.zalbenix.blockpin;

/**
 * Declares no fields or methods; SaveSlots allocates one per entry.
 */
public class SaveSlot {
}
