/*
 * Drop listener for a GEF viewer that accepts TextFieldInfoTransfer data and turns a drop into a
 * CreateRequest. createTargetRequest builds the request with a factory bound to this listener and
 * an 80x20 size, and updateTargetRequest moves its location to the current drop point while
 * dragging.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;

public final class CreationDropTargetListener extends AbstractTransferDropTargetListener {

    public CreationDropTargetListener(EditPartViewer viewer) {
        super(viewer, TextFieldInfoTransfer.getInstance());								
	}

	/**
	 * Creates a CreateRequest with a default size of 80x20.
	 * 
	 * @return a new CreateRequest
	 */    
    protected Request createTargetRequest() {
        CreateRequest req = new CreateRequest();
		req.setFactory(new ElementCreationFactory2(this));
        req.setSize(new Dimension(80, 20));
		return req;
	}

    /**
     * The cast holds because the target request is the one built by createTargetRequest.
     */
    protected void updateTargetRequest() {
        ((CreateRequest)getTargetRequest()).setLocation(getDropLocation());
	}
}
