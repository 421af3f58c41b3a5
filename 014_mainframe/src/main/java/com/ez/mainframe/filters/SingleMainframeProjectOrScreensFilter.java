/*
 * Accepts screen sources as resources and rejects every program input. It adds a per-object check
 * through verifySpecificCondition, which requires the screen identifier segment to carry a screen
 * name. The three methods override hooks of AbstractSingleMainframeProjectOrResourcesFilter, and
 * the base class decides when each hook is called.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceScreen;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;

import java.util.Collection;

public class SingleMainframeProjectOrScreensFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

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
		EZEntityID id = inpObj.getEntID();
		// The segment is fetched by class from the entity ID and is used without a null check, so
		// every entity checked here is expected to carry a screen segment.
		EZSourceScreenIDSg sg = (EZSourceScreenIDSg) id.getSegment(EZSourceScreenIDSg.class);
		// only screens with a name are accepted
		if (sg.getScreenName() == null) {
			return false;
		}
		// Any non-null name passes, and its content is not examined.
		return true;
	}

}
