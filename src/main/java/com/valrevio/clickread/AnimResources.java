/*
 * Holds one static int constant, jazzy_effects, for use elsewhere in the package.
 */
package com.valrevio.clickread;

public final class AnimResources {
    public static final int jazzy_effects = 2130903041;
}
