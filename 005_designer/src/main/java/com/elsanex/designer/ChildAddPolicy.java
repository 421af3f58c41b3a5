/*
 * Decides whether a GEF add or create request may drop its models into the model of a parent edit
 * part. Each model is accepted only if the parent node's containsChild accepts it.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public class ChildAddPolicy {

	private ChildAddPolicy() {}

	/**
	 * Checks to see that a standard add or create request can be accepted, 
	 * depending on the type of request and the compatibility of the selected 
	 * models.
	 */
	public static boolean canAcceptRequest(EditPart parent, Request request) {
		// For an add request, every moved edit part's model must be accepted; an empty list
		// passes.
		if (request.getType().equals(org.eclipse.gef.RequestConstants.REQ_ADD)) {
			List editParts = ((GroupRequest)request).getEditParts();
			ReportElementNode node = (ReportElementNode)parent.getModel();
			for (int i = 0; i < editParts.size(); i++) {
				if (!canAddChild(node, ((EditPart)editParts.get(i)).getModel())) {
					return false;
				}
			}		
		} else if (request.getType().equals(org.eclipse.gef.RequestConstants.REQ_CREATE)) {
			CreateRequest req = (CreateRequest)request;
			if (!canAddChild((ReportElementNode)parent.getModel(),
					req.getNewObject())) {
				return false;
			}
		}
		// Requests other than add and create are always accepted.
		return true;
	}

	private static boolean canAddChild(ReportElementNode parent, Object child) {
		if (child instanceof ReportElementNode) {
			return parent.containsChild((ReportElementNode)child);
		} else if (child instanceof ReportElementNode[]) {
			ReportElementNode[] nodes = (ReportElementNode[])child;
			for (int i = 0; i < nodes.length; i++) {
				if (!parent.containsChild(nodes[i])) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

}
