/*
 * Drag tracker for design elements that shows the owner's cursor, or the no-entry cursor while the
 * drag is in the invalid state.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.swt.graphics.Cursor;

final class ElementDragTracker extends DragEditPartsTracker {
	private ChangeListener owner;
	
	ElementDragTracker(ChangeListener owner, EditPart sourceEditPart) {
		super(sourceEditPart);
		this.owner = owner;
	}
	
	protected final Cursor calculateCursor() {
		if (isInState(STATE_INVALID)) {
			return Cursors.NO;
		}
		return owner.getCursor();
	}
	
	/**
	 * Always reporting a move makes the tracker build move requests rather than add requests, even
	 * when the pointer is over a different container.
	 */
	protected final boolean isMove() {
		return true;
	}

}
