/*
 * Accepts a COBOL source selection as the resource and rejects every program input. checkResources
 * is narrowed so that a selection of more than one input, or none, fails before the inherited
 * check runs.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZCobolSrcSelectionType;

import java.util.Collection;

public class SingleMainframeProjectOrSingleCobolSrcSelectionFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		return inpObj instanceof EZCobolSrcSelectionType;
	}

	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		return false;
	}
	
	@Override
	protected boolean checkResources(Collection inputs) {
		// Size 1 is the only case that goes on to the inherited check. For example, three selected
		// items return false at once.
		boolean checkResources = inputs.size() == 1;
		if (checkResources) {
			checkResources = super.checkResources(inputs);
		}
		return checkResources;
	}

}
