package com.elsanex.designer;

/**
 * Static helpers that convert between points, millimeters, centimeters and inches. Every result in
 * points or millimeters is rounded to a whole number.
 */
public class UnitConverter
{

  /**
   * The number of points in one inch.
   */
  public final static float POINTS_PER_INCH = 72f;

  /**
   * The number of millimeters in one inch.
   */
  public final static float MM_PER_INCH = 25.4f;

  /**
   * This constructor prevents instantiation.
   */
  private UnitConverter()
  {
  }

  /**
   * Converts the specified number of millimeters into points.
   *
   * @param mm
   *          the value in millimeters
   * @return the converted value in points, rounded to the nearest whole number
   */
  public static int mmToPoints(int mm)
  {
    // 10 mm gives 10 * 72 / 25.4 = 28.35, which rounds to 28 points.
    return Math.round((((float) mm) * POINTS_PER_INCH) / MM_PER_INCH);
  }

  /**
   * Converts the specified number of points into millimeters.
   *
   * @param points
   *          the value in points
   * @return the converted value in millimeters, rounded to the nearest whole number
   */
  public static int pointsToMm(int points)
  {
    // Because both directions round, a round trip can drift. For example, 2 points gives 0.71,
    // which rounds to 1 mm, and 1 mm converts back to 3 points.
    return Math.round((((float) points) * MM_PER_INCH) / POINTS_PER_INCH);
  }

  /**
   * Converts the specified number of centimeters into points.
   *
   * @param cm
   *          the value in centimeters
   * @return the converted value in points, rounded to the nearest whole number
   */
  public static int cmToPoints(float cm)
  {
    // Centimeters are scaled to millimeters first. For example, 2.5 cm is 25 mm, which gives 70.87
    // and rounds to 71 points.
    return Math.round(cm * 10f * POINTS_PER_INCH / MM_PER_INCH);
  }

  /**
   * Converts the specified number of points into centimeters.
   *
   * @param points
   *          the value in points
   * @return the converted value in centimeters, accurate to one decimal place
   */
  public static float pointsToCm(int points)
  {
    // The value comes from whole millimeters, so it has at most one decimal place. For example,
    // 100 points is 35.28 mm, which rounds to 35 and returns 3.5 cm.
    return pointsToMm(points) / 10f;
  }

  /**
   * Converts the specified number of inches into points.
   *
   * @param inches
   *          the value in inches
   * @return the converted value in points, rounded to the nearest whole number
   */
  public static int inchesToPoints(float inches)
  {
    return Math.round(inches * POINTS_PER_INCH);
  }

  /**
   * Converts the specified number of points into inches.
   *
   * @param points
   *          the value in points
   * @return the converted value in inches
   */
  public static float pointsToInches(int points)
  {
    // This result is not rounded; for example, 36 points returns 0.5.
    return ((float) points) / POINTS_PER_INCH;
  }
}
