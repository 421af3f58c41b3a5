/*
 * Lets an analysis run on one mainframe project alone, or on a set of AAUTO jobs that all belong
 * to a single project. The base class loop calls isAcceptedResourceInput for each input and
 * rejects the selection at the first input it refuses.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZSourceAAUTOJobInputType;
import com.ez.workspace.model.segments.EZSourceAAUTOJobIDSg;

import java.util.Collection;

/**
 * SingleMainframeProjectOrAAutoJobFilter
 * 
 * 
 */

public class SingleMainframeProjectOrAAutoJobFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      boolean ret = inpObj instanceof EZSourceAAUTOJobInputType;

      // A generic job input counts only when its entity id carries an AAUTO job segment, so jobs
      // of other kinds are refused even though they share the job input type.
      if (!ret && inpObj instanceof EZJobInputType) {
         ret = null != ((EZJobInputType) inpObj).getEntID().getSegment(EZSourceAAUTOJobIDSg.class);
      }

      return ret;
   }

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAccepted
    *      PrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      // No program inputs are accepted by this filter.
      return false;
   }

}
