package com.elsanex.designer;

/**
 * Converts values between mm, cm, inches and points (1/72 inch).
 */
public final class UnitConverter {

    private static float POINTS_PER_INCH = 72;

    private static float MM_PER_INCH = 25.4f;

    /**
     * Use static methods only
     */
    private UnitConverter() {}

    /**
     * Convert the given value in mm to points, rounding the value to
     * the nearest integer.
     */
    public static int mmToPoints(int value) {
        // Result is rounded, e.g. 10 mm gives 720 / 25.4 = 28.35, so 28 points.
        return Math.round((value * POINTS_PER_INCH) / MM_PER_INCH);
    }

    /**
     * Convert the given value in points to mm, rounding the value to
     * the nearest integer.
     */
    public static int pointsToMm(int value) {
        // Round trips lose precision: 28 points gives 9.88, so 10 mm.
        return Math.round((value * MM_PER_INCH) / POINTS_PER_INCH);
    }

    public static int cmToPoints(float value) {
        // Centimetres go through millimetres, e.g. 1 cm gives 28 points.
        return Math.round((value * 10 * POINTS_PER_INCH) / MM_PER_INCH);
    }

    public static float pointsToCm(int value) {
        // Rounded to whole millimetres first, so the result has one decimal at most.
        return pointsToMm(value) / 10f;
    }

    public static int inchesToPoints(float value) {
        return Math.round(value * POINTS_PER_INCH);
    }

    public static float pointsToInches(int value) {
        // No rounding here, e.g. 36 points gives 0.5 inches.
        return value / POINTS_PER_INCH;
    }

}
