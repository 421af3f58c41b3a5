/*
 * Accepts one mainframe project alone, or exactly one job input with a full CA7 identity in its
 * entity id. It overrides checkResources to demand a single input before the inherited resource
 * checks run. It also overrides verifySpecificCondition to require the CA7 segment with both id
 * and name.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZJobCA7InputType;
import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.model.segments.EZSourceJobCA7IDSg;

import java.util.Collection;

/**
 * SingleMainframeProjectOrCA7JobsFilter
 * 
 * 
 */

public class SingleMainframeProjectOrCA7JobsFilter extends SingleMainframeProjectOrJobsFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.SingleMainframeProjectOrJobsFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {

      // Either job input type is enough here; no segment is read, and the CA7 identity is tested
      // in verifySpecificCondition.
      if (!(inpObj instanceof EZJobInputType) && !(inpObj instanceof EZJobCA7InputType)) {
         return false;
      }

      return true;
   }
   
   @Override
   protected boolean checkResources(Collection inputs) {
      // Two or more inputs are refused before any per-input check. For example, two CA7 jobs from
      // the same project still give false, while a single job goes on to the inherited checks.
      boolean checkResources = inputs.size() == 1 ? true : false;
      if (checkResources) {
         checkResources = super.checkResources(inputs);
      }

      return checkResources;
   }
   
   @Override
   protected boolean verifySpecificCondition(EZObjectType inpObj) {
      // A job passes only when its CA7 segment exists and both its job id and its job name are
      // set; a missing segment or either missing field gives false.
      EZEntityID entityId = inpObj.getEntID();
      EZSourceJobCA7IDSg ca7Sg = (EZSourceJobCA7IDSg) entityId.getSegment(EZSourceJobCA7IDSg.class);
      if (null != ca7Sg && null != ca7Sg.getCa7JobId() && null != ca7Sg.getCa7JobName()) {
         return true;
      } else {
         return false;
      }
   }

}
