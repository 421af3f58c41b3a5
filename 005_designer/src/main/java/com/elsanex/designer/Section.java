package com.elsanex.designer;

/**
 * Spacing that a section reports for each of its four sides, plus an indentation.
 */
public interface Section
{

  /**
   * @return the left padding
   */
  int getPaddingLeft();

  /**
   * @return the top padding
   */
  int getPaddingTop();

  /**
   * @return the right padding
   */
  int getPaddingRight();

  /**
   * @return the bottom padding
   */
  int getPaddingBottom();

  /**
   * @return the indentation
   */
  int getIndent();
}
