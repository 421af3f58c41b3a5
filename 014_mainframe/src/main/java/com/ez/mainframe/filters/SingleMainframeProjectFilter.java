package com.ez.mainframe.filters;

import java.util.Collection;

/**
 * SingleMainframeProjectFilter
 * 
 * Filter for a single mainframe project input
 * 
 */

public class SingleMainframeProjectFilter extends MultipleMainframeProjectFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * Check if given inputs correspond to a single mainframe project and if that project definition and parameters are OK
    * 
    * @see com.ez.mainframe.filters.MultipleMainframeProjectFilter#checkAnalysisAvailability(java.util.Collection)
    */
   @Override
   public boolean checkAnalysisAvailability(Collection inputs) {
      // Exactly one project input is required, but other inputs are not excluded here. For
      // example, a project plus a dataset still passes this count check.
      boolean ret = this.countProjects(inputs) == 1;

      if (ret) {
         // check input projects definitions
         ret = checkProjectsDefinition(inputs);

         // check if input project fulfill current analysis parameters
         if (ret) {
            ret = checkParameters(inputs);
         }
      }

      return ret;
   }
}
