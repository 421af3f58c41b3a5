/*
 * Keeps a fixed table of standard page sizes, built once in the static initializer with Custom as
 * the last entry. It maps a width and height in points to the matching entry or index. A lookup
 * with no exact match falls back to Custom, whose sides are -1, and getSizeNames lists the
 * descriptions in table order so they line up with the indices.
 */
package com.elsanex.designer;

import java.util.ArrayList;

public final class PageSizes {


  private static PageSize[] sizes;
  private static String[] sizeNames;
  /**
   * Custom has -1 for both sides, so the only exact lookup it matches is -1 by -1.
   */
  private static PageSize custom = new PageSize("Custom", -1, -1, null);
  private static int customIndex;

  static {
    ArrayList list = new ArrayList();

    list.add(new PageSize("Letter", 216, 279, "8.5 x 11.0"));
    list.add(new PageSize("Tabloid", 279, 432, "11.0 x 17.0"));
    list.add(new PageSize("Legal", 216, 356, "8.5 x 14.0"));
    list.add(new PageSize("Statement", 140, 216, "5.5 x 8.5"));
    list.add(new PageSize("Executive", 184, 267, "7.25 x 10.5"));
    list.add(new PageSize("A3", 297, 420, "11.7 x 16.5"));
    list.add(new PageSize("A4", 210, 297, "8.25 x 11.7"));
    list.add(new PageSize("A5", 148, 210, "5.8 x 8.25"));
    list.add(new PageSize("B4", 250, 354, "9.8 x 14.0"));
    list.add(new PageSize("B5", 182, 257, "7.2 x 10.1"));
    list.add(new PageSize("Envelope #9", 98, 225, "3 7/8 x 8 7/8"));
    list.add(new PageSize("Envelope #10", 105, 241, "4 1/8 x 9 1/2"));
    list.add(new PageSize("Envelope #11", 114, 263, "4 1/2 x 10 3/8"));
    list.add(new PageSize("Envelope #14", 127, 292, "5.0 x 11.5"));
    list.add(new PageSize("Envelope DL", 110, 220, "3 4.33 x 8.66"));
    list.add(new PageSize("Envelope C3", 324, 458, "12.75 x 18.0"));
    list.add(new PageSize("Envelope C4", 229, 324, "9.0 x 12.75"));
    list.add(new PageSize("Envelope C5", 162, 229, "6.4 x 9.0"));
    list.add(new PageSize("Envelope C6", 114, 162, "4.5 x 6.4"));
    list.add(new PageSize("Envelope C65", 114, 229, "4.5 x 9.0"));
    list.add(new PageSize("Envelope Monarch", 98, 190, "3 7/8 x 7 1/2"));
    list.add(new PageSize("Envelope Personal", 98, 165, "3 5/8 x 6 1/2"));
 
    list.add(custom);

    sizes = (PageSize[])list.toArray(new PageSize[list.size()]);
    customIndex = list.indexOf(custom);
  }

  private PageSizes() {
  }

  public static PageSize getCustom() {
    return custom;
  }

  private static PageSize findSize(int width, int height) {
    PageSize size = custom;  // Default to custom if unmatched.
    for (int i = 0; i < sizes.length; i++) {
      PageSize s = sizes[i];
      // Matching is exact on the converted point values, so a page that is one point off matches
      // no entry and gets Custom.
      if (s.getWidth() == width && s.getHeight() == height) {
        size = s;
        break;
      }
    }
    return size;
  }

  public static int indexOfSize(int width, int height) {
    int result = customIndex;
    for (int i = 0; i < sizes.length; i++) {
      PageSize s = sizes[i];
      if (s.getWidth() == width && s.getHeight() == height) {
        result = i;
        break;
      }
    }
    return result;
  }

  /**
   * Does no bounds check; an index outside 0 to 22 throws ArrayIndexOutOfBoundsException.
   */
  public static PageSize getSize(int index) {
    return sizes[index];
  }

  public static String[] getSizeNames() {
    // Filled on the first call and cached, so every call returns the same array.
    if (sizeNames == null) {
      sizeNames = new String[sizes.length];
      for (int i = 0; i < sizes.length; i++)
        sizeNames[i] = sizes[i].getDescription();
    }
    return sizeNames;
  }

}
