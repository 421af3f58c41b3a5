/*
 * Accepts transaction sources on the resource side of the inherited project-or-resources filter
 * and rejects every program input. No other hook is overridden, so selection size and the
 * remaining checks follow AbstractSingleMainframeProjectOrResourcesFilter.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceTransaction;

import java.util.Collection;

/**
 * Accept a Mainframe project and transactions
 * 
 */
public class SingleMainframeProjectOrTransactionsFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResourceInput(java.lang.Object)
	 */
	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		// The test is by type alone, and null is rejected.
		return inpObj instanceof EZSourceTransaction;
	}

	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		// Constant false, whatever the inputs collection contains.
		return false;
	}

}
