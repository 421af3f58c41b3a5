package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that adds one band of a fixed type to the selected report design or group. The type
 * number indexes both the action ID table and BandNode.BAND_NAMES.
 */
public final class CreateBandAction extends SelectionAction
{
  private static String backgroundActionId   = "com.elsanex.designer.createBackground";
  private static String titleActionId        = "com.elsanex.designer.createTitle";
  private static String pageHeaderActionId   = "com.elsanex.designer.createPageHeader";
  private static String columnHeaderActionId = "com.elsanex.designer.createColumnHeader";
  private static String detailActionId       = "com.elsanex.designer.createDetail";
  private static String columnFooterActionId = "com.elsanex.designer.createColumnFooter";
  private static String pageFooterActionId      = "com.elsanex.designer.createPageFooter";
  private static String lastPageFooterActionId  = "com.elsanex.designer.createLastPageFooter";
  private static String summaryActionId      = "com.elsanex.designer.createSummary";
  private static String groupHeaderActionId  = "com.elsanex.designer.createGroupHeader";
  private static String groupFooterActionId  = "com.elsanex.designer.createGroupFooter";
  private static String noDataActionId       = "com.elsanex.designer.createNoData";
  /**
   * Indexed by band type, so this order must match the band type numbers. Types 8 and 9 must stay
   * the group header and footer entries.
   */
  private static final String[] actionIds = 
  {
    "com.elsanex.designer.createBackground",
    "com.elsanex.designer.createTitle",
    "com.elsanex.designer.createPageHeader",
    "com.elsanex.designer.createColumnHeader",
    "com.elsanex.designer.createDetail",
    "com.elsanex.designer.createColumnFooter",
    "com.elsanex.designer.createPageFooter",
    "com.elsanex.designer.createSummary",
    "com.elsanex.designer.createGroupHeader",
    "com.elsanex.designer.createGroupFooter",
    "com.elsanex.designer.createLastPageFooter",
    "com.elsanex.designer.createNoData",
  };
  
  private int bandType;
  private boolean groupBand;
  private ElementTypeFactory factory;
  
  public CreateBandAction(IWorkbenchPart part, int bandType)
  {
    super(part);
    this.bandType = bandType;
    // Group bands (types 8 and 9) are added to a group model rather than to the
    // report design, which changes how calculateEnabled() checks the selection
    this.groupBand = bandType == 8 || bandType == 9;
    this.factory = new ElementTypeFactory(bandType);
    // A band type outside the table throws ArrayIndexOutOfBoundsException while the action is
    // being built.
    setId(actionIds[bandType]);
    setText("Add " + BandNode.BAND_NAMES[bandType] + " band");
    setImageDescriptor(DesignerImages.bandIcon);
  }

  /**
   * The checks run in order and each early return disables the action. Only a single selected
   * EditPart whose model accepts another band of this type passes.
   */
  protected boolean calculateEnabled()
  {
    List selection = getSelectedObjects();
    
    // Enabled only when exactly one node selected
    if (selection == null || selection.isEmpty() || selection.size() > 1)
    {
      return false;
    }
    // Enabled when exactly one node selected, and selected node supports adding bands, and
    // selected node does not already have a band of the same type
    Object selected = selection.get(0);
    if (selected instanceof EditPart == false)
    {
      return false;
    }
    Object model = ((EditPart)selected).getModel();
    // A group band is checked against a GroupModel. Every other band is checked against the
    // ReportDesign.
    if (groupBand)
    {
      // Currently selected node must be a model that can contain band elements 
      if (model instanceof GroupModel == false || 
          ((GroupModel)model).hasBandSupport() == false)
      {
        return false;
      }
      // The selected group must not have a band of the type to be added
      if (((GroupModel)model).hasBand(bandType))
      {
        return false;
      }
    }
    else
    {
      // Currently selected node must be a model that can contain band elements 
      if (model instanceof ReportDesign == false)
      {
        return false;
      }
      // The selected node must not have a band of the type to be added
      if (((ReportDesign)model).hasBand(bandType))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Only call this while calculateEnabled() is true. createCommand() assumes exactly one selected
   * EditPart.
   */
  public void run()
  {
    Command command = createCommand();
    execute(command);
    
    // The command may be null or of another type when the edit part does not handle the request.
    // In that case nothing is revealed.
    if (command instanceof InsertElementCommand)
    {
      // Let the editor reveal the newly added band
      ReportEditor editor = (ReportEditor)getWorkbenchPart();
      Object newBand = ((InsertElementCommand)command).getChild();
      editor.selectElement((DesignNode) newBand);
    }
  }

  /**
   * The factory makes the new band for the given type. The selected edit part turns the request
   * into a command.
   */
  private Command createCommand()
  {
    List selection = getSelectedObjects();
    EditPart node = (EditPart)selection.get(0);
    CreateRequest request = new CreateRequest();
    request.setFactory(factory);
    return node.getCommand(request);
  }
}
