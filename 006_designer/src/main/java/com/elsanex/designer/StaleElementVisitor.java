package com.elsanex.designer;

/**
 * Clears the stale state of crosstab cell nodes without descending into them.
 */
final class StaleElementVisitor implements DesignVisitor {

  public final boolean accepts(DesignNode node) {
    // Type code 42 marks crosstab cell nodes, which the cast relies on. Returning false stops
    // descent below them.
    if (node.getTypeCode() == 42) {
      ((CrosstabCellNode)node).resetSizes();
      // A cell is named after its total groups, so a renamed group renames its cells.
      ((CrosstabCellNode)node).fireNameChanged();
      return false;
    } else {
      return true;
    }
  }

}
