/*
 * Wraps one crosstab cell of a JasperReports design as a node in the designer's tree. Its model is
 * either a bare JRCellContents (corner, group header, total header, when-no-data) or a
 * JRCrosstabCell (detail and total cells), and it exposes the cell's box, background, mode, style
 * and size as editable properties. The kind fixed at construction, together with the parent node's
 * type (crosstab, row group part or column group node), picks the branch in the size and
 * navigation methods. Sizes are mostly not stored here: headers read their group's width or
 * height, the when-no-data cell reads the crosstab element, and cells crossing a total borrow the
 * matching total cell's size. Property edits write to the design contents and fire events through
 * propertyChangeSupport, and size edits also make the crosstab node fire a children change.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCellContents;
import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.crosstabs.JRCrosstabCell;
import net.sf.jasperreports.crosstabs.JRCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRStyle;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A crosstab cell of the design hierarchy: crosstab header, group header, total header,
 * when-no-data cell or detail/total cell.
 */
public final class CrosstabCellNode extends ElementGroupNode implements Printable, LineBoxHolder
{
  /**
   * Kind codes serve both as values of kind and as indexes into KIND_NAMES. Code 0 is the crosstab
   * corner header cell, whose size comes from all row or column groups.
   */
  private static int DETAIL_INDEX_UNUSED = 0;
  private static int HEADER_KIND = 1;
  private static int TOTAL_HEADER_KIND = 2;
  private static int NO_DATA_KIND = 3;
  private static int CELL_KIND = 4;
  /**
   * Indexed by kind, so entries 0 and 1 both read Header. A new kind needs an entry at its own
   * index, or getName2 throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] KIND_NAMES = {
    "Header", "Header", "Total Header", "When No Data", "Cell"
  };

  /**
   * Set once in a constructor, so the size and navigation rules for one node stay the same for its
   * whole lifetime.
   */
  private final int kind;

  private static final String CELL_TYPE_NAME = "Cell";

  /**
   * Builds a node whose model is bare contents, with the kind chosen by the caller. The size
   * methods expect the kind to match the parent: 0 and NO_DATA_KIND are cast to sit under a
   * crosstab node, while HEADER_KIND and TOTAL_HEADER_KIND need a row group part or column group
   * node, otherwise getAreaWidth and getAreaHeight throw IllegalStateException.
   */
  public CrosstabCellNode(
    final DesignNode parent, final int kind, final JRCellContents contents)
  {
    super(parent, contents);
    this.kind = kind;
  }

  public CrosstabCellNode(
    final DesignNode parent, final int index, final JRCrosstabCell cell)
  {
    // The JRCrosstabCell itself becomes the model and its contents go to the superclass. CELL_KIND
    // code paths cast the parent to CrosstabNode, so such a node must sit directly under the
    // crosstab node.
    super(parent, cell, cell.getContents());
    kind = CELL_KIND;
  }

  public final int getKind()
  {
    return kind;
  }

  @Override
  public final String getName2()
  {
    // a detail or total cell is named after its total groups
    if (kind == CELL_KIND && !(getModel() instanceof JRCellContents))
    {
      // The name joins the row total group and then the column total group with " / ", each passed
      // through GuideCodec.nullToDefault with Detail as the second argument.
      final JRCrosstabCell cell = (JRCrosstabCell) getModel();
      return GuideCodec.nullToDefault(cell.getRowTotalGroup(), "Detail") + " / "
          + GuideCodec.nullToDefault(cell.getColumnTotalGroup(), "Detail");
    }
    else
    {
      // Every other case takes the fixed label for its kind, including a CELL_KIND node built
      // around bare contents.
      return KIND_NAMES[kind];
    }
  }

  public final String getQualifiedLabel()
  {
    // Under a row group part or a column group node, the label is prefixed with the group's name
    // and a colon. Cells hanging directly from the crosstab node use their own name alone.
    if ((getParent() instanceof CrosstabRowGroupPart)
        || (getParent() instanceof ColumnGroupNode))
    {
      return getParent().getName2() + ':' + getName2();
    }
    else
    {
      return getName2();
    }
  }

  public final int getRowGroupIndex()
  {
    // Headers and total headers under a row group part report the part's position among its
    // siblings. A CELL_KIND cell with a row total group searches the crosstab's row groups by
    // name. Every other case, and a name that matches no group, gives -1.
    if (getParent() instanceof CrosstabRowGroupPart)
    {
      return getParent().getParent().indexOfChild(getParent());
    }

    if (kind == CELL_KIND)
    {
      final JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getRowTotalGroup() != null)
      {
        // The parent's model is taken as the JRCrosstab, because a CELL_KIND node sits directly
        // under the crosstab node.
        final JRCrosstab ctab = (JRCrosstab) getParent().getModel();
        final String groupName = cell.getRowTotalGroup();
        if (groupName == null)
        {
          return -1;
        }
        // This is a linear search where the first equal name wins. For example, groups [country,
        // city] with total group city give 1.
        final JRCrosstabRowGroup[] groups = ctab.getRowGroups();
        for (int i = 0; i < groups.length; i++)
        {
          if (groupName.equals(groups[i].getName()))
          {
            return i;
          }
        }

        return -1;
      }
    }

    return -1;
  }

  public final int getColumnGroupIndex()
  {
    // Column counterpart of getRowGroupIndex. It uses the column group node's position, or looks
    // up the cell's column total group among the crosstab's column groups.
    if (getParent() instanceof ColumnGroupNode)
    {
      return getParent().getParent().indexOfChild(getParent());
    }

    if (kind == CELL_KIND)
    {
      final JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getColumnTotalGroup() != null)
      {
        final JRCrosstab ctab = (JRCrosstab) getParent().getModel();
        final String groupName = cell.getColumnTotalGroup();
        if (groupName == null)
        {
          return -1;
        }
        final JRCrosstabColumnGroup[] groups = ctab.getColumnGroups();
        for (int i = 0; i < groups.length; i++)
        {
          if (groupName.equals(groups[i].getName()))
          {
            return i;
          }
        }

        return -1;
      }
    }

    return -1;
  }

  @Override
  public final String getTypeName()
  {
    return "Cell";
  }

  @Override
  public final int getTypeCode()
  {
    return 42;
  }

  @Override
  public final String getTypeKey()
  {
    return "CROSSTAB_CELL";
  }

  public final int getAreaWidth()
  {
    // Gives the inner width left for elements: the outer width chosen by kind and parent, minus
    // the left and right padding of the line box. A missing box or a null padding counts as 0, so
    // an outer width of 100 with paddings 2 and 3 gives 95.
    final JRLineBox box = getLineBox();
    int horizontalPaddings = 0;
    if (box != null)
    {
      final int left;
      final int right;
      if (box.getLeftPadding() == null)
      {
        left = 0;
      }
      else
      {
        left = box.getLeftPadding().intValue();
      }
      if (box.getRightPadding() == null)
      {
        right = 0;
      }
      else
      {
        right = box.getRightPadding().intValue();
      }
      horizontalPaddings = left + right;
    }

    final int totalWidth;
    // The corner cell spans all row group header columns. It is 60 wide when there are no row
    // groups, otherwise the sum of their widths, for example 40 + 50 = 90.
    if (kind == DETAIL_INDEX_UNUSED)
    {
      final CrosstabNode node = (CrosstabNode) getParent();
      if (node.getRowGroupCount() == 0)
      {
        totalWidth = 60;
      }
      else
      {
        final List children = node.getRowGroupsNode().getChildren();
        int size = 0;
        for (int i = 0; i < children.size(); i++)
        {
          final CrosstabRowGroupPart rowGroupNode =
              (CrosstabRowGroupPart) children.get(i);
          size += rowGroupNode.getWidth();
        }
        totalWidth = size;
      }
    }
    else if (kind == NO_DATA_KIND)
    {
      // The when-no-data cell covers the whole width of the crosstab element.
      totalWidth = ((CrosstabNode) getParent()).getElementWidth();
    }
    else if (kind == HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      // A row group header is exactly as wide as its group part.
      totalWidth = ((CrosstabRowGroupPart) getParent()).getWidth();
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      // A row total header spans its own row group and every later one in the sibling list. With
      // group widths 40, 50 and 30, the total header of the second group is 50 + 30 = 80.
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalColumnTotalWidth = 0;
      for (int i = index; i < children.size(); i++)
      {
        final CrosstabRowGroupPart c = (CrosstabRowGroupPart) children.get(i);
        totalColumnTotalWidth += c.getWidth();
      }
      totalWidth = totalColumnTotalWidth;
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      // A column total header takes the width of the column total cell keyed by its own group's
      // name. That cell is found through the crosstab node three levels up: group node, groups
      // node, crosstab.
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      String totalNodeKey;
      if (index == children.size())
      {
        totalNodeKey = null; // for grand total, use null
      }
      else
      {
        totalNodeKey = ((ColumnGroupNode) children.get(index)).getName2();
      }

      final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();
      final CrosstabCellNode totalNode = crosstabNode.findColumnTotalNode(totalNodeKey);
      // findColumnTotalNode must return a node for the key, since its model is read at once.
      final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
      totalWidth = totalCell.getWidth();
    }
    else if (kind == HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      // A column group header adds the widths of the total cells for each later group plus the one
      // reached with the null key. For groups A, B, C, the header of A sums the totals of B, C and
      // null, while the header of C sums only the null one.
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalHeaderWidth = 0;
      for (int i = index; i < children.size(); i++)
      {
        // Each step looks one group ahead, and past the last group the key becomes null.
        final int totalIndex = i + 1;
        String totalNodeKey;
        if (totalIndex == children.size())
        {
          totalNodeKey = null; // for grand total, use null
        }
        else
        {
          totalNodeKey = ((ColumnGroupNode) children.get(totalIndex)).getName2();
        }
        final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();

        final CrosstabCellNode totalNode = crosstabNode.findColumnTotalNode(totalNodeKey);
        final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
        // The width is an Integer that is unboxed here, so every total cell looked up needs a
        // width set.
        final Integer width = totalCell.getWidth();
        totalHeaderWidth += width.intValue();
      }
      totalWidth = totalHeaderWidth;
    }
    else if (kind != CELL_KIND)
    {
      // This is reached by a header or total header whose parent is neither a row group part nor a
      // column group node, or by a kind outside the five codes.
      throw new IllegalStateException("Unhandled cell type: " + kind);
    }
    else
    {
      // A detail cell uses its own stored width. A cell carrying a row total group instead takes
      // the width of the column total node for its column total group, so it always matches that
      // cell.
      JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getRowTotalGroup() != null)
      {
        // this is detail x total, width is same as that of total header cell
        final CrosstabCellNode colHead =
            ((CrosstabNode) getParent()).findColumnTotalNode(cell.getColumnTotalGroup());
        cell = (JRCrosstabCell) colHead.getModel();
      }
      totalWidth = cell.getWidth();
    }

    // Padding is subtracted last, so paddings larger than the outer width give a negative result.
    return totalWidth - horizontalPaddings;
  }

  public final int getAreaHeight()
  {
    // Vertical counterpart of getAreaWidth with the roles of row and column groups swapped: outer
    // height minus top and bottom padding, where null paddings count as 0.
    final JRLineBox box = getLineBox();
    int verticalPaddings = 0;
    if (box != null)
    {
      final int top;
      final int bottom;
      if (box.getTopPadding() == null)
      {
        top = 0;
      }
      else
      {
        top = box.getTopPadding().intValue();
      }
      if (box.getBottomPadding() == null)
      {
        bottom = 0;
      }
      else
      {
        bottom = box.getBottomPadding().intValue();
      }
      verticalPaddings = top + bottom;
    }

    final int totalHeight;
    // The corner spans all column group header rows. It is 30 high when there are no column
    // groups, otherwise the sum of their heights.
    if (kind == DETAIL_INDEX_UNUSED)
    {
      final CrosstabNode node = (CrosstabNode) getParent();
      if (node.getColumnGroupCount() == 0)
      {
        totalHeight = 30;
      }
      else
      {
        final List children = node.getColumnGroupsNode().getChildren();
        int size = 0;
        for (int i = 0; i < children.size(); i++)
        {
          final ColumnGroupNode columnGroupNode =
              (ColumnGroupNode) children.get(i);
          size += columnGroupNode.getHeight();
        }
        totalHeight = size;
      }
    }
    else if (kind == NO_DATA_KIND)
    {
      // The when-no-data cell covers the whole height of the crosstab element.
      totalHeight = ((CrosstabNode) getParent()).getElementHeight();
    }
    else if (kind == HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      // A column group header is exactly as high as its group node.
      totalHeight = ((ColumnGroupNode) getParent()).getHeight();
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      // A column total header spans its own group and every later column group. With heights 20,
      // 25 and 15, the second group's total header is 25 + 15 = 40.
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalColumnTotalHeight = 0;
      for (int i = index; i < children.size(); i++)
      {
        final ColumnGroupNode c = (ColumnGroupNode) children.get(i);
        totalColumnTotalHeight += c.getHeight();
      }
      totalHeight = totalColumnTotalHeight;
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      // A row total header takes the height of the row total cell keyed by its own group's name.
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      String totalNodeKey;
      if (index == children.size())
      {
        totalNodeKey = null; // for grand total, use null
      }
      else
      {
        totalNodeKey = ((CrosstabRowGroupPart) children.get(index)).getName2();
      }

      final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();
      final CrosstabCellNode totalNode = crosstabNode.findRowTotalNode(totalNodeKey);
      final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
      totalHeight = totalCell.getHeight();
    }
    else if (kind == HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      // A row group header adds the heights of the row total cells for each later group and for
      // the null key, mirroring the column header width sum.
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalHeaderHeight = 0;
      for (int i = index; i < children.size(); i++)
      {
        final int totalIndex = i + 1;
        String totalNodeKey;
        if (totalIndex == children.size())
        {
          totalNodeKey = null; // for grand total, use null
        }
        else
        {
          totalNodeKey = ((CrosstabRowGroupPart) children.get(totalIndex)).getName2();
        }
        final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();

        final CrosstabCellNode totalNode = crosstabNode.findRowTotalNode(totalNodeKey);
        final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
        // The height is an Integer that is unboxed here, so each row total cell looked up needs a
        // height set.
        final Integer height = totalCell.getHeight();
        totalHeaderHeight += height.intValue();
      }
      totalHeight = totalHeaderHeight;
    }
    else if (kind != CELL_KIND)
    {
      throw new IllegalStateException("Unhandled cell type: " + kind);
    }
    else
    {
      // A cell carrying a column total group takes the height of the row total node for its row
      // total group, instead of its own.
      JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getColumnTotalGroup() != null)
      {
        // this is detail x total, height is same as that of total header cell
        final CrosstabCellNode rowHead =
            ((CrosstabNode) getParent()).findRowTotalNode(cell.getRowTotalGroup());
        cell = (JRCrosstabCell) rowHead.getModel();
      }
      totalHeight = cell.getHeight();
    }

    return totalHeight - verticalPaddings;
  }

  /**
   * Sizes are recomputed from the model and parents on each call, so there is no per-node state to
   * drop.
   */
  @Override
  public final void invalidate()
  {
    // nothing to do here
  }

  @Override
  public final boolean isRemovable()
  {
    // Every cell node reports itself as not removable, whatever its kind.
    return false;
  }

  private boolean isCellContents()
  {
    return getModel() instanceof JRCellContents;
  }

  private JRCellContents getContents()
  {
    // Unifies both model shapes: bare contents are returned as they are, and a JRCrosstabCell
    // yields its contents. Every style, mode, background and box accessor in this class goes
    // through here.
    if (getModel() instanceof JRCellContents)
    {
      return (JRCellContents) getModel();
    }
    return ((JRCrosstabCell) getModel()).getContents();
  }

  @Override
  public final boolean acceptsChild(final DesignNode child)
  {
    // Accepts only children that are ElementModel. Bands, charts, nested crosstabs, subreports,
    // other crosstab cells and break parts are excluded, and any non-ElementModel child is
    // rejected.
    return (child instanceof ElementModel
            && !(child instanceof BandNode)
            && !(child instanceof ChartElement)
            && !(child instanceof CrosstabNode)
            && !(child instanceof SubreportElement)
            && !(child instanceof CrosstabCellNode)
            && !(child instanceof BreakPart));
  }

  /**
   * Integer.MIN_VALUE is the "not set" marker that getWidth and getHeight also report. The
   * setters are called by reflection, with an int parameter type.
   */
  final void resetSizes()
  {
    // The casts require design-time contents, so a JRCellContents that is not a
    // JRDesignCellContents throws ClassCastException.
    final JRDesignCellContents dstCells = (JRDesignCellContents) getContents();
    // The setter is looked up with the primitive int parameter type, and the Integer holding
    // Integer.MIN_VALUE is passed as its argument.
    Reflection.invokeMethod(
      dstCells, "setWidth", new Class[]{ int.class },
      new Object[]{ new Integer(Integer.MIN_VALUE) });
    final JRDesignCellContents dstCells2 = (JRDesignCellContents) getContents();
    Reflection.invokeMethod(
      dstCells2, "setHeight", new Class[]{ int.class },
      new Object[]{ new Integer(Integer.MIN_VALUE) });
  }

  @Override
  public final void setController(final ReportDesign controller)
  {
    // The superclass is set up first. The style check then uses the styles node of the controller
    // passed in.
    super.setController(controller);
    // drop a style that the report does not define
    final JRDesignCellContents model = (JRDesignCellContents) getContents();
    // A null style is left alone. Only a style object that findWrapper cannot match is cleared,
    // and any style name reference on the contents stays untouched.
    final JRStyle style = model.getStyle();
    if (style != null)
    {
      final StylesNode styles = controller.getStylesNode();
      if (styles.findWrapper(style) == null)
      {
        model.setStyle(null);
      }
    }
  }

  /**
   * Shared by all cell nodes. It is built on the first request and never cleared in this class, so
   * every cell shows the same descriptor array.
   */
  private static IPropertyDescriptor[] propertyDescriptors;
  /**
   * These ids are used by the descriptors, by the get, set and reset property methods, and as the
   * names of the change events.
   */
  private static String BOX_PROPERTY = "box";
  private static String BACKCOLOR_PROPERTY = "backcolor";
  private static String MODE_PROPERTY = "mode";
  /**
   * Combo index 0 and 1 correspond to mode bytes 1 and 2 in getPropertyValue and setPropertyValue.
   */
  private static String[] MODE_OPTIONS = { "Opaque", "Transparent" };
  private static String STYLE_PROPERTY = "style";
  private static String WIDTH_PROPERTY = "width";
  private static String HEIGHT_PROPERTY = "height";

  @Override
  public final IPropertyDescriptor[] getPropertyDescriptors()
  {
    // Built once on the first call and then returned for every instance.
    if (propertyDescriptors == null)
    {
      propertyDescriptors = createPropertyDescriptors();
    }
    return propertyDescriptors;
  }

  @Override
  protected final void collectPropertyDescriptors(final List list)
  {
    PropertyDescriptor descriptor = null;

    // All six descriptors go into the Cell category. Their ids must match the ones the property
    // getters and setters below test.
    descriptor = new BoxPropertyDescriptor(BOX_PROPERTY, "Box");
    descriptor.setDescription("Cell box properties such as border, border color and padding");
    descriptor.setCategory("Cell");
    list.add(descriptor);
    descriptor = new ColorPropertyDescriptor(BACKCOLOR_PROPERTY, "Background");
    descriptor.setDescription("Background color to use when drawing the cell");
    descriptor.setLabelProvider(new RGBLabelProvider());
    descriptor.setCategory("Cell");
    list.add(descriptor);
    descriptor = new ComboBoxPropertyDescriptor(MODE_PROPERTY, "Mode", MODE_OPTIONS);
    descriptor.setDescription("Specifies whether the background of the element is transparent or opaque");
    descriptor.setCategory("Cell");
    // The label provider gets the same options array as the combo, so an index and its label stay
    // in step.
    descriptor.setLabelProvider(new StringArrayLabelProvider2(MODE_OPTIONS));
    list.add(descriptor);

    descriptor = new StyleNameDescriptor(STYLE_PROPERTY, "Style");
    descriptor.setDescription("Name of the report level style to use as base style");
    descriptor.setCategory("Cell");
    list.add(descriptor);

    // Width and height are shown as unit strings by getPropertyValue and parsed back in
    // setPropertyValue.
    descriptor = new IntegerPropertyDescriptor(WIDTH_PROPERTY, "Width", new Integer(0));
    descriptor.setDescription("Specifies the width of the cell");
    descriptor.setCategory("Cell");
    list.add(descriptor);
    descriptor = new IntegerPropertyDescriptor(HEIGHT_PROPERTY, "Height", new Integer(0));
    descriptor.setDescription("Specifies the height of the cell");
    descriptor.setCategory("Cell");
    list.add(descriptor);
  }

  @Override
  public final Object getPropertyValue(final Object name)
  {
    // Each value is converted to what its descriptor edits: the box object, an SWT RGB, a combo
    // index, a style name or a unit string.
    if (BOX_PROPERTY.equals(name))
    {
      return getLineBox();
    }
    else if (BACKCOLOR_PROPERTY.equals(name))
    {
      // getBackcolor reports white when no color is set, so the editor shows white rather than an
      // empty value.
      return PropertyValues.toRGB(getBackcolor());
    }
    else if (MODE_PROPERTY.equals(name))
    {
      // Mode byte to combo index: 1 (opaque, also the unset default) gives 0, and 2 gives 1.
      return new Integer(getMode() - 1);
    }
    else if (STYLE_PROPERTY.equals(name))
    {
      final String styleName = getStyleName();
      // A missing style becomes the empty string, and setPropertyValue turns it back through
      // emptyToNull.
      return PropertyValues.nullToEmpty(styleName);
    }
    else if (WIDTH_PROPERTY.equals(name))
    {
      final int width = getWidth();
      // Integer.MIN_VALUE marks a size that is derived rather than stored, such as a cell with a
      // row total group, and shows as an empty field.
      if (width == Integer.MIN_VALUE)
      {
        return "";
      }
      else
      {
        // A stored size is formatted through the report's getUnitsName.
        return getReport().getUnitsName(width);
      }
    }
    else if (HEIGHT_PROPERTY.equals(name))
    {
      final int height = getHeight();
      if (height == Integer.MIN_VALUE)
      {
        return "";
      }
      else
      {
        return getReport().getUnitsName(height);
      }
    }
    else
    {
      return super.getPropertyValue(name);
    }
  }

  @Override
  public final void setPropertyValue(final Object name, final Object value)
  {
    if (BOX_PROPERTY.equals(name))
    {
      // The edited box is copied into the existing box by setLineBox.
      setLineBox((JRLineBox) value);
    }
    else if (BACKCOLOR_PROPERTY.equals(name))
    {
      // The RGB from the color editor is turned back into an AWT Color.
      setBackcolor(PropertyValues.toColor((RGB) value));
    }
    else if (MODE_PROPERTY.equals(name))
    {
      // Combo index to mode byte: index 0 gives 1 and index 1 gives 2.
      setMode((byte) (((Integer) value).intValue() + 1));
    }
    else if (STYLE_PROPERTY.equals(name))
    {
      // An empty name from the editor becomes null, which setStyleName stores as no style.
      final String styleName = PropertyValues.emptyToNull((String) value);
      setStyleName(styleName);
    }
    if (WIDTH_PROPERTY.equals(name))
    {
      // The edited text is turned into an int by the report's findUnitsIndex and handed to
      // setWidth, which ignores it for derived widths.
      final int units = getReport().findUnitsIndex((String) value);
      setWidth(units);
    }
    if (HEIGHT_PROPERTY.equals(name))
    {
      final int units = getReport().findUnitsIndex((String) value);
      setHeight(units);
      // Height edits return here, after setHeight, without reaching super.setPropertyValue.
      return;
    }
    super.setPropertyValue(name, value);
  }

  @Override
  public final void resetPropertyValue(final Object name)
  {
    if (BOX_PROPERTY.equals(name))
    {
      // Box, background and mode reset to unset here. Every other property falls through to the
      // superclass.
      setLineBox((JRLineBox) null);
    }
    else if (BACKCOLOR_PROPERTY.equals(name))
    {
      // With no color stored, getBackcolor reports white again.
      setBackcolor(null);
    }
    else if (MODE_PROPERTY.equals(name))
    {
      // With the mode cleared, getMode reports opaque (1).
      clearMode();
    }
    else
    {
      super.resetPropertyValue(name);
    }
  }

  public final JRLineBox getLineBox()
  {
    // The box belongs to the cell contents, and getAreaWidth and getAreaHeight read their paddings
    // from it.
    return getContents().getLineBox();
  }

  public final void setLineBox(final JRLineBox box)
  {
    // The edited box is passed with the contents' current box to JRDesignCopier, and no new box is
    // set on the contents here. The event names null as the old value, so PropertyChangeSupport
    // always sends it.
    JRDesignCopier.copyLineBoxProperties(box, getLineBox());
    propertyChangeSupport.firePropertyChange(BOX_PROPERTY, null, box);
  }

  private void setBackcolor(final Color backcolor)
  {
    // The old value comes from getBackcolor, so an unset color counts as white. Setting
    // Color.white on such a cell gives equal old and new values, and PropertyChangeSupport then
    // sends no event.
    final Color old = getBackcolor();
    ((JRDesignCellContents) getContents()).setBackcolor(backcolor);
    propertyChangeSupport.firePropertyChange(BACKCOLOR_PROPERTY, old, backcolor);
  }

  public final Color getBackcolor()
  {
    // An unset background reads as white, both for display and for change events.
    final Color c = getContents().getBackcolor();
    if (c == null)
    {
      return Color.white;
    }
    else
    {
      return c;
    }
  }

  private void setMode(final byte mode)
  {
    // The old value comes from getMode, so an unset mode counts as 1. Setting 1 on an unset cell
    // gives equal values and fires no event.
    final byte oldMode = getMode();
    ((JRDesignCellContents) getContents()).setMode(new Byte(mode));
    // The bytes are autoboxed, so the event carries Byte values, the same as clearMode.
    propertyChangeSupport.firePropertyChange(MODE_PROPERTY, oldMode, mode);
  }

  private void clearMode()
  {
    final byte oldMode = getMode();
    ((JRDesignCellContents) getContents()).setMode(null);
    // The new value is null, so this event is sent even when the mode was already unset.
    propertyChangeSupport.firePropertyChange(MODE_PROPERTY, new Byte(oldMode), null);
  }

  public final byte getMode()
  {
    // The contents store the mode as a nullable Byte, and callers always get a plain byte.
    final Byte mode = getContents().getMode();
    if (mode == null)
    {
      // opaque when no mode is set
      return 1;
    }
    else
    {
      return mode.byteValue();
    }
  }

  private void setStyle(final JRStyle style)
  {
    final JRStyle oldStyle = getContents().getStyle();
    ((JRDesignCellContents) getContents()).setStyle(style);
    propertyChangeSupport.firePropertyChange(STYLE_PROPERTY, oldStyle, style);
  }

  private JRStyle getStyle()
  {
    return getContents().getStyle();
  }

  private String getStyleName()
  {
    // A resolved style object wins. Otherwise the unresolved name reference is reported, which is
    // null when neither is set.
    final JRCellContents cellContents = getContents();
    if (cellContents.getStyle() != null)
    {
      return cellContents.getStyle().getName();
    }
    else
    {
      return cellContents.getStyleNameReference();
    }
  }

  private void setStyleName(final String styleName)
  {
    // Resolves the name against the report's styles. A match stores the style object and clears
    // the name reference. No match stores only the name, so a name with no style defined in the
    // report is still kept on the contents.
    final String oldName = getStyleName();
    final StylesNode reportStyles = getReport().getStylesNode();
    final ReportStyle style = reportStyles.findByName(styleName);
    if (style != null)
    {
      final JRStyle jrStyle = (JRStyle) style.getModel();
      ((JRDesignCellContents) getContents()).setStyle(jrStyle);
      ((JRDesignCellContents) getContents()).setStyleNameReference(null);
    }
    else
    {
      ((JRDesignCellContents) getContents()).setStyle(null);
      ((JRDesignCellContents) getContents()).setStyleNameReference(styleName);
    }
    // The event carries style names, not JRStyle objects.
    propertyChangeSupport.firePropertyChange(STYLE_PROPERTY, oldName, styleName);
  }

  public final int getHeight()
  {
    // Reports height as a property, or Integer.MIN_VALUE where it is derived. The corner gives 30
    // with no column groups, the when-no-data cell gives the element height and a column group
    // header gives its group's height. Other bare contents give MIN_VALUE. A crosstab cell gives
    // its own height unless it carries a column total group.
    if (kind == DETAIL_INDEX_UNUSED)
    {
      final CrosstabNode node = (CrosstabNode) getParent();
      if (node.getColumnGroupCount() == 0)
      {
        return 30;
      }
      else
      {
        return Integer.MIN_VALUE;
      }
    }
    else if (kind == NO_DATA_KIND)
    {
      return ((CrosstabNode) getParent()).getElementHeight();
    }
    else if (kind == HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      return ((ColumnGroupNode) getParent()).getHeight();
    }
    else if (getModel() instanceof JRCellContents)
    {
      return Integer.MIN_VALUE;
    }
    else
    {
      final JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getColumnTotalGroup() != null)
      {
        // if this is a combined cell, then its size is dependent on the
        // parent groups, so it is not a property
        return Integer.MIN_VALUE;
      }

      // A crosstab cell with no height stored also reports Integer.MIN_VALUE.
      final Integer val = cell.getHeight();
      if (val == null)
      {
        return Integer.MIN_VALUE;
      }
      else
      {
        return val.intValue();
      }
    }
  }

  /**
   * Changes go to whichever object owns the height. For the corner cell, and for cells that
   * getHeight reports as derived, the change is silently ignored. The layout is refreshed in
   * every case.
   */
  public final void setHeight(final int n)
  {
    if (kind == DETAIL_INDEX_UNUSED)
    {
      // not settable for the crosstab header cell
    }
    else if (kind == NO_DATA_KIND)
    {
      ((CrosstabNode) getParent()).setElementHeight(n);
    }
    else if (kind == HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      ((ColumnGroupNode) getParent()).setHeight(n);
    }
    else if (!(getModel() instanceof JRCellContents))
    {
      // if this is a combined cell, then its size is dependent on the
      // parent groups, so it is not a property
      final JRCrosstabCell cell = (JRCrosstabCell) getModel();
      // Only cells without a column total group store a height. For the others getHeight reports
      // Integer.MIN_VALUE and the value is dropped.
      if (cell.getColumnTotalGroup() == null)
      {
        // Writing needs the design-time cell class. The event carries Integer values, and the old
        // one may be null.
        final JRDesignCrosstabCell writable = (JRDesignCrosstabCell) cell;
        final Integer oldValue = writable.getHeight();
        final Integer newValue = new Integer(n);
        writable.setHeight(newValue);
        propertyChangeSupport.firePropertyChange(HEIGHT_PROPERTY, oldValue, newValue);
      }
    }
    // Runs after every branch, including the ones that ignore the value, so listeners of the
    // crosstab node hear of a children change after any size edit.
    getCrosstabNode().fireChildrenChanged();
  }

  /**
   * The horizontal counterpart of getHeight. Row total cells return Integer.MIN_VALUE, because
   * their width comes from the matching column total cell.
   */
  public final int getWidth()
  {
    // The corner gives 60 with no row groups and Integer.MIN_VALUE otherwise. The when-no-data
    // cell gives the element width and a row group header gives its part's width. Any other bare
    // contents give MIN_VALUE.
    if (kind == DETAIL_INDEX_UNUSED)
    {
      final CrosstabNode node = (CrosstabNode) getParent();
      if (node.getRowGroupCount() == 0)
      {
        return 60;
      }
      else
      {
        return Integer.MIN_VALUE;
      }
    }
    else if (kind == NO_DATA_KIND)
    {
      return ((CrosstabNode) getParent()).getElementWidth();
    }
    else if (kind == HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      return ((CrosstabRowGroupPart) getParent()).getWidth();
    }
    else if (getModel() instanceof JRCellContents)
    {
      return Integer.MIN_VALUE;
    }
    else
    {
      final JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getRowTotalGroup() != null)
      {
        // if this is a combined cell, then its size is dependent on the
        // parent groups, so it is not a property
        return Integer.MIN_VALUE;
      }

      // A crosstab cell with no width stored also reports Integer.MIN_VALUE.
      final Integer val = cell.getWidth();
      if (val == null)
      {
        return Integer.MIN_VALUE;
      }
      else
      {
        return val.intValue();
      }
    }
  }

  /**
   * The horizontal counterpart of setHeight. Only detail-column cells store their own width.
   */
  public final void setWidth(final int n)
  {
    if (kind == DETAIL_INDEX_UNUSED)
    {
      // not settable for the crosstab header cell
    }
    else if (kind == NO_DATA_KIND)
    {
      ((CrosstabNode) getParent()).setElementWidth(n);
    }
    else if (kind == HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      ((CrosstabRowGroupPart) getParent()).setWidth(n);
    }
    else if (!(getModel() instanceof JRCellContents))
    {
      // if this is a combined cell, then its size is dependent on the
      // parent groups, so it is not a property
      final JRCrosstabCell cell = (JRCrosstabCell) getModel();
      // Cells with a row total group keep no width of their own, so the value is dropped for them.
      if (cell.getRowTotalGroup() == null)
      {
        final JRDesignCrosstabCell writable = (JRDesignCrosstabCell) cell;
        final Integer oldValue = writable.getWidth();
        final Integer newValue = new Integer(n);
        writable.setWidth(newValue);
        propertyChangeSupport.firePropertyChange(WIDTH_PROPERTY, oldValue, newValue);
      }
    }
    // Runs whichever branch was taken, as in setHeight.
    getCrosstabNode().fireChildrenChanged();
  }

  public final CrosstabCellNode getNextCell()
  {
    // Maps a cell to a related cell along the horizontal layout. The corner and a row total header
    // map to the header cell of the last row group. A cell under a column group node maps to a
    // column total node. A cell with a row total group maps to the column total node for its
    // column total group. Every other cell maps to itself.
    if (kind == DETAIL_INDEX_UNUSED)
    {
      // Needs at least one row group. With none, index -1 makes get throw
      // IndexOutOfBoundsException.
      final List groupRows =
          ((CrosstabNode) getParent()).getRowGroupsNode().getChildren();
      return ((CrosstabRowGroupPart) groupRows.get(groupRows.size() - 1)).getHeaderCell();
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      final List groupRows = getParent().getParent().getChildren();
      return ((CrosstabRowGroupPart) groupRows.get(groupRows.size() - 1)).getHeaderCell();
    }
    else if (getParent() instanceof ColumnGroupNode)
    {
      final List groupSiblings = getParent().getParent().getChildren();

      final int index = groupSiblings.indexOf(getParent());
      // a header cell maps to the total of the next group,
      // a total header to the total of its own group
      final int totalIndex;
      if (kind == HEADER_KIND)
      {
        // For column groups A, B, C, the header of A maps to the total node of B and the header of
        // C to the null-key node, while the total header of B maps to B's own total.
        totalIndex = index + 1;
      }
      else
      {
        totalIndex = index;
      }
      String totalNodeKey;
      if (totalIndex == groupSiblings.size())
      {
        totalNodeKey = null; // for grand total, use null
      }
      else
      {
        totalNodeKey = ((ColumnGroupNode) groupSiblings.get(totalIndex)).getName2();
      }

      // The crosstab node is three levels up: group node, groups node, crosstab.
      return ((CrosstabNode) getParent().getParent().getParent())
          .findColumnTotalNode(totalNodeKey);
    }
    else if (kind == CELL_KIND && ((JRCrosstabCell) getModel()).getRowTotalGroup() != null)
    {
      // This is the same lookup getAreaWidth uses for such a cell's width, so the result is the
      // cell whose width it shares.
      return ((CrosstabNode) getParent())
          .findColumnTotalNode(((JRCrosstabCell) getModel()).getColumnTotalGroup());
    }
    else
    {
      return this;
    }
  }

  public final CrosstabCellNode getNextCellDown()
  {
    // Vertical counterpart of getNextCell. Column groups serve the corner and column total
    // headers, and row total nodes serve the row group cells.
    if (kind == DETAIL_INDEX_UNUSED)
    {
      // Needs at least one column group. With none, index -1 makes get throw
      // IndexOutOfBoundsException.
      final List groupColumns =
          ((CrosstabNode) getParent()).getColumnGroupsNode().getChildren();
      return ((ColumnGroupNode) groupColumns.get(groupColumns.size() - 1)).getHeaderCell();
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      final List groupColumns = getParent().getParent().getChildren();
      return ((ColumnGroupNode) groupColumns.get(groupColumns.size() - 1)).getHeaderCell();
    }
    else if (getParent() instanceof CrosstabRowGroupPart)
    {
      final List groupSiblings = getParent().getParent().getChildren();

      final int index = groupSiblings.indexOf(getParent());
      // a header cell maps to the total of the next group,
      // a total header to the total of its own group
      final int totalIndex;
      if (kind == HEADER_KIND)
      {
        // For row groups X, Y, the header of X maps to Y's total node, the header of Y to the
        // null-key node, and Y's total header to its own total.
        totalIndex = index + 1;
      }
      else
      {
        totalIndex = index;
      }
      String totalNodeKey;
      if (totalIndex == groupSiblings.size())
      {
        totalNodeKey = null; // for grand total, use null
      }
      else
      {
        totalNodeKey = ((CrosstabRowGroupPart) groupSiblings.get(totalIndex)).getName2();
      }

      return ((CrosstabNode) getParent().getParent().getParent())
          .findRowTotalNode(totalNodeKey);
    }
    else if (kind == CELL_KIND && ((JRCrosstabCell) getModel()).getColumnTotalGroup() != null)
    {
      // This matches the height source getAreaHeight uses for a cell with a column total group.
      return ((CrosstabNode) getParent())
          .findRowTotalNode(((JRCrosstabCell) getModel()).getRowTotalGroup());
    }
    else
    {
      return this;
    }
  }

  private int computeHeight()
  {
    // Outer height using the same kind and parent rules as getAreaHeight, but with no padding
    // subtracted. A 40-unit cell with paddings 2 and 3 gives 40 here and 35 from getAreaHeight.
    final int totalHeight;
    if (kind == DETAIL_INDEX_UNUSED)
    {
      final CrosstabNode node = (CrosstabNode) getParent();
      if (node.getColumnGroupCount() == 0)
      {
        totalHeight = 30;
      }
      else
      {
        final List children = node.getColumnGroupsNode().getChildren();
        int size = 0;
        for (int i = 0; i < children.size(); i++)
        {
          final ColumnGroupNode columnGroupNode =
              (ColumnGroupNode) children.get(i);
          size += columnGroupNode.getHeight();
        }
        totalHeight = size;
      }
    }
    else if (kind == NO_DATA_KIND)
    {
      totalHeight = ((CrosstabNode) getParent()).getElementHeight();
    }
    else if (kind == HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      totalHeight = ((ColumnGroupNode) getParent()).getHeight();
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalColumnTotalHeight = 0;
      for (int i = index; i < children.size(); i++)
      {
        final ColumnGroupNode c = (ColumnGroupNode) children.get(i);
        totalColumnTotalHeight += c.getHeight();
      }
      totalHeight = totalColumnTotalHeight;
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      String totalNodeKey;
      if (index == children.size())
      {
        totalNodeKey = null; // for grand total, use null
      }
      else
      {
        totalNodeKey = ((CrosstabRowGroupPart) children.get(index)).getName2();
      }

      final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();
      final CrosstabCellNode totalNode = crosstabNode.findRowTotalNode(totalNodeKey);
      final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
      // Unboxes the total cell's Integer height, so that cell must have a height set.
      totalHeight = totalCell.getHeight();
    }
    else if (kind == HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalHeaderHeight = 0;
      for (int i = index; i < children.size(); i++)
      {
        final int totalIndex = i + 1;
        String totalNodeKey;
        if (totalIndex == children.size())
        {
          totalNodeKey = null; // for grand total, use null
        }
        else
        {
          totalNodeKey = ((CrosstabRowGroupPart) children.get(totalIndex)).getName2();
        }
        final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();

        final CrosstabCellNode totalNode = crosstabNode.findRowTotalNode(totalNodeKey);
        final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
        final Integer height = totalCell.getHeight();
        totalHeaderHeight += height.intValue();
      }
      totalHeight = totalHeaderHeight;
    }
    else if (kind != CELL_KIND)
    {
      // The same unhandled combinations as in getAreaHeight throw here.
      throw new IllegalStateException("Unhandled cell type: " + kind);
    }
    else
    {
      // A cell with a column total group borrows the row total node's height.
      JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getColumnTotalGroup() != null)
      {
        // this is detail x total, height is same as that of total header cell
        final CrosstabCellNode rowHead =
            ((CrosstabNode) getParent()).findRowTotalNode(cell.getRowTotalGroup());
        cell = (JRCrosstabCell) rowHead.getModel();
      }
      totalHeight = cell.getHeight();
    }
    return totalHeight;
  }

  private int computeWidth()
  {
    // Padding-free outer width that mirrors getAreaWidth branch for branch. A corner over row
    // groups of widths 40 and 50 gives 90.
    final int totalWidth;
    if (kind == DETAIL_INDEX_UNUSED)
    {
      final CrosstabNode node = (CrosstabNode) getParent();
      if (node.getRowGroupCount() == 0)
      {
        totalWidth = 60;
      }
      else
      {
        final List children = node.getRowGroupsNode().getChildren();
        int size = 0;
        for (int i = 0; i < children.size(); i++)
        {
          final CrosstabRowGroupPart rowGroupNode =
              (CrosstabRowGroupPart) children.get(i);
          size += rowGroupNode.getWidth();
        }
        totalWidth = size;
      }
    }
    else if (kind == NO_DATA_KIND)
    {
      totalWidth = ((CrosstabNode) getParent()).getElementWidth();
    }
    else if (kind == HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      totalWidth = ((CrosstabRowGroupPart) getParent()).getWidth();
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof CrosstabRowGroupPart)
    {
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalColumnTotalWidth = 0;
      for (int i = index; i < children.size(); i++)
      {
        final CrosstabRowGroupPart c = (CrosstabRowGroupPart) children.get(i);
        totalColumnTotalWidth += c.getWidth();
      }
      totalWidth = totalColumnTotalWidth;
    }
    else if (kind == TOTAL_HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      String totalNodeKey;
      if (index == children.size())
      {
        totalNodeKey = null; // for grand total, use null
      }
      else
      {
        totalNodeKey = ((ColumnGroupNode) children.get(index)).getName2();
      }

      final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();
      final CrosstabCellNode totalNode = crosstabNode.findColumnTotalNode(totalNodeKey);
      final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
      // Unboxes the total cell's Integer width, so the column total cell for the key must have a
      // width set.
      totalWidth = totalCell.getWidth();
    }
    else if (kind == HEADER_KIND && getParent() instanceof ColumnGroupNode)
    {
      final List children = getParent().getParent().getChildren();
      final int index = children.indexOf(getParent());
      int totalHeaderWidth = 0;
      // The header of the first of three column groups sums the widths of the totals for the
      // second group, the third group and the null key.
      for (int i = index; i < children.size(); i++)
      {
        final int totalIndex = i + 1;
        String totalNodeKey;
        if (totalIndex == children.size())
        {
          totalNodeKey = null; // for grand total, use null
        }
        else
        {
          totalNodeKey = ((ColumnGroupNode) children.get(totalIndex)).getName2();
        }
        final CrosstabNode crosstabNode = (CrosstabNode) getParent().getParent().getParent();

        final CrosstabCellNode totalNode = crosstabNode.findColumnTotalNode(totalNodeKey);
        final JRCrosstabCell totalCell = (JRCrosstabCell) totalNode.getModel();
        final Integer width = totalCell.getWidth();
        totalHeaderWidth += width.intValue();
      }
      totalWidth = totalHeaderWidth;
    }
    else if (kind != CELL_KIND)
    {
      throw new IllegalStateException("Unhandled cell type: " + kind);
    }
    else
    {
      // A cell with a row total group borrows the column total node's width.
      JRCrosstabCell cell = (JRCrosstabCell) getModel();
      if (cell.getRowTotalGroup() != null)
      {
        // this is detail x total, width is same as that of total header cell
        final CrosstabCellNode colHead =
            ((CrosstabNode) getParent()).findColumnTotalNode(cell.getColumnTotalGroup());
        cell = (JRCrosstabCell) colHead.getModel();
      }
      totalWidth = cell.getWidth();
    }
    return totalWidth;
  }

}
