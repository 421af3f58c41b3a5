/*
 * Reverses the pattern of its sibling filters: the resource hook rejects everything, and the
 * program hook accepts any EZSourceProgram. Both override hooks of
 * AbstractSingleMainframeProjectOrResourcesFilter. The base class decides how these answers
 * combine with its project check.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceProgram;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accept a Mainframe project and program sources
 * 
 */
public class SingleMainframeProjectOrPrgsFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	/** logger */
	private static final Logger L = LoggerFactory.getLogger(SingleMainframeProjectOrPrgsFilter.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResourceInput(java.lang.Object)
	 */
	@Override
	protected boolean isAcceptedResourceInput(Object inpObj) {
		// No non-program resource is accepted by this filter.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedPrgInput(java.lang.Object, java.util.Collection)
	 */
	@Override
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		// Acceptance depends only on the object's type, and the inputs collection is not
		// consulted. A null object fails instanceof and yields false.
		return inpObj instanceof EZSourceProgram;
	}

}
