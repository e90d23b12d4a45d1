/*
 * Stand-in for Motorola's FunLight device API (the phone's coloured lights), which is a device and
 * cannot be had here. Each region keeps the colour last set, so a run can read it.
 */
package com.motorola.funlight;

public final class FunLight {
    private static final Region[] regions = new Region[8];

    public static synchronized Region getRegion(int id) {
        if (regions[id] == null) regions[id] = new Region();
        return regions[id];
    }
}
