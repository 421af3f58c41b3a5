/*
 * Reuses the job rules of SingleMainframeProjectOrJobsFilter: non-deleted jobs are accepted and
 * program inputs are rejected. It only adds a one-input limit in checkResources.
 */
package com.ez.mainframe.filters;

import java.util.Collection;

/**
 * Accept a Mainframe project and a single JCL
 * 
 */
public class SingleMainframeProjectOrSingleJobFilter extends SingleMainframeProjectOrJobsFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	@Override
	protected boolean checkResources(Collection inputs) {
		// With two selected jobs the size test fails and super.checkResources is never called.
		boolean checkResources = inputs.size() == 1;
		if (checkResources) {
			checkResources = super.checkResources(inputs);
		}
		return checkResources;
	}
}
