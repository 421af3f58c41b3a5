/*
 * Accepts screen sources for a layout-based check, and program inputs are always rejected. A
 * screen passes verifySpecificCondition when its identifier segment is incomplete or reports a
 * layout. checkResources limits the selection to exactly one input before delegating to the
 * inherited check. All methods override hooks of AbstractSingleMainframeProjectOrResourcesFilter.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceScreen;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;

import java.util.Collection;

public class SingleMainframeProjectOrScreensOccurFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResourceInput(java.lang.Object)
	 */
	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		return inpObj instanceof EZSourceScreen;
	}

	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		return false;
	}

	@Override
	protected boolean verifySpecificCondition(EZObjectType inpObj) {
		EZEntityID entity = inpObj.getEntID();
		EZSourceScreenIDSg scrSg = (EZSourceScreenIDSg) entity.getSegment(EZSourceScreenIDSg.class);
		// incomplete segments are accepted without checking the layout
		if (scrSg.isIncompleteSegment())
			return true;
		// For a complete segment, the result is whatever hasLayout reports.
		return scrSg.hasLayout();
	}

	@Override
	protected boolean checkResources(Collection inputs) {
		// For example, two selected screens give size 2, so false is returned without calling the
		// inherited check. An empty selection is rejected the same way.
		boolean checkResources = inputs.size() == 1;
		if (checkResources) {
			// Only a one-element collection reaches the inherited validation.
			checkResources = super.checkResources(inputs);
		}
		return checkResources;
	}

}
