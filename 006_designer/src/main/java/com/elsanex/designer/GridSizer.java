/*
 * Computes pixel geometry for crosstab cell figures laid out on a grid. The constructor reads the
 * group counts from the container, allocates an empty grid, places each figure by its cell type
 * and group indices, then derives sizes. Column widths are read from one reference row and row
 * heights from one reference column. Spanning cells sum the widths and heights they cover. Cells
 * then get x and y offsets by accumulation, the totals are summed, and a type 3 footer figure is
 * placed below the grid. getCellFor maps a figure back to its computed geometry with the same
 * index rules.
 */
package com.elsanex.designer;

final class GridSizer
{
  /**
   * Vertical gap in pixels between the bottom of the grid and the footer cell.
   */
  private static int margin = 15;

  private int columnCount;
  private int rowCount;
  private int gridRows;
  private int gridColumns;

  /**
   * The first index comes from getColumnIndex and is bounded by gridRows; the second comes from
   * getRowIndex and is bounded by gridColumns. Entries stay null where no figure was placed.
   */
  private CellGeometry[][] cells;

  /**
   * Stays null when the container holds no type 3 figure.
   */
  private CellGeometry footer;

  /**
   * Grid totals without the footer; getWidth and getHeight add the footer.
   */
  private int width;
  private int height;

  public GridSizer(GridContainer container)
  {
    this.columnCount = container.getWidth();
    this.rowCount = container.getHeight();
    // For example, columnCount 0 and rowCount 2 give gridRows 1+0+2 = 3 and gridColumns 1+2+1 = 4.
    this.gridRows = (1 + this.columnCount + Math.max(this.rowCount, 1));
    this.gridColumns = (1 + this.rowCount + Math.max(this.columnCount, 1));
    allocateGrid();
    populateCells(container);
    computeSizes();
  }

  private void layout(GridContainer container)
  {
    this.columnCount = container.getWidth();
    this.rowCount = container.getHeight();
    this.gridRows = (1 + this.columnCount + Math.max(this.rowCount, 1));
    this.gridColumns = (1 + this.rowCount + Math.max(this.columnCount, 1));

    allocateGrid();
    populateCells(container);
    computeSizes();
  }

  private int getGridRows()
  {
    return this.gridRows;
  }

  private int getGridColumns()
  {
    return this.gridColumns;
  }

  private CellGeometry getCell(int row, int column)
  {
    if ((row < this.gridRows) && (column < this.gridColumns))
    {
      return this.cells[row][column];
    }

    return null;
  }

  public final CellGeometry getCellFor(CrosstabCellFigure cellFigure)
  {
    // Type 3 has its own slot; every other type goes through the index rules used by
    // populateCells.
    switch (cellFigure.getCellType())
    {
    case 3:
      return this.footer;
    }
    int column = getColumnIndex(cellFigure);
    int row = getRowIndex(cellFigure);
    // Types with no case in getColumnIndex get a first index equal to gridRows, which fails this
    // check and yields null.
    if ((column < this.gridRows) && (row < this.gridColumns))
    {
      return this.cells[column][row];
    }

    return null;
  }

  public final int getHeight()
  {
    // With grid height 200 and footer height 40, this returns 200 + 15 + 40 = 255.
    if (this.footer != null)
      return this.height + margin + this.footer.height;
    return this.height;
  }

  public final int getWidth()
  {
    if (this.footer != null)
      return Math.max(this.width, this.footer.width);
    return this.width;
  }

  private void computeSizes()
  {
    CellGeometry[][] _cells = this.cells;
    int rows = this.gridRows;
    int columns = this.gridColumns;
    int[] widths = new int[columns];
    int[] heights = new int[rows];
    // When a count is 0, the reference row or column moves to index 1, because the type 0 cell
    // occupies index 0 alone.
    int startRow = Math.max(this.rowCount, 1);
    int startColumn = Math.max(this.columnCount, 1);

    if (this.columnCount > 0)
    {
      for (int i = 0; i < this.columnCount; i++)
        widths[i] = _cells[startRow][i].width;
    }
    else
    {
      widths[0] = _cells[0][0].width;
    }

    if (this.rowCount > 0)
    {
      for (int i = 0; i < this.rowCount; i++)
        heights[i] = _cells[i][startColumn].height;
    }
    else
    {
      heights[0] = _cells[0][0].height;
    }

    for (int i = startColumn; i < columns; i++)
    {
      widths[i] = _cells[startRow][i].width;
    }
    for (int i = startRow; i < rows; i++)
    {
      heights[i] = _cells[i][startColumn].height;
    }

    // spanning cells take the sum of the widths and heights they cover
    for (int i = 0; i < rows; i++)
    {
      for (int j = 0; j < columns; j++)
      {
        CellGeometry cell = _cells[i][j];
        if (cell == null) {
          continue;
        }
        cell.width = 0;
        cell.height = 0;
        for (int n = 0; n < cell.hSpan; n++)
          cell.width += widths[(j + n)];
        for (int n = 0; n < cell.vSpan; n++)
          cell.height += heights[(i + n)];
      }
    }

    // Positions need the final widths and heights, and the footer's y needs the total height, so
    // these calls follow the span loop.
    assignPositions(widths, heights);
    computeTotals(widths, heights);

    // the footer cell sits below the grid
    if (this.footer != null)
    {
      this.footer.x = 0;
      this.footer.y = (this.height + margin);
    }
  }

  private void computeTotals(int[] widths, int[] heights)
  {
    int width = 0;
    int height = 0;
    for (int i = 0; i < widths.length; i++)
      width += widths[i];
    for (int i = 0; i < heights.length; i++)
      height += heights[i];
    this.width = width;
    this.height = height;
  }

  private void assignPositions(int[] widths, int[] heights)
  {
    CellGeometry[][] _cells = this.cells;
    int rows = this.gridRows;
    int columns = this.gridColumns;

    int x = 0;

    // A cell's x is the sum of widths before its second index; with widths 30 and 50, a cell at
    // second index 2 gets x = 80. y is built the same way from heights over the first index.
    for (int column = 0; column < columns; column++)
    {
      for (int row = 0; row < rows; row++)
      {
        CellGeometry cell = _cells[row][column];
        if (cell == null) {
          continue;
        }
        cell.x = x;
      }

      x += widths[column];
    }

    int y = 0;

    for (int row = 0; row < rows; row++)
    {
      for (int column = 0; column < columns; column++)
      {
        CellGeometry cell = _cells[row][column];
        if (cell == null) {
          continue;
        }
        cell.y = y;
      }

      y += heights[row];
    }
  }

  private void populateCells(GridContainer container)
  {
    CrosstabCellFigure[] cellFigures = (CrosstabCellFigure[])container.getChildren().toArray(new CrosstabCellFigure[container.getChildren().size()]);
    for (int i = 0; i < cellFigures.length; i++)
    {
      CrosstabCellFigure cell = cellFigures[i];
      switch (cell.getCellType())
      {
      case 3:
        // A later type 3 figure replaces an earlier footer.
        this.footer = createCell(cell);
        break;
      default:
        int column = getColumnIndex(cell);
        int row = getRowIndex(cell);
        if ((column < this.gridRows) && (row < this.gridColumns))
        {
          CellGeometry cellg = createCell(cell);
          switch (cell.getCellType())
          {
          case 0:
            // The type 0 cell sits at index 0,0 and spans the whole header corner, at least one by
            // one.
            cellg.hSpan = Math.max(this.columnCount, 1);
            cellg.vSpan = Math.max(this.rowCount, 1);
            break;
          case 1:
            if (cell.getRowGroupIndex() != -1)
            {
              // Type 1 with a row group index spans the remaining row groups; rowCount 3 and group
              // index 1 give hSpan 2.
              cellg.hSpan = (this.rowCount - cell.getRowGroupIndex());
              break;
            }
            cellg.vSpan = (this.columnCount - cell.getColumnGroupIndex());
            break;
          case 2:
            if (cell.getRowGroupIndex() != -1)
            {
              cellg.vSpan = (this.rowCount - cell.getRowGroupIndex());
              break;
            }
            cellg.hSpan = (this.columnCount - cell.getColumnGroupIndex());
            break;
          }
          this.cells[column][row] = cellg;
        }
        break;
      }
    }
  }

  private static CellGeometry createCell(CrosstabCellFigure cellFigure)
  {
    CellGeometry cell = new CellGeometry();
    cell.width = cellFigure.getCellWidth();
    cell.height = cellFigure.getCellHeight();
    cell.hSpan = 1;
    cell.vSpan = 1;
    return cell;
  }

  private int getColumnIndex(CrosstabCellFigure cellFigure)
  {
    switch (cellFigure.getCellType())
    {
    case 2:
      if (cellFigure.getColumnGroupIndex() != -1)
        return this.gridRows - cellFigure.getColumnGroupIndex() - 1;
      return cellFigure.getRowGroupIndex();
    case 1:
      if (cellFigure.getColumnGroupIndex() != -1)
        return Math.max(this.rowCount, 1);
      return cellFigure.getRowGroupIndex();
    case 4:
      if (cellFigure.getColumnGroupIndex() != -1)
        return this.gridRows - cellFigure.getColumnGroupIndex() - 1;
      return Math.max(this.rowCount, 1);
    case 0:
      return 0;
    }
    return this.gridRows;
  }

  private int getRowIndex(CrosstabCellFigure cellFigure)
  {
    switch (cellFigure.getCellType())
    {
    case 2:
      if (cellFigure.getRowGroupIndex() != -1)
        return this.gridColumns - cellFigure.getRowGroupIndex() - 1;
      return cellFigure.getColumnGroupIndex();
    case 1:
      if (cellFigure.getRowGroupIndex() != -1)
        return Math.max(this.columnCount, 1);
      return cellFigure.getColumnGroupIndex();
    case 4:
      if (cellFigure.getRowGroupIndex() != -1)
        return this.gridColumns - cellFigure.getRowGroupIndex() - 1;
      return Math.max(this.columnCount, 1);
    case 0:
      return 0;
    }
    return this.gridRows;
  }

  private void allocateGrid()
  {
    // All entries start null; populateCells fills only the positions that figures map to.
    this.cells = new CellGeometry[this.gridRows][];
    for (int i = 0; i < this.cells.length; i++)
    {
      this.cells[i] = new CellGeometry[this.gridColumns];
    }
  }
}
