package com.solvimex.customview;

/**
 * Picks a colour from a fixed list, the same one for the same key.
 */
public class ColorGenerator {

    /**
     * Material red, pink, purple, deep purple, indigo, blue, cyan, teal, green, amber, orange and
     * blue grey.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFFFC107, 0xFFFF9800, 0xFF607D8B);

    private final int[] arrColors;

    private ColorGenerator(int... arrColors) {
        this.arrColors = arrColors;
    }

    public int getColor(Object key) {
        return arrColors[Math.abs(key.hashCode()) % arrColors.length];
    }
}
