package com.elsanex.designer;

import java.util.Collections;
import java.util.List;

/**
 * Base edit part for elements that should not have any children in any context.
 */
public class LeafEditPart extends KeyedElementEditPart {
	public LeafEditPart(Object model) {
		super(model);
	}
	
	public void createEditPolicies() {
		super.createEditPolicies();
	}
	
	/**
	 * Always empty, so no child edit parts are ever created here.
	 */
	public List getModelChildren() {
		return Collections.EMPTY_LIST;
	}
}
