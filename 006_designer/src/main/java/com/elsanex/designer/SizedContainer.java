package com.elsanex.designer;

/**
 * Exposes a width, a height and an array of crosstab cell figures.
 */
interface SizedContainer {
   int getWidth();

   int getHeight();

   CrosstabCellFigure[] getCells();
}
