/*
 * Decides whether the ControlM graph analysis may run: either the inputs are exactly one mainframe
 * project, checked by the inherited project checks, or every input is a ControlM or generic job
 * from the same project. In that second case the base class loop in checkResources calls the two
 * acceptance hooks here for each input, checks project parameters once on the first input, then
 * calls verifySpecificCondition. The whole selection is rejected at the first input that fails any
 * step.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.ControlmJobObjectType;
import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.model.segments.ControlmJobSg;

import java.util.Collection;

/**
 * ControlM GRAPH analysis filter
 * 
 * 
 */

public class ControlmGraphAnalysisFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * 
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      // Either job kind is accepted; any other input makes the base loop stop and reject the whole
      // selection.
      return inpObj instanceof ControlmJobObjectType || inpObj instanceof EZJobInputType;
   }

   /**
    * 
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAccepted
    *      PrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      // Program inputs never qualify, so a selection passes only through the job types above.
      return false;
   }
   
   /**
    * ControlM GRAPH analysis has a specific condition for job inputs, check if the ControlM jobs have jobGeneralId or not
    * 
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#verifySpecificCondition(com.ez.internal.analysis.config.inputs.EZObjectType)
    */
   @Override
   protected boolean verifySpecificCondition(EZObjectType inpObj) {
      // The base loop has already cast the input and read its project segment from this same
      // entity id. A missing ControlM segment or general id gives false, so one job without an id
      // blocks the analysis for all of the jobs.
      EZEntityID entityId = inpObj.getEntID();
      ControlmJobSg controlmJobSg = (ControlmJobSg) entityId.getSegment(ControlmJobSg.class);
      if (null != controlmJobSg && null != controlmJobSg.getJobGeneralId()) {
         return true;
      } else {
         return false;
      }
   }

}
