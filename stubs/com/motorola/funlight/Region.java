/*
 * Stand-in for a light region of Motorola's FunLight device API: it keeps the colour last set,
 * as 0xRRGGBB, where a run can read it.
 */
package com.motorola.funlight;

public final class Region {
    private int color = 0;

    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
    }

    public void setColor(byte red, byte green, byte blue) {
        color = ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }

    public int getColor() {
        return color;
    }

    /**
     * Takes the light for this application; the stand-in has no other user to take it from.
     */
    public int getControl() {
        return 0;
    }
}
