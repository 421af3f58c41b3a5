/*
 * Holds a named page size converted from millimetres to points, with -1 standing for an unknown
 * dimension.
 */
package com.elsanex.designer;

public final class PageSize {

  private int widthPt = -1;
  private int heightPt = -1;
  private String description;

  public PageSize(String name, int widthMm, int heightMm, String widthIn) {
    if (widthMm != -1)
      widthPt = UnitConverter.mmToPoints(widthMm);
    if (heightMm != -1)
      heightPt = UnitConverter.mmToPoints(heightMm);

    // Only a known width gives the long form, for example A4, 210 x 297mm, 8.25 x 11.7"; otherwise
    // the description is just the name.
    if (widthPt != -1) {
      StringBuffer buf = new StringBuffer();
      buf.append(name).append(", ").append(widthMm).append(" x ").append(heightMm).append("mm, ").append(widthIn).append('"');
      this.description = buf.toString();
    } else
      this.description = name;
  }

  public final String getDescription() {
    return description;
  }

  public final int getWidth() {
    return widthPt;
  }

  public final int getHeight() {
    return heightPt;
  }

}
