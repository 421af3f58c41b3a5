/*
 * Workbench action that adds one kind of band to the single selected edit part. The band type
 * picks the action id, the label and the creation factory. Enabling checks whether the selected
 * model lacks that band. Running asks the selected part for a command, executes it, and selects
 * the new model in the editor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class CreateBandAction extends SelectionAction {

	public static final String BACKGROUND_ID = "com.elsanex.designer.createBackground";
	public static final String TITLE_ID = "com.elsanex.designer.createTitle";
	public static final String PAGE_HEADER_ID = "com.elsanex.designer.createPageHeader";
	public static final String COLUMN_HEADER_ID = "com.elsanex.designer.createColumnHeader";
	public static final String DETAIL_ID = "com.elsanex.designer.createDetail";
	public static final String COLUMN_FOOTER_ID = "com.elsanex.designer.createColumnFooter";
	public static final String PAGE_FOOTER_ID = "com.elsanex.designer.createPageFooter";
	public static final String LAST_PAGE_FOOTER_ID = "com.elsanex.designer.createLastPageFooter";
	public static final String SUMMARY_ID = "com.elsanex.designer.createSummary";
	public static final String GROUP_HEADER_ID = "com.elsanex.designer.createGroupHeader";
	public static final String GROUP_FOOTER_ID = "com.elsanex.designer.createGroupFooter";
	public static final String NO_DATA_ID = "com.elsanex.designer.createNoData";

	/**
	 * Indexed by band type, so its order must match the band type numbers and BandPart.BAND_NAMES.
	 */
	private static final String[] BAND_IDS = new String[] {
		BACKGROUND_ID, TITLE_ID, PAGE_HEADER_ID, COLUMN_HEADER_ID,
		DETAIL_ID, COLUMN_FOOTER_ID, PAGE_FOOTER_ID, LAST_PAGE_FOOTER_ID,
		SUMMARY_ID, GROUP_HEADER_ID, GROUP_FOOTER_ID, NO_DATA_ID
	};

	private int bandType;
	private boolean isGroupSection;
	private ElementCreationFactory2 factory;

	public CreateBandAction(IWorkbenchPart part, int bandType) {
		super(part);
		this.bandType = bandType;
		// Band types 8 and 9 are added to GroupNode models; every other type is added to the
		// report designer model.
		isGroupSection = bandType == 8
				|| bandType == 9;
		factory = new ElementCreationFactory2(bandType);
		setId(BAND_IDS[bandType]);
		setText("Add " + BandPart.BAND_NAMES[bandType] + " band");
		setImageDescriptor(DesignerImages.ADD_BAND);
	}
	
	public boolean calculateEnabled() {
		List selObjects = getSelectedObjects();
		// Exactly one selection is required; empty, null or multiple selections disable the
		// action.
		if (selObjects == null || selObjects.isEmpty()
				|| selObjects.size() > 1) {
			return false;
		}
		Object selObject = selObjects.get(0);
		if (!(selObject instanceof EditPart)) {
			return false;
		}
		Object model = ((EditPart)selObject).getModel();
		if (isGroupSection) {
			// A group band needs a real group (isGroup) that does not have that band yet.
			return model instanceof GroupNode
					&& ((GroupNode)model).isGroup()
					&& !((GroupNode)model).hasBand(bandType);
		} else {
			return model instanceof JasperReportDesigner
					&& !((JasperReportDesigner)model).hasBand(bandType);
		}
	}

	public void run() {
		Command cmd = createCommand();
		execute(cmd);
		// After a reparent command, the child it created is selected in the editor; this assumes
		// the workbench part is a ReportEditor.
		if (cmd instanceof ReparentElementCommand) {
			ReparentElementCommand reparentCmd = (ReparentElementCommand)cmd;
			ReportEditor editor = (ReportEditor)getWorkbenchPart();
			editor.selectModel(reparentCmd.getChild());
		}
	}

	/**
	 * The selected part builds the command from a CreateRequest whose factory yields the band
	 * model, so the parent's edit policies decide what is created.
	 */
	private Command createCommand() {
		EditPart parent = (EditPart)getSelectedObjects().get(0);
		CreateRequest req = new CreateRequest();
		req.setFactory(factory);
		return parent.getCommand(req);
	}
	
}
