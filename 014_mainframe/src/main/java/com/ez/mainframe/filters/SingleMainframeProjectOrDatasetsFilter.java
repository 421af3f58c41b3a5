/*
 * Accepts one mainframe project alone, or datasets from one project, leaving out datasets marked
 * as coming from the CICS file control table.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;

import java.util.Collection;

/**
 * SingleMainframeProjectOrDatasetsFilter
 * 
 * 
 */

public class SingleMainframeProjectOrDatasetsFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      if (inpObj instanceof EZSourceDataset) {
         // isCICSds, inherited from the base filter, treats an unset property as false. So a
         // dataset with the property unset or false passes, and one with it true makes the whole
         // selection fail.
         if (isCICSds((EZObjectType) inpObj)) {
            return false;
         }
         return true;
      }

      return false;
   }

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAccepted
    *      PrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      // Program inputs are refused.
      return false;
   }

}
