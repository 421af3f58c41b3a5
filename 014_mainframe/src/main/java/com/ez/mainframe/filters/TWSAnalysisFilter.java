/*
 * Accepts three kinds of resource for TWS analysis: job inputs, job TWS inputs and application TWS
 * inputs, each tested by type alone. Program inputs are rejected. Unlike
 * SingleMainframeProjectOrJobsFilter, no segment is inspected, so deleted jobs are not filtered
 * out here.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZAppTWSInputType;
import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZJobTWSInputType;

import java.util.Collection;

/**
 * Accept a Mainframe project, jobs and Job and Application TWS Inputs
 * 
 */
public class TWSAnalysisFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResourceInput(java.lang.Object)
	 */
	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		// The checks return at the first matching type, and their order does not change the
		// result.
		if (inpObj instanceof EZJobInputType)
			return true;
		if (inpObj instanceof EZJobTWSInputType)
			return true;
		if (inpObj instanceof EZAppTWSInputType)
			return true;

		// Any other type, and null, falls through to rejection.
		return false;
	}

	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		return false;
	}

}
