package com.jk.inventory.base;

/**
 * Where an ad was pressed and released, in screen pixels; sent with click events.
 */
public class AdCoordinatesBase {
    public int DOWN_X;
    public int DOWN_Y;
    public int UP_X;
    public int UP_Y;
}
