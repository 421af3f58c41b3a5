package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that moves the selected element in Z order.
 */
public final class ZOrderAction extends SelectionAction
{
	private static String bringToFrontId = "com.elsanex.designer.bringToFront";
	private static String bringForwardId = "com.elsanex.designer.bringForward";
	private static String sendBackwardId = "com.elsanex.designer.sendBackward";
	private static String sendToBackId   = "com.elsanex.designer.sendToBack";

	// 0 = bring to front, 1 = bring forward, 2 = send backward, 3 = send to back
	private int direction;

	/**
	 * Creates a new instance of this action.
	 */
	public ZOrderAction( IWorkbenchPart part, int direction )
	{
		super( part );
		this.direction = direction;
		configure();
	}

	/**
	 * Configures this action by setting its action and id constants and setting its
	 * button image depending on the direction.
	 */
	private void configure()
	{
		// The direction values are 0 front, 1 forward, 2 backward and 3 back. Any other value
		// leaves the id and text unset.
		switch( direction )
		{
			case 0:
			{
				setId( "com.elsanex.designer.bringToFront" );
				setActionDefinitionId( "com.elsanex.designer.bringToFront" );
				setText( "Bring To Front" );
				setToolTipText( "Bring To Front" );
			}
			break;

			case 1:
			{
				setId( "com.elsanex.designer.bringForward" );
				setActionDefinitionId( "com.elsanex.designer.bringForward" );
				setText( "Bring Forward" );
				setToolTipText( "Bring Forward" );
				setImageDescriptor( DesignerImages.bringForwardIcon );
				setDisabledImageDescriptor( DesignerImages.bringForwardDisabledIcon );
			}
			break;

			case 2:
			{
				setId( "com.elsanex.designer.sendBackward" );
				setActionDefinitionId( "com.elsanex.designer.sendBackward" );
				setText( "Send Backward" );
				setToolTipText( "Send Backward" );
				setImageDescriptor( DesignerImages.sendBackwardIcon );
				setDisabledImageDescriptor( DesignerImages.sendBackwardDisabledIcon );
			}
			break;

			case 3:
			{
				setId( "com.elsanex.designer.sendToBack" );
				setActionDefinitionId( "com.elsanex.designer.sendToBack" );
				setText( "Send To Back" );
				setToolTipText( "Send To Back" );
			}
			break;
		}
	}

	/**
	 * Determines whether the selected element can be moved in Z order. If the selection
	 * contains a single element edit part, then it will be enabled, depending on the
	 * direction it is to be moved, unless it is already at the corresponding end of the
	 * Z order list.
	 */
	protected final boolean calculateEnabled()
	{
		// Disabled unless exactly one object is selected.
		List selection = getSelectedObjects();

		if( ( selection.isEmpty() ) || ( selection.size() > 1 ) )
		{
			return false;
		}

		Object obj = selection.get( 0 );

		if( !( obj instanceof ElementEditPart ) )
		{
			return false;
		}

		// Retrieve the z order information for this element
		EditPart part = (EditPart) obj;
		ElementModel model = (ElementModel) part.getModel();
		DesignNode parent = model.getParent();
		if( parent == null )
		{
			// the element was replaced (Change Chart Type) and left the report
			return false;
		}
		int index = parent.indexOfChild( model );
		int max = parent.getChildren().size();

		// Backward moves need room below the element, and forward moves need room above it. For
		// example, with 4 siblings, index 3 cannot move forward and index 0 cannot move backward.
		switch( direction )
		{
			case 2:
			case 3:
				return ( index > 0 );

			case 0:
			case 1:
				return ( index < max - 1 );
		}

		// This is reached only when the direction is outside 0 to 3.
		return false;
	}

	private boolean canMove( int index, int max )
	{
		boolean result = false;
		switch( direction )
		{
			case 0:
			case 1:
				result = index < max - 1;
				break;

			case 2:
			case 3:
				result = index > 0;
				break;
		}
		return result;
	}

	/**
	 * Front and back jump to the end of the list and the start of the list. Forward and backward
	 * move by a single step.
	 */
	private int getNewIndex( int index, int max )
	{
		int newIndex = 0;
		switch( direction )
		{
			case 0:
				newIndex = max - 1;
				break;

			case 1:
				newIndex = index + 1;
				break;

			case 2:
				newIndex = index - 1;
				break;

			case 3:
				newIndex = 0;
				break;
		}
		return newIndex;
	}

	/**
	 * Moves the selected element within its parent's Z order list according to the
	 * direction specified at construction.
	 */
	public final void run()
	{
		// Get the selected element and it's parent
		EditPart editPart = (EditPart) getSelectedObjects().get( 0 );
		ElementModel model = (ElementModel) editPart.getModel();
		DesignNode parent = model.getParent();

		// Work out the index for the selected element
		int index = parent.indexOfChild( model );

		// Decide the new index based on the direction of the Z order move
		int max = parent.getChildren().size();
		// For an unknown direction the index stays 0, so the element is sent to the back.
		int newIndex = 0;

		switch( direction )
		{
			case 0:
				newIndex = max - 1;
				break;

			case 1:
				newIndex = index + 1;
				break;

			case 2:
				newIndex = index - 1;
				break;

			case 3:
				newIndex = 0;
				break;

			default:
				break;
		}

		// Create the command and execute it
		ZOrderCommand command = new com.elsanex.designer.ZOrderCommand();
		command.setLabel( getText() );
		command.setElement( parent );
		command.setContainer( model );
		command.setOldIndex( index );
		command.setNewIndex( newIndex );
		// Running the command through the action puts the move on the command stack, so it can be
		// undone.
		execute( command );

		( (ReportEditor) getWorkbenchPart() )
			.selectElement( model );
	}
}
