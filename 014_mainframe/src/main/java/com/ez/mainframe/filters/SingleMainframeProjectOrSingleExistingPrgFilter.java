/*
 * Accepts a flowchart program resource, or a program input that the inherited isPrgInProject
 * accepts against the whole selection. checkResources demands exactly one input before the
 * inherited check runs. Program acceptance therefore depends on the shared logic of
 * AbstractSingleMainframeProjectOrResourcesFilter.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZFlowChartPrg;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleMainframeProjectOrSingleExistingPrgFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	/** logger */
	private static final Logger L = LoggerFactory.getLogger(SingleMainframeProjectOrSingleExistingPrgFilter.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResourceInput(java.lang.Object)
	 */
	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		// This is the same as returning the instanceof result, so a null input is rejected.
		if (inpObj instanceof EZFlowChartPrg)
			return true;
		else
			return false;
	}

	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		// The inputs collection is passed unchanged to the inherited helper, which alone decides
		// acceptance.
		return isPrgInProject(inpObj, inputs);
	}

	@Override
	protected boolean checkResources(Collection inputs) {
		// Any size other than 1 returns false without running the inherited check.
		boolean checkResources = inputs.size() == 1;
		if (checkResources) {
			checkResources = super.checkResources(inputs);
		}
		return checkResources;
	}

}
