/*
 * Accepts Sapiens node inputs on the resource side of the inherited project-or-resources filter
 * and rejects every program input.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSapiensNode;

import java.util.Collection;

public class SingleMainframeProjectOrSapiensFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		// The test is by type alone, and a null input fails instanceof and is rejected.
		return  inpObj instanceof EZSapiensNode;
	}

	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		return false;
	}

}
