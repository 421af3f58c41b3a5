package com.elsanex.designer;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.crosstabs.JRCellContents;
import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabCell;
import net.sf.jasperreports.crosstabs.JRCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.JRCrosstabDataset;
import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabDataset;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDatasetParameter;
import net.sf.jasperreports.engine.JRDatasetRun;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignDatasetParameter;
import net.sf.jasperreports.engine.design.JRDesignDatasetRun;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A crosstab element.
 */
public class CrosstabNode extends ElementPart {
	private MeasuresFolder dataCellNode;
	private CrosstabRowGroups rowGroupsNode;
	private CrosstabColumnGroupsFolder columnGroupsNode;
	private ParameterContainer datasetNode;
	private CrosstabCellNode headerCellNode;
	private CrosstabCellNode whenNoDataCellNode;

	private static final String crosstabLabel = "Crosstab";
	private static final String crosstabDatasetLabel = "Crosstab Dataset";

	/**
	 * Create a crosstab node. Creates a new design crosstab (JRDesignCrosstab).
	 */
	public CrosstabNode() {
		// The no-argument constructor wraps a new design crosstab with no parent. It is normalized
		// at once, so it starts with a header, a when-no-data cell and a grand total cell.
		this(null, createDesignCrosstab());
	}

	/**
	 * Create a crosstab node with a crosstab to wrap.
	 */
	public CrosstabNode(DesignNode parent, JRCrosstab crosstab) {
		super(parent, crosstab);

		// Only design crosstabs can be changed, so only they get missing cells filled in before
		// the children are built from them.
		if (crosstab instanceof JRDesignCrosstab) {
			normalizeCells((JRDesignCrosstab) crosstab);
		}

		// loadChildren must run after normalizeCells so that the cell nodes are built from the
		// completed grid.
		loadChildren();
	}

	/**
	 * Create a new design crosstab.
	 */
	private static JRCrosstab createDesignCrosstab() {
		return new JRDesignCrosstab(null);
	}

	/**
	 * Get the number of row groups in this crosstab.
	 */
	public final int getRowGroupCount() {
		return rowGroupsNode.getChildren().size();
	}

	/**
	 * Get the number of column groups in this crosstab.
	 */
	public final int getColumnGroupCount() {
		return columnGroupsNode.getChildren().size();
	}

	/**
	 * Get the node controlling the row groups.
	 */
	public final CrosstabRowGroups getRowGroupsNode() {
		return rowGroupsNode;
	}

	/**
	 * Get the node controlling the column groups.
	 */
	public final CrosstabColumnGroupsFolder getColumnGroupsNode() {
		return columnGroupsNode;
	}

	/**
	 * Get the element type.
	 */
	public final String getTypeKey() {
		return "CROSSTAB";
	}

	/**
	 * Accept a visitor: visits the crosstab itself, then each row group, each
	 * column group and each cell child.
	 *
	 * @param visitor the visitor to accept
	 */
	public final void accept(ElementVisitor visitor) {
		// Row groups are visited before column groups, and both before the cell children, so
		// visitors see a fixed order.
		visitor.visitCrosstab(this);

		{
			CrosstabRowGroups rows = this.rowGroupsNode;
			List list = rows.getChildren();
			for (int j = 0; j < list.size(); j++) {
				final CrosstabRowGroupPart gn = (CrosstabRowGroupPart) list.get(j);
				gn.accept(visitor);
			}
		}

		{
			CrosstabColumnGroupsFolder columns = this.columnGroupsNode;
			List list = columns.getChildren();
			for (int j = 0; j < list.size(); j++) {
				final ColumnGroupNode gn = (ColumnGroupNode) list.get(j);
				gn.accept(visitor);
			}
		}

		// Cell children are part of the crosstab representation
		{
			List list = getChildren();
			for (int j = 0; j < list.size(); j++) {
				DesignNode child;
				child = (DesignNode) list.get(j);
				if (child instanceof CrosstabCellNode) {
					CrosstabCellNode cellNode = (CrosstabCellNode) child;
					cellNode.accept(visitor);
				}
			}
		}
	}

	/**
	 * Get the caption (human readable name).
	 */
	public final String getTypeName() {
		return crosstabLabel;
	}

	/**
	 * Recalculate the default name from the report, drop increment and reset
	 * groups that no longer exist in the used dataset, synchronize the dataset
	 * run parameters and refresh the contained nodes.
	 */
	@Override
	public final void setController(ReportDesign report) {
		super.setController(report);

		// Rebuild name with new report
		setLabel(report.getCrosstabNames().nextName());

		BaseDesigner dataset = null;
		// The groups are checked against the subdataset named by the dataset run, or against the
		// main report when there is no run or the named subdataset is not found.
		if (getDatasetRun() != null && getDatasetRun().getDatasetName() != null) {
			dataset = report.getScriptletsNode().findByName(getDatasetRun().getDatasetName());
		}
		if (dataset == null) {
			dataset = report;
		}

		// validate increment group
		if (getIncrementGroup() != null) {
			// An increment or reset group that no longer exists in that dataset is cleared, so the
			// crosstab never points to a group that was removed.
			if (dataset.getSortPart().findChild(getIncrementGroup()) == null) {
				((JRDesignCrosstabDataset) getDataset()).setIncrementGroup(null);
			}
		}

		// validate reset group
		if (getResetGroup() != null) {
			if (dataset.getSortPart().findChild(getResetGroup()) == null) {
				((JRDesignCrosstabDataset) getDataset()).setResetGroup(null);
			}
		}

		// Synchronize the dataset run with the report
		syncDatasetRunParameters(report);

		// Refresh all contained nodes
		accept(new ApplyValueVisitor(this, report));
	}

	/**
	 * Recalculates the crosstab default name.
	 */
	public final void invalidate() {
		this.setLabel(getReport().getCrosstabNames().nextName());
	}

	/**
	 * Make a copy of this element with the same parent.
	 */
	@Override
	public final DesignNode copy() {
		// The copy wraps a copied crosstab model, so the copy's cell nodes do not share cell
		// objects with this node.
		return new CrosstabNode(getParent(), JRDesignCopier.copyCrosstab((JRCrosstab) getModel()));
	}

	/**
	 * Get the element type code.
	 */
	public final int getTypeCode() {
		return 33;
	}

	/**
	 * Visit this node then, if the visitor asks for it, all children.
	 */
	public final void accept(DesignVisitor visitor) {
		if (visitor.visit(this)) {
			List list = getChildren();
			for (int i = 0; i < list.size(); i++) {
				DesignNode child = (DesignNode) list.get(i);
				child.accept(visitor);
			}
		}
	}

	/**
	 * False: the crosstab's folders and cells keep their places, so none of them is moved up or
	 * down among its siblings.
	 */
	@Override
	public final boolean isContainer() {
		return false;
	}

	/**
	 * Create the children: the dataset node, the measures folder, the row
	 * groups folder, the column groups folder, the header cell, the crosstab
	 * cells and the when-no-data cell.
	 *
	 * @return the list of the above created children
	 */
	@Override
	protected final List createChildren() {
		java.util.ArrayList list;

		datasetNode = new ParameterContainer(this);
		dataCellNode = new MeasuresFolder(this);
		rowGroupsNode = new CrosstabRowGroups(this);
		columnGroupsNode = new CrosstabColumnGroupsFolder(this);

		// build header and when no data cells (kind 0 = header, 3 = when no data)

		JRCrosstab crosstab = (JRCrosstab) getModel();
		// Design crosstabs already have header and when-no-data cells set by normalizeCells. Other
		// crosstabs may return null, so empty cells stand in for them.
		if (crosstab instanceof JRDesignCrosstab) {
			headerCellNode = new CrosstabCellNode(this, 0, crosstab.getHeaderCell());
			whenNoDataCellNode = new CrosstabCellNode(this, 3, crosstab.getWhenNoDataCell());
		} else {
			// not a design crosstab: fall back to empty cells where missing
			JRCellContents headerCell = crosstab.getHeaderCell();
			if(headerCell==null) headerCell = new JRDesignCellContents();
			headerCellNode = new CrosstabCellNode(this, 0, headerCell);
			JRCellContents whenNoDataCell = crosstab.getWhenNoDataCell();
			if(whenNoDataCell==null) whenNoDataCell = new JRDesignCellContents();
			whenNoDataCellNode = new CrosstabCellNode(this, 3, whenNoDataCell);
		}
		
		// The order of the children matters to layout and lookup: dataset, measures, row groups,
		// column groups, header, the cells in model order, and the when-no-data cell last.
		list = new java.util.ArrayList(20);
		buildChildren(crosstab, list);
		return list;
	}

	/**
	 * Build the list of children based on the given crosstab model. Inserts the
	 * structural folders, the header cell, nodes for all crosstab cells and the
	 * when-no-data cell. Existing cell nodes are reused.
	 */
	private void buildChildren(JRCrosstab model, java.util.ArrayList resultList) {
		resultList.add(datasetNode);
		resultList.add(dataCellNode);
		resultList.add(rowGroupsNode);
		resultList.add(columnGroupsNode);
		resultList.add(headerCellNode);

		// kind 4 marks the crosstab cells
		if (model instanceof JRDesignCrosstab) {
			List cells = ((JRDesignCrosstab)model).getCellsList();

			for (int i = 0; i < cells.size(); i++) {
				JRDesignCrosstabCell cell = (JRDesignCrosstabCell) cells.get(i);

				// Cell nodes that already exist for the same model object are reused, so
				// rebuildCells keeps their identity. findCellNode compares by reference.
				CrosstabCellNode node = findCellNode(cell);
				if (node == null) {
					node = new CrosstabCellNode(this, 4, cell);
				}

				resultList.add(node);
			}
		} else {
			// A crosstab that is not a design crosstab is not normalized. Null grid slots get new,
			// detached design cells that are never added to the model.
			JRCrosstabCell[][] cells = model.getCells();

			for (int i = 0; i < cells.length; i++) {
				JRCrosstabCell[] row = cells[i];
				for (int j = 0; j < row.length; j++) {
					final JRCrosstabCell cell = row[j];

					if (cell != null) {
						resultList.add(new CrosstabCellNode(this, 4, cell));
					} else {
						JRDesignCrosstabCell designCell = new JRDesignCrosstabCell();
						// The last column and the last row are the grand total, so they get no
						// total group name. This relies on the row and column group folders having
						// one child per group, in the same order as the grid.
						if (j < row.length - 1) {
							designCell.setColumnTotalGroup(((ColumnGroupNode) columnGroupsNode.getChildren().get(j)).getName());
						}
						if (i < cells.length - 1) {
							designCell.setRowTotalGroup(((CrosstabRowGroupPart) rowGroupsNode.getChildren().get(i)).getName());
						}
						if (designCell.getColumnTotalGroup() == null) {
							designCell.setHeight(new Integer(30));
						}
						if (designCell.getRowTotalGroup() == null) {
							designCell.setWidth(new Integer(30));
						}
						resultList.add(new CrosstabCellNode(this, 4, designCell));
					}
				}
			}
		}

		resultList.add(whenNoDataCellNode);
	}

	/**
	 * Collect all cells nodes into a list. Descends into the row groups, the
	 * column groups and any nodes that are cells.
	 *
	 * @return a list of cell nodes
	 */
	public final List collectCellNodes() {
		java.util.ArrayList dup = new java.util.ArrayList(20);
		List list = getChildren();
		rowGroupsNode.collectChildren(dup);
		// Cells found in the group folders are listed before the direct cell children, and
		// duplicates are not removed.
		columnGroupsNode.collectInto(dup);
		for (int i = 0; i < list.size(); i++) {
			Object child = list.get(i);
			if (child instanceof CrosstabCellNode) {
				dup.add(child);
			}
		}
		return dup;
	}

	/**
	 * Find the cell node for the given design crosstab cell
	 *
	 * @param cell the cell to match
	 *
	 * @return the cell node
	 */
	private CrosstabCellNode findCellNode(JRDesignCrosstabCell cell) {
		List list = getChildren();
		// During createChildren the children list may not exist yet, so a null list means no node
		// can be reused.
		if (list == null) return null;
		for (int i = 0; i < list.size(); i++) {
			Object child = list.get(i);
			if (child instanceof CrosstabCellNode) {
				CrosstabCellNode cn = (CrosstabCellNode) child;
				if (cn.getModel() == cell) {
					return cn;
				}
			}
		}
		return null;
	}

	/**
	 * Normalize the cells of the model and rebuild the children from it.
	 */
	public final void rebuildCells() {
		// The model is normalized first, so buildChildren sees exactly one cell for each total
		// combination. The model must be a JRDesignCrosstab here, or the cast throws
		// ClassCastException.
		normalizeCells((JRDesignCrosstab)getModel());
		java.util.ArrayList list = new java.util.ArrayList(30);
		buildChildren((JRCrosstab) getModel(), list);
		setChildren(list);
		fireChildrenChanged();
	}

	/**
	 * Normalize the crosstab cells so that exactly one cell exists for each
	 * group total and the grand total.
	 * 
	 * @param crosstab
	 *            the crosstab to normalize
	 */
	private static void normalizeCells(JRDesignCrosstab crosstab) {
		if (crosstab.getHeaderCell() == null) {
			crosstab.setHeaderCell(new JRDesignCellContents());
		}
		if (crosstab.getWhenNoDataCell() == null) {
			crosstab.setWhenNoDataCell(new JRDesignCellContents());
		}
		
		// Copy the cell list before removing, because removeCell changes the crosstab's own list
		// while it would be iterated.
		List cells = new ArrayList(crosstab.getCellsList());
		// The grid must be built before the cells are removed, since buildCellGrid reads the
		// current cells to keep existing ones in place.
		JRDesignCrosstabCell[][] cellGrid = buildCellGrid(crosstab);
		for (int i = 0; i < cells.size(); ++i) {
			crosstab.removeCell((JRCrosstabCell) cells.get(i));
		}
		try {
			// Cells are added back from the last grid row and column to the first, so the grand
			// total goes in first and the cell with both a row and a column total group goes in
			// last.
			for (int i = cellGrid.length - 1; i >= 0; --i) {
				JRDesignCrosstabCell[] row = cellGrid[i];
				for (int j = row.length - 1; j >= 0; --j) {
					crosstab.addCell(cellGrid[i][j]);
				}
			}
		} catch (JRException e) {
			throw new ChainedRuntimeException(e);
		}

	}

	/**
	 * Fill out a cell grid for the crosstab. The cell grid will have a row for
	 * each row group, with an additional row for the grand total, and a column
	 * for each column group, with an additional column for the grand total.
	 * 
	 * @param crosstab
	 *            the crosstab for which to build the cell grid
	 * 
	 * @return a grid of cells
	 */
	private static JRDesignCrosstabCell[][] buildCellGrid(
			JRDesignCrosstab crosstab) {
		JRCrosstabRowGroup[] rowGroups = crosstab.getRowGroups();
		JRCrosstabColumnGroup[] columnGroups = crosstab.getColumnGroups();
		// The grid has one extra row and one extra column for the grand totals. For example, 2 row
		// groups and 3 column groups give a 3 x 4 grid, with the grand total at [2][3].
		JRDesignCrosstabCell[][] grid = new JRDesignCrosstabCell[rowGroups.length + 1][columnGroups.length + 1];

		Map rowGroupIndexMap = new HashMap();
		for (int i = 0; i < rowGroups.length; ++i) {
			rowGroupIndexMap.put(rowGroups[i].getName(),
					new Integer(i));
		}

		Map columnGroupIndexMap = new HashMap();
		for (int i = 0; i < columnGroups.length; ++i) {
			columnGroupIndexMap.put(
					columnGroups[i].getName(),
					new Integer(i));
		}

		Iterator cellIter = crosstab.getCellsList().iterator();
		while (cellIter.hasNext()) {
			JRDesignCrosstabCell cell = (JRDesignCrosstabCell) cellIter.next();
			cell.getContents();

			String rowGroupName = cell.getRowTotalGroup();
			// A null total group puts the cell in the last (grand total) row or column. A group
			// name missing from the map unboxes null and throws NullPointerException.
			int rowIndex = rowGroupName == null? rowGroups.length :
				(Integer) rowGroupIndexMap.get(rowGroupName);
			String columnGroupName = cell.getColumnTotalGroup();
			int columnIndex = columnGroupName == null? columnGroups.length :
				(Integer) columnGroupIndexMap.get(columnGroupName);

			// If two cells map to the same slot, the later one wins and the earlier one is dropped
			// when normalizeCells removes all cells and re-adds only the grid.
			grid[rowIndex][columnIndex] = cell;
		}

		// Fill every empty slot so that each group and grand total combination has exactly one
		// cell.
		for (int rowIndex = rowGroups.length; rowIndex >= 0; --rowIndex) {
			for (int columnIndex = columnGroups.length; columnIndex >= 0; --columnIndex) {
				if (grid[rowIndex][columnIndex] == null) {
					JRDesignCrosstabCell designCell = new JRDesignCrosstabCell();
					if (rowIndex < rowGroups.length) {
						designCell.setRowTotalGroup(
								rowGroups[rowIndex].getName());
					}
					if (columnIndex < columnGroups.length) {
						designCell.setColumnTotalGroup(
								columnGroups[columnIndex].getName());
					}
					// set the default size where the cell is not a total in that direction
					if (designCell.getColumnTotalGroup() == null) {
						designCell.setHeight(new Integer(30));
					}
					if (designCell.getRowTotalGroup() == null) {
						designCell.setWidth(new Integer(30));
					}
					grid[rowIndex][columnIndex] = designCell;
				}
			}
		}

		return grid;
	}

	/**
	 * Remove the models of all crosstab cells (kind 4) from the crosstab.
	 * Does not remove the child nodes.
	 */
	public final void removeTotalCells() {
		JRDesignCrosstab crosstab = (JRDesignCrosstab) getModel();
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			Object child = list.get(i);
			if (child instanceof CrosstabCellNode) {
				CrosstabCellNode cellNode = (CrosstabCellNode) child;
				if (cellNode.getKind() == 4) {
					crosstab.removeCell((JRCrosstabCell) cellNode.getModel());
				}
			}
		}
	}

	/**
	 * Re-add the models of all crosstab cells (kind 4) to the crosstab.
	 */
	public final void restoreTotalCells() {
		JRDesignCrosstab crosstab = (JRDesignCrosstab) getModel();
		List list = getChildren();
		try {
			for (int i = 0; i < list.size(); i++) {
				Object child = list.get(i);
				if (child instanceof CrosstabCellNode) {
					CrosstabCellNode cellNode = (CrosstabCellNode) child;
					if (cellNode.getKind() == 4) {
						crosstab.addCell((JRDesignCrosstabCell) cellNode.getModel());
					}
				}
			}
		} catch (JRException e) {
			throw new ChainedRuntimeException(e);
		}
	}

	/**
	 * Rename the column total group of the cells for a renamed group.
	 */
	public final void renameColumnTotalGroup(String oldCaption, String newCaption) {
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			Object child = list.get(i);
			if (child instanceof CrosstabCellNode) {
				CrosstabCellNode cellNode = (CrosstabCellNode) child;
				if (cellNode.getKind() == 4){
					JRDesignCrosstabCell cell = (JRDesignCrosstabCell) cellNode.getModel();
					// oldCaption is the receiver of equals, so a cell with a null total group
					// never matches, and oldCaption must not be null.
					if (oldCaption.equals(cell.getColumnTotalGroup())) {
						cell.setColumnTotalGroup(newCaption);
					}
				}
			}
		}
	}

	/**
	 * Rename the row total group of the cells for a renamed group.
	 */
	public final void renameRowTotalGroup(String oldCaption, String newCaption) {
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			Object child = list.get(i);
			if (child instanceof CrosstabCellNode) {
				CrosstabCellNode cellNode = (CrosstabCellNode) child;
				if (cellNode.getKind() == 4){
					JRDesignCrosstabCell cell = (JRDesignCrosstabCell) cellNode.getModel();
					if (oldCaption.equals(cell.getRowTotalGroup())) {
						cell.setRowTotalGroup(newCaption);
					}
				}
			}
		}
	}

	/**
	 * Resets the sizes of the crosstab's cells (after its groups changed).
	 */
	public final void addColumnTotalElement() {
		accept(
			new StaleElementVisitor()
		);
	}

	/**
	 * Add the default column total element.
	 */
	final void addDefaultColumnTotal() {
		addColumnTotalElement();
	}

	/**
	 * Refresh the when-no-data cell node.
	 */
	private void refreshWhenNoDataCell() {
		// Any change of position or size renames the when-no-data cell node, so views that depend
		// on the crosstab bounds are told to update.
		whenNoDataCellNode.fireNameChanged();
	}

	/**
	 * Set the size of this node and refresh the when-no-data cell.
	 *
	 * @param elementSize the requested size
	 */
	@Override
	public final void setSize(Dimension elementSize) {
		super.setSize(elementSize);
		refreshWhenNoDataCell();
	}

	/**
	 * Set the node X position and refresh the when-no-data cell.
	 *
	 * @param elementLeft the new X position
	 */
	@Override
	public final void setElementX(int elementLeft) {
		super.setElementX(elementLeft);
		refreshWhenNoDataCell();
	}

	/**
	 * Set the node Y position and refresh the when-no-data cell.
	 *
	 * @param elementTop the new Y position
	 */
	@Override
	public final void setElementY(int elementTop) {
		super.setElementY(elementTop);
		refreshWhenNoDataCell();
	}

	/**
	 * Add a when_no_data cell to the crosstab.
	 */
	final void addWhenNoDataCell() {
		accept(
			new ClearVisitor()
		);
	}

	/**
	 * Find the node for a given column group total.
	 *
	 * @param groupName the group to match
	 *
	 * @return the found node, or null if not found
	 */
	final CrosstabCellNode findColumnTotalNode(String groupName) {
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			Object child = list.get(i);
			if (child instanceof CrosstabCellNode) {
				CrosstabCellNode cellNode = (CrosstabCellNode) child;
				if (cellNode.getKind() == 4){
					JRDesignCrosstabCell cell = (JRDesignCrosstabCell) cellNode.getModel();
					// A column total node is one whose row total group is null, so cells that
					// total in both directions are skipped.
					if((cell.getRowTotalGroup() == null)
							&&
							TotalGroupNames.matches(
									groupName, 
									cell.getColumnTotalGroup()
							)) {
						return cellNode;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Find the node for a given row group total.
	 *
	 * @param groupName the group to match
	 *
	 * @return the found node, or null if not found
	 */
	final CrosstabCellNode findRowTotalNode(String groupName) {
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			Object child = list.get(i);
			if (child instanceof CrosstabCellNode) {
				CrosstabCellNode cellNode = (CrosstabCellNode) child;
				if (cellNode.getKind() == 4){
					JRDesignCrosstabCell cell = (JRDesignCrosstabCell) cellNode.getModel();
					// A row total node is one whose column total group is null, so cells that
					// total in both directions are skipped.
					if((cell.getColumnTotalGroup() == null)
							&&
							TotalGroupNames.matches(
									groupName, 
									cell.getRowTotalGroup()
							)) {
						return cellNode;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Validate the element: the parameters map expression, the reset and
	 * increment groups when the group type is selected, the increment when
	 * expression and, if a dataset run exists, its expressions, parameters,
	 * reset and increment types and subdataset name.
	 */
	@Override
	protected final void validate(ErrorCollector errors) {
		super.validate(errors);

		// check parameters map expression
		JRDesignDataset dataset = errors.getReport().getDesignDataset();
		validateExpressionInDataset(errors, dataset, getParametersMapExpression(), "Parameters Map Expression");

		// check reset group (4 = group)
		if (getResetType() == JRVariable.RESET_TYPE_GROUP) {
			if (getResetGroup() == null) {
				errors.addProblem(this, "Reset group is required for crosstab dataset: " + getName());
			} else {
				Map groupsMap = errors.getDatasetFor(this).getDesignDataset().getGroupsMap();
				if (!groupsMap.containsKey(getResetGroup().getName())) {
					errors.addProblem(this, "Reset group \"" + getResetGroup().getName() + "\" not found for crosstab dataset: " + getName());
				}
			}
		}

		// check increment group (4 = group)
		if (getIncrementType() == JRVariable.RESET_TYPE_GROUP) {
			if (getIncrementGroup() == null) {
				errors.addProblem(this, "Increment group is required for crosstab dataset: " + getName());
			} else {
				Map groupsMap = errors.getDatasetFor(this).getDesignDataset().getGroupsMap();
				if (!groupsMap.containsKey(getIncrementGroup().getName())) {
					errors.addProblem(this, "Increment group \"" + getIncrementGroup().getName() + "\" not found for crosstab dataset: " + getName());
				}
			}
		}

		// check increment
		validateExpressionInDataset(errors, errors.getDatasetFor(this).getDesignDataset(), getIncrementWhenExpression(), "Increment When Expression");

		// sync dataset run
		revalidateDatasetRun();

		// check dataset run
		if (getDatasetRun() != null) {
			// check expressions
			dataset = errors.getReport().getDesignDataset();
			validateExpressionInDataset(errors, dataset, getDatasetRunConnectionExpression(), "Connection Expression");
			validateExpressionInDataset(errors, dataset, getDatasetRunDatasourceExpression(), "Data Source Expression");
			validateExpressionInDataset(errors, dataset, getDatasetRunParametersMapExpression(), "Parameters Map Expression");

			// check parameters
			JRDatasetParameter[] parameters = getDatasetRun().getParameters();
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					validateExpressionInDataset(errors, dataset, parameters[i].getExpression(), parameters[i].getName() + " Expression");
				}
			}

			// check increment (2 = page, 3 = column)
			int it = getIncrementType();
			// When a dataset run is used, the page (2) and column (3) increment and reset levels
			// are reported as errors.
			if (it == JRVariable.RESET_TYPE_PAGE ||
					it == JRVariable.RESET_TYPE_COLUMN) {
				errors.addProblem(this, "Crosstab datasets with dataset run cannot have Column or Page increment type.");
			}

			// check reset (2 = page, 3 = column)
			int rt = getResetType();
			if (rt == JRVariable.RESET_TYPE_PAGE ||
					rt == JRVariable.RESET_TYPE_COLUMN) {
				errors.addProblem(this, "Crosstab datasets with dataset run cannot have Column or Page reset type.");
			}

			// check multiple datasource expressions
			if (getDatasetRunConnectionExpression() != null &&
					getDatasetRunDatasourceExpression() != null) {
				errors.addProblem(this, "Dataset run cannot have both connection expresion and data source expression.");
			}

			// check subdataset
			if (getDatasetRun().getDatasetName() != null) {
				if (errors.getReport().getScriptletsNode().findByName(getDatasetRun().getDatasetName()) == null) {
					errors.addProblem(this, "Unknown dataset name: " + getDatasetRun().getDatasetName());
				}
			}
		}
	}  

	private JRDesignCrosstabDataset getCrosstabDataset() {
		return (JRDesignCrosstabDataset) getDataset();
	}

	/**
	 * Get the dataset of this crosstab.
	 */
	private JRCrosstabDataset getDataset() {
		return ((JRCrosstab) getModel()).getDataset();
	}

	private static IPropertyDescriptor[] propertyDescriptors;
	private static IPropertyDescriptor[] crosstabDescriptors;
	private static IPropertyDescriptor[] subDatasetDescriptors;

	private static String columnBreakOffsetKey = "columnBreakOffset";
	private static String repeatColumnHeadersKey = "repeatColumnHeaders";
	private static String repeatRowHeadersKey = "repeatRowHeaders";
	private static String parametersMapKey = "crosstabParametersMapExpression";

	private static String incrementTypeKey = "incrementType";
	private static String[] unusedChoices;
	private static String incrementGroupKey = "incrementGroup";
	private static String resetTypeKey = "resetType";
	private static String[] levelChoices = VariablePropertySource.RESET_TYPES;
	private static String resetGroupKey = "resetGroup";
	private static String incrementWhenKey = "incrementWhenExpression";
	private static String dataPresortedKey = "dataPresorted";

	private static String subDatasetCategory = "SubDataset";
	private static String subDatasetParametersCategory = "SubDataset Parameters";
	private static String datasetRunKey = "datasetRun";
	private static String datasetRunConnectionKey = "datasetRunConnectionExpression";
	private static String datasetRunDatasourceKey = "datasetRunDatasourceExpression";
	private static String datasetRunParametersMapKey = "datasetRunParametersMapExpression";
	private static String datasetRunParameterPrefix = "datasetRunParameter";

	private static String runDirectionKey = "runDirection";
	private static String[] runDirectionChoices = {"Left To Right", "Right To Left"};
	
	/**
	 * Add the crosstab properties and the crosstab dataset properties. Inherits
	 * properties from a basic element.
	 */
	@Override
	protected final void populatePropertyDescriptors(List descriptors) {
		super.populatePropertyDescriptors(descriptors);

		PropertyDescriptor descriptor;
		descriptor = new IntegerPropertyDescriptor(columnBreakOffsetKey,
					"Column Break Offset",
					new Integer(0)
					);
			descriptor.setDescription("Offset used when a column break occurs and the filling is continued on the same page");
			descriptor.setCategory(crosstabLabel);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor(repeatColumnHeadersKey, "Repeat Column Headers");
			descriptor.setDescription("Flag that indicates whether the column headers should be reprinted after a page break");
			descriptor.setCategory(crosstabLabel);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor(repeatRowHeadersKey, "Repeat Row Headers");
			descriptor.setDescription("Flag that indicates whether the row headers should be reprinted after a crosstab column break");
			descriptor.setCategory(crosstabLabel);
		descriptors.add(descriptor);

		descriptor = new ExpressionPropertyDescriptor(
			parametersMapKey,
			"Parameters Map Expression");
		descriptor.setDescription("Allows bulk passing the parameters to the crosstab into a java.lang.Map object");
		descriptor.setCategory(crosstabLabel);
		descriptors.add(descriptor);

		// crosstab dataset properties
		descriptor = new ComboBoxPropertyDescriptor(resetTypeKey,
					"Reset Type",
					levelChoices
					);
			descriptor.setDescription("Reset level for dataset");
			descriptor.setLabelProvider(new StringArrayLabelProvider2(levelChoices));
			descriptor.setCategory(crosstabDatasetLabel);
		descriptors.add(descriptor);

		descriptor = new ChoicePropertyDescriptor4(resetGroupKey, "Reset Group");
			descriptor.setDescription("Name of the group at which the dataset is reinitialized, when \"Reset Type\" is \"Group\"");
			descriptor.setCategory(crosstabDatasetLabel);
		descriptors.add(descriptor);

		descriptor = new ComboBoxPropertyDescriptor(incrementTypeKey,
					"Increment Type",
					levelChoices
					);
			descriptor.setDescription("Increment level for dataset");
			descriptor.setLabelProvider(new StringArrayLabelProvider2(levelChoices));
			descriptor.setCategory(crosstabDatasetLabel);
		descriptors.add(descriptor);

		descriptor = new ChoicePropertyDescriptor4(incrementGroupKey, "Increment Group");
			descriptor.setDescription("Name of the group at which the dataset is incremented, when \"Increment Type\" is \"Group\"");
			descriptor.setCategory(crosstabDatasetLabel);
		descriptors.add(descriptor);

		descriptor = new ExpressionPropertyDescriptor(incrementWhenKey, "Increment When Expression");
			descriptor.setDescription("Expression that determines whether the dataset is incremented or not");
			descriptor.setCategory(crosstabDatasetLabel);
		descriptors.add(descriptor);

		descriptor = new BooleanPropertyDescriptor(dataPresortedKey, "Data Presorted");
			descriptor.setDescription("Flag that indicates whether the data in the dataset is already presorted");
			descriptor.setCategory(crosstabDatasetLabel);
		descriptors.add(descriptor);

		descriptor = new DatasetRunPropertyDescriptor(datasetRunKey, "SubDataset");
			descriptor.setDescription("Name of the subdataset to extract the crosstab data from");
			descriptor.setCategory(subDatasetCategory);
		descriptors.add(descriptor);

		descriptor = new ComboBoxPropertyDescriptor(runDirectionKey, "Run Direction", runDirectionChoices);
			descriptor.setDescription("Crosstab rendering direction");
			descriptor.setLabelProvider(new StringArrayLabelProvider2(runDirectionChoices));
			descriptor.setCategory(crosstabLabel);
		descriptors.add(descriptor);
	}

	private void refreshSubDatasetParameters() {
		JRDatasetRun run = getDatasetRun();
		if (run == null || run.getDatasetName() == null) {
			subDatasetDescriptors = new IPropertyDescriptor[0];
		} else {
			SubDatasetDesigner dataset = getReport().getScriptletsNode().findByName(run.getDatasetName());
			if (dataset == null) {
				subDatasetDescriptors = new IPropertyDescriptor[0];
			} else {
				List children = dataset.getQueryPart().getChildren();
				// Three fixed descriptors (parameters map, connection, data source) come first,
				// then one for each parameter. For example, 2 parameters give 5 entries.
				subDatasetDescriptors = new IPropertyDescriptor[children.size() + 3];
				PropertyDescriptor descriptor;

				// add the general properties
				descriptor = new ExpressionPropertyDescriptor(datasetRunParametersMapKey, "Parameters Map Expression");
					descriptor.setDescription("Allows bulk passing the parameters to the subdataset into a java.lang.Map object");
					descriptor.setCategory(subDatasetCategory);
				subDatasetDescriptors[0] = descriptor;

				descriptor = new ExpressionPropertyDescriptor(datasetRunConnectionKey, "Connection Expression");
					descriptor.setDescription("If present, it is used to pass the java.sql.Connection object to the subdataset filling routines");
					descriptor.setCategory(subDatasetCategory);
				subDatasetDescriptors[1] = descriptor;

				descriptor = new ExpressionPropertyDescriptor(datasetRunDatasourceKey, "Data Source Expression");
					descriptor.setDescription("If present, it is used to pass the net.sf.jasperreports.engine.JRDataSource object to the subdataset filling routines");
					descriptor.setCategory(subDatasetCategory);
				subDatasetDescriptors[2] = descriptor;

				// add the parameter-specific properties
				for (int i = 0; i < children.size(); i++) {
					ParameterNode pn = (ParameterNode) children.get(i);
					// The property id is the prefix plus the parameter name. getPropertyValue and
					// setPropertyValue strip the prefix to get the name back.
					descriptor = new ExpressionPropertyDescriptor(
						datasetRunParameterPrefix + pn.getName(), 
						pn.getName()
					);
					descriptor.setDescription("Value expression for the subdataset parameter");
					descriptor.setCategory(subDatasetParametersCategory);
					subDatasetDescriptors[i + 3] = descriptor;
				}
			}
		}
	}

	/**
	 * Get the descriptors for this node plus those of the subdataset parameters.
	 * Objects relating to the subdataset, if found, are returned in the &quot;SubDataset&quot;
	 * category.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The crosstab descriptors are static and built once for all crosstab nodes. The
		// subdataset part is rebuilt on every call, because it depends on this node's selected
		// subdataset.
		if (crosstabDescriptors == null) {
			crosstabDescriptors = createPropertyDescriptors();
			propertyDescriptors = null;
		} 

		refreshSubDatasetParameters();
		// Clearing the cache here means the combined array is always rebuilt, so the subdataset
		// descriptors in it are always the current ones.
		propertyDescriptors = null;

		if (propertyDescriptors == null) {
			propertyDescriptors = new IPropertyDescriptor[crosstabDescriptors.length + subDatasetDescriptors.length];
			System.arraycopy(crosstabDescriptors, 0, propertyDescriptors, 0, crosstabDescriptors.length);
			System.arraycopy(subDatasetDescriptors, 0, propertyDescriptors, crosstabDescriptors.length, subDatasetDescriptors.length);
		}
		return propertyDescriptors;
	}

	/**
	 * Get the current value of a node property.
	 *
	 * @param propertyId one of the crosstab, crosstab dataset or subdataset
	 * keys, datasetRunParameterxxx (where xxx is the name of a parameter), or
	 * a key handled by the superclass
	 */
	@Override
	public Object getPropertyValue(Object propertyId) {
		if (columnBreakOffsetKey.equals(propertyId)) {
			// The stored offset is an int in report units. It is shown as the unit name, and
			// setPropertyValue maps it back through findUnitsIndex.
			return getReport().getUnitsName(getColumnBreakOffset());
		} else if (repeatColumnHeadersKey.equals(propertyId)) {
			return PropertyValues.booleanToInteger(isRepeatColumnHeaders());
		} else if (repeatRowHeadersKey.equals(propertyId)) {
			return PropertyValues.booleanToInteger(isRepeatRowHeaders());
		} else if (parametersMapKey.equals(propertyId)) {
			return PropertyValues.expressionText(getParametersMapExpression());
		} else if (incrementTypeKey.equals(propertyId)) {
			// property choices start at 0, while levels start at 1
			return new Integer(getIncrementType() - 1);
		} else if (incrementGroupKey.equals(propertyId)) {
			// return the value as a JRGroup
			return getIncrementGroup();
		} else if (resetTypeKey.equals(propertyId)) {
			// property choices start at 0, while levels start at 1
			return new Integer(getResetType() - 1);
		} else if (resetGroupKey.equals(propertyId)) {
			// return the value as a JRGroup
			return getResetGroup();
		} else if (incrementWhenKey.equals(propertyId)) {
			return PropertyValues.expressionText(getIncrementWhenExpression());
		} else if (dataPresortedKey.equals(propertyId)) {
			return PropertyValues.booleanToInteger(isDataPresorted());
		} else if (datasetRunKey.equals(propertyId)) {
			return getDatasetRun();
		} else if (datasetRunParametersMapKey.equals(propertyId)) {
			return PropertyValues.expressionText(getDatasetRunParametersMapExpression());
		} else if (datasetRunConnectionKey.equals(propertyId)) {
			return PropertyValues.expressionText(getDatasetRunConnectionExpression());
		} else if (datasetRunDatasourceKey.equals(propertyId)) {
			return PropertyValues.expressionText(getDatasetRunDatasourceExpression());
		} else if (((String) propertyId).startsWith(datasetRunParameterPrefix)) {
			String parameterName = ((String) propertyId).substring(datasetRunParameterPrefix.length());
			return PropertyValues.expressionText(getDatasetRunParameter(parameterName));
		} else if (runDirectionKey.equals(propertyId)) {
			return new Integer(getRunDirection());
		}
		return super.getPropertyValue(propertyId);
	}

	/**
	 * Set the value of a node property.
	 *
	 * @param propertyId one of the crosstab, crosstab dataset or subdataset
	 * keys, datasetRunParameterxxx (where xxx is the name of a parameter), or
	 * a key handled by the superclass
	 */
	@Override
	public void setPropertyValue(Object propertyId, Object value) {
		if (columnBreakOffsetKey.equals(propertyId)) {
			int v = getReport().findUnitsIndex((String)value);
			int oldValue = getColumnBreakOffset();
			((JRDesignCrosstab) getModel()).setColumnBreakOffset(v);
			// The old value is read before the model is changed, so listeners get the real before
			// and after values.
			propertyChangeSupport.firePropertyChange(columnBreakOffsetKey, oldValue, v);
		} else if (repeatColumnHeadersKey.equals(propertyId)) {
			boolean v = PropertyValues.intToBoolean((Integer)value);
			boolean oldValue = isRepeatColumnHeaders();
			((JRDesignCrosstab) getModel()).setRepeatColumnHeaders(v);
			propertyChangeSupport.firePropertyChange(repeatColumnHeadersKey, oldValue, v);
		} else if (repeatRowHeadersKey.equals(propertyId)) {
			boolean v = PropertyValues.intToBoolean((Integer)value);
			boolean oldValue = isRepeatRowHeaders();
			((JRDesignCrosstab) getModel()).setRepeatRowHeaders(v);
			propertyChangeSupport.firePropertyChange(repeatRowHeadersKey, oldValue, v);
		} else if (parametersMapKey.equals(propertyId)) {
			JRExpression e = PropertyValues.toExpression((String)value, Map.class.getName());
			JRExpression oldValue = getParametersMapExpression();
			((JRDesignCrosstab) getModel()).setParametersMapExpression(e);
			propertyChangeSupport.firePropertyChange(parametersMapKey, oldValue, e);
		} else if (incrementTypeKey.equals(propertyId)) {
			// property choices start at 0, while levels start at 1
			byte v = (byte) (((Integer) value).intValue() + 1);
			byte oldValue = getIncrementType();
			((JRDesignCrosstabDataset) getDataset()).setIncrementType(v);
			propertyChangeSupport.firePropertyChange(incrementTypeKey, oldValue, v);
		} else if (incrementGroupKey.equals(propertyId)) {
			setIncrementGroup((JRGroup) value);
		} else if (resetTypeKey.equals(propertyId)) {
			// property choices start at 0, while levels start at 1
			byte v = (byte) (((Integer) value).intValue() + 1);
			byte oldValue = getResetType();
			((JRDesignCrosstabDataset) getDataset()).setResetType(v);
			propertyChangeSupport.firePropertyChange(resetTypeKey, oldValue, v);
		} else if (resetGroupKey.equals(propertyId)) {
			setResetGroup((JRGroup) value);
		} else if (incrementWhenKey.equals(propertyId)) {
			JRExpression e = PropertyValues.toExpression((String)value, Boolean.class.getName());
			JRExpression oldValue = getIncrementWhenExpression();
			((JRDesignCrosstabDataset) getDataset()).setIncrementWhenExpression(e);
			propertyChangeSupport.firePropertyChange(incrementWhenKey, oldValue, e);
		} else if (dataPresortedKey.equals(propertyId)) {
			boolean v = PropertyValues.intToBoolean((Integer)value);
			boolean oldValue = isDataPresorted();
			((JRDesignCrosstabDataset) getDataset()).setDataPreSorted(v);
			propertyChangeSupport.firePropertyChange(dataPresortedKey, oldValue, v);
		} else if (datasetRunKey.equals(propertyId)) {
			setDatasetRun((JRDatasetRun) value);
		} else if (datasetRunParametersMapKey.equals(propertyId)) {
			JRExpression e = PropertyValues.toExpression((String)value, Map.class.getName());

			// ignore request if dataset run does not exist
			JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
			if (datasetRun != null) {
				JRExpression oldValue = getDatasetRunParametersMapExpression();
				datasetRun.setParametersMapExpression(e);
				propertyChangeSupport.firePropertyChange(datasetRunParametersMapKey, oldValue, e);
			}
		} else if (datasetRunConnectionKey.equals(propertyId)) {
			JRExpression e = PropertyValues.toExpression((String)value, Connection.class.getName());

			// ignore request if dataset run does not exist
			JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
			if (datasetRun != null) {
				JRExpression oldValue = getDatasetRunConnectionExpression();
				// Connection and data source expressions cancel each other out: setting one clears
				// the other. Clearing one leaves the other as it was.
				if (e != null) {
					datasetRun.setDataSourceExpression(null);
					datasetRun.setConnectionExpression(e);
				} else {
					JRExpression other = datasetRun.getDataSourceExpression();
					datasetRun.setConnectionExpression(null);
					datasetRun.setDataSourceExpression(other);
				}
				propertyChangeSupport.firePropertyChange(datasetRunConnectionKey, oldValue, e);
			}
		} else if (datasetRunDatasourceKey.equals(propertyId)) {
			JRExpression e = PropertyValues.toExpression((String)value, JRDataSource.class.getName());

			// ignore request if dataset run does not exist
			JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
			if (datasetRun != null) {
				JRExpression oldValue = getDatasetRunDatasourceExpression();
				if (e != null) {
					datasetRun.setConnectionExpression(null);
					datasetRun.setDataSourceExpression(e);
				} else {
					JRExpression other = datasetRun.getConnectionExpression();
					datasetRun.setDataSourceExpression(null);
					datasetRun.setConnectionExpression(other);
				}
				propertyChangeSupport.firePropertyChange(datasetRunDatasourceKey, oldValue, e);
			}
		} else if (((String) propertyId).startsWith(datasetRunParameterPrefix)) {
			String parameterName = ((String) propertyId).substring(datasetRunParameterPrefix.length());
			String exprString = (String) value;
			setDatasetRunParameter(parameterName, exprString);
		} else if (runDirectionKey.equals(propertyId)) {
			// The combo index is stored directly as the run direction byte: 0 is left to right, 1
			// is right to left.
			byte v = (byte) ((Integer)value).intValue();
			byte oldValue = getRunDirection();
			((JRDesignCrosstab) getModel()).setRunDirection(v);
			propertyChangeSupport.firePropertyChange(runDirectionKey, oldValue, v);
		} else {
			super.setPropertyValue(propertyId, value);
		}
	}

	private void setColumnBreakOffset(int columnBreakOffset) {
		int oldValue = getColumnBreakOffset();
		((JRDesignCrosstab) getModel()).setColumnBreakOffset(columnBreakOffset);
		propertyChangeSupport.firePropertyChange(columnBreakOffsetKey, oldValue, columnBreakOffset);
	}
	private int getColumnBreakOffset() {
		return ((JRCrosstab) getModel()).getColumnBreakOffset();
	}
	private void setRepeatColumnHeaders(boolean repeatColumnHeaders) {
		boolean oldValue = isRepeatColumnHeaders();
		((JRDesignCrosstab) getModel()).setRepeatColumnHeaders(repeatColumnHeaders);
		propertyChangeSupport.firePropertyChange(repeatColumnHeadersKey, oldValue, repeatColumnHeaders);
	}
	private boolean isRepeatColumnHeaders() {
		return ((JRCrosstab) getModel()).isRepeatColumnHeaders();
	}
	private void setRepeatRowHeaders(boolean repeatRowHeaders) {
		boolean oldValue = isRepeatRowHeaders();
		((JRDesignCrosstab) getModel()).setRepeatRowHeaders(repeatRowHeaders);
		propertyChangeSupport.firePropertyChange(repeatRowHeadersKey, oldValue, repeatRowHeaders);
	}
	private boolean isRepeatRowHeaders() {
		return ((JRCrosstab) getModel()).isRepeatRowHeaders();
	}
	private void setParametersMapExpression(JRExpression expression) {
		JRExpression oldValue = getParametersMapExpression();
		((JRDesignCrosstab) getModel()).setParametersMapExpression(expression);
		propertyChangeSupport.firePropertyChange(parametersMapKey, oldValue, expression);
	}
	private JRExpression getParametersMapExpression() {
		return ((JRCrosstab) getModel()).getParametersMapExpression();
	}
	private void setIncrementType(byte incrementType) {
		byte oldValue = getIncrementType();
		((JRDesignCrosstabDataset) getDataset()).setIncrementType(incrementType);
		propertyChangeSupport.firePropertyChange(incrementTypeKey, oldValue, incrementType);
	}
	private byte getIncrementType() {
		return getDataset().getIncrementType();
	}
	public final void setIncrementGroup(JRGroup incrementGroup) {
		JRGroup oldValue = getIncrementGroup();
		((JRDesignCrosstabDataset) getDataset()).setIncrementGroup(incrementGroup);
		propertyChangeSupport.firePropertyChange(incrementGroupKey, oldValue, incrementGroup);
	}
	public final JRGroup getIncrementGroup() {
		return getDataset().getIncrementGroup();
	}
	private void setResetType(byte resetType) {
		byte oldValue = getResetType();
		((JRDesignCrosstabDataset) getDataset()).setResetType(resetType);
		propertyChangeSupport.firePropertyChange(resetTypeKey, oldValue, resetType);
	}
	private byte getResetType() {
		return getDataset().getResetType();
	}
	public final void setResetGroup(JRGroup resetGroup) {
		JRGroup oldValue = getResetGroup();
		((JRDesignCrosstabDataset) getDataset()).setResetGroup(resetGroup);
		propertyChangeSupport.firePropertyChange(resetGroupKey, oldValue, resetGroup);
	}
	private void setIncrementWhenExpression(JRExpression incrementWhenExpression) {
		JRExpression oldValue = getIncrementWhenExpression();
		((JRDesignCrosstabDataset) getDataset()).setIncrementWhenExpression(incrementWhenExpression);
		propertyChangeSupport.firePropertyChange(incrementWhenKey, oldValue, incrementWhenExpression);
	}
	private JRExpression getIncrementWhenExpression() {
		return getDataset().getIncrementWhenExpression();
	}
	public final JRGroup getResetGroup() {
		return getDataset().getResetGroup();
	}
	private void setDataPresorted(boolean dataPresorted) {
		boolean oldValue = isDataPresorted();
		((JRDesignCrosstabDataset) getDataset()).setDataPreSorted(dataPresorted);
		propertyChangeSupport.firePropertyChange(dataPresortedKey, oldValue, dataPresorted);
	}
	private boolean isDataPresorted() {
		return getDataset().isDataPreSorted();
	}
	public final void setDatasetRun(JRDatasetRun datasetRun) {
		JRDatasetRun oldValue = getDatasetRun();
		((JRDesignCrosstabDataset) getDataset()).setDatasetRun(datasetRun);
		propertyChangeSupport.firePropertyChange(datasetRunKey, oldValue, datasetRun);
	}
	public final JRDatasetRun getDatasetRun() {
		return getDataset().getDatasetRun();
	}
	public final String getDatasetName() {
		JRDatasetRun run = getDatasetRun();
		if (run == null) return null;
		return run.getDatasetName();
	}
	private void setDatasetRunParametersMapExpression(JRExpression expression) {
		// ignore request if dataset run does not exist
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
		if (datasetRun != null) {
			JRExpression oldValue = getDatasetRunParametersMapExpression();
			datasetRun.setParametersMapExpression(expression);
			propertyChangeSupport.firePropertyChange(datasetRunParametersMapKey, oldValue, expression);
		}

	}
	private JRExpression getDatasetRunParametersMapExpression() {
		JRDatasetRun datasetRun = getDatasetRun();
		if (datasetRun == null) return null;
		return datasetRun.getParametersMapExpression();
	}
	private void setDatasetRunConnectionExpression(JRExpression expression) {
		// ignore request if dataset run does not exist
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
		if (datasetRun != null) {
			JRExpression oldValue = getDatasetRunConnectionExpression();
			if (expression != null) {
				datasetRun.setDataSourceExpression(null);
				datasetRun.setConnectionExpression(expression);
			} else {
				JRExpression other = datasetRun.getDataSourceExpression();
				datasetRun.setConnectionExpression(null);
				datasetRun.setDataSourceExpression(other);
			}
			propertyChangeSupport.firePropertyChange(datasetRunConnectionKey, oldValue, expression);
		}
	}
	private JRExpression getDatasetRunConnectionExpression() {
		JRDatasetRun datasetRun = getDatasetRun();
		if (datasetRun == null) return null;
		return datasetRun.getConnectionExpression();
	}
	private void setDatasetRunDatasourceExpression(JRExpression expression) {
		// ignore request if dataset run does not exist
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
		if (datasetRun != null) {
			JRExpression oldValue = getDatasetRunDatasourceExpression();
			if (expression != null) {
				datasetRun.setConnectionExpression(null);
				datasetRun.setDataSourceExpression(expression);
			} else {
				JRExpression other = datasetRun.getConnectionExpression();
				datasetRun.setDataSourceExpression(null);
				datasetRun.setConnectionExpression(other);
			}
			propertyChangeSupport.firePropertyChange(datasetRunDatasourceKey, oldValue, expression);
		}
	}
	private JRExpression getDatasetRunDatasourceExpression() {
		JRDatasetRun datasetRun = getDatasetRun();
		if (datasetRun == null) return null;
		return datasetRun.getDataSourceExpression();
	}
	private void setDatasetRunParameter(String name, String exprString) {
		// ignore request if dataset run does not exist
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
		if (datasetRun == null) return;
		// Parameters are only kept for a named subdataset. Without a name, the request does
		// nothing and no event fires.
		if (datasetRun.getDatasetName() == null) return;

		// remove if null or empty, otherwise create or set
		if (exprString == null || exprString.trim().length() == 0) {
			datasetRun.removeParameter(name);
		} else {
			// get the design parameter
			SubDatasetDesigner dataset = getReport().getScriptletsNode().findByName(datasetRun.getDatasetName());
			if (dataset == null) return;
			JRDesignParameter parameter = (JRDesignParameter) dataset.getDesignDataset().getParametersMap().get(name);
			// Names that the subdataset does not declare are ignored, because the value class
			// comes from the declared parameter.
			if (parameter == null) return;

			// value class name is required to coerce the string
			JRExpression expression = PropertyValues.toExpression(exprString, parameter.getValueClassName());

			// search the list to see if it exists
			JRDesignDatasetParameter subParameter = null;
			JRDatasetParameter[] children = datasetRun.getParameters();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (name.equals(children[i].getName())) {
						subParameter = (JRDesignDatasetParameter) children[i];
						break;
					}
				}
			}

			if (subParameter != null) {
				subParameter.setExpression(expression);
			} else {
				subParameter = new JRDesignDatasetParameter();
				subParameter.setName(name);
				subParameter.setExpression(expression);
				try {
					datasetRun.addParameter(subParameter);
				} catch (JRException e) {
					throw new ChainedRuntimeException(e);
				}
			}
		}

		// A single generic event uses the prefix as the property name for any parameter change,
		// with fixed old and new values so that it always fires.
		propertyChangeSupport.firePropertyChange(datasetRunParameterPrefix, false, true);
	}
	private JRExpression getDatasetRunParameter(String name) {
		JRDatasetRun datasetRun = getDatasetRun();
		if (datasetRun == null) return null;

		JRDatasetParameter[] parameters = datasetRun.getParameters();
		if (parameters == null) return null;

		for (int i = 0; i < parameters.length; i++) {
			if (name.equals(parameters[i].getName())) {
				return parameters[i].getExpression();
			}
		}
		return null;
	}
	public final void revalidateDatasetRun() {
		syncDatasetRunParameters(getReport());
	}

	/**
	 * Update the parameter values for the selected subdataset. Removes the
	 * values that are no longer in the subdataset and updates the parameter
	 * expression value class name based on the subdataset parameter, if the
	 * parameter value class name differs. Clears the dataset run if the
	 * subdataset is not found.
	 */
	private void syncDatasetRunParameters(ReportDesign oldReport) {
		// ignore request if dataset run does not exist
		JRDesignDatasetRun datasetRun = (JRDesignDatasetRun) getDatasetRun();
		if (datasetRun == null) return;

		// clear if subdataset is not found
		SubDatasetDesigner dataset = oldReport.getScriptletsNode().findByName(datasetRun.getDatasetName());
		if (dataset == null) {
			setDatasetRun(null);
			return;
		}

		// return if dataset run params are null
		JRDatasetParameter[] parameters = datasetRun.getParameters();
		// The array is read once before the loop, so removals inside the loop do not shift the
		// indexes being visited.
		if (parameters == null) return;

	    // get the parameter map from the dataset
	    Map parametersMap = dataset.getDesignDataset().getParametersMap();

		// remove all parameters that are not in the subdataset, and align
		// the parameter expression value class with the subdataset parameter
		for (int i = 0; i < parameters.length; i++) {
			// Parameters the subdataset no longer declares are removed. The value class of the
			// ones that remain is changed to match the declaration.
			JRDesignParameter testParam = (JRDesignParameter) parametersMap.get(parameters[i].getName());
			if (testParam == null) {
				datasetRun.removeParameter(parameters[i]);
			} else if (parameters[i].getExpression() != null &&
						!testParam.getValueClassName().equals(parameters[i].getExpression().getValueClassName())) {
				((JRDesignExpression) parameters[i].getExpression()).setValueClassName(testParam.getValueClassName());
			}
		}
	}
	private void setRunDirection(byte runDirection) {
		byte oldValue = getRunDirection();
		((JRDesignCrosstab) getModel()).setRunDirection(runDirection);
		propertyChangeSupport.firePropertyChange(runDirectionKey, oldValue, runDirection);
	}
	private byte getRunDirection() {
		return ((JRCrosstab) getModel()).getRunDirection();
	}
}
