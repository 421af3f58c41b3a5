/*
 * Restricts the resource side of the inherited project-or-resources filter to job inputs and
 * refuses every program input. A job is rejected only when its job identifier segment marks it
 * deleted. Both methods override hooks of AbstractSingleMainframeProjectOrResourcesFilter, and
 * SingleMainframeProjectOrSingleJobFilter reuses these rules.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.workspace.model.segments.EZSourceJobIDSg;

import java.util.Collection;

/**
 * Accept a Mainframe project and JCLs
 * 
 */
public class SingleMainframeProjectOrJobsFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResourceInput(java.lang.Object)
	 */
	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		boolean ret = inpObj instanceof EZJobInputType;
		if (ret) {
			EZJobInputType jobInpt = (EZJobInputType) inpObj;
			// The segment is looked up by class on the job's entity ID, and the cast also holds
			// for a null result.
			EZSourceJobIDSg jobSg = (EZSourceJobIDSg) jobInpt.getEntID().getSegment(EZSourceJobIDSg.class);
			// deleted jobs are not accepted; jobs without a job segment are
			ret = (jobSg != null ? !jobSg.isDeleted() : true);
		}
		return ret;
	}

	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		// Constant false, so no program input passes this hook whatever the inputs collection
		// holds.
		return false;
	}

}
