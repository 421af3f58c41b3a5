/*
 * Works like the datasets filter, but also rejects datasets flagged as holding the load modules of
 * programs run by JCL. A selection must therefore be one project alone, or ordinary datasets from
 * one project.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;

import java.util.Collection;

/**
 * SingleMainframeProjectOrDatasetsNoLIBFilter
 * 
 * 
 */

public class SingleMainframeProjectOrDatasetsNoLIBFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      if (inpObj instanceof EZSourceDataset) {
         // Boolean.TRUE.equals treats an unset or non-Boolean property as not flagged, so only an
         // explicit true refuses the dataset. The CICS check then runs on the datasets that
         // remain.
         if (Boolean.TRUE.equals(((EZObjectType) inpObj).getProperty("holds the load modules of the program to be executed in the JCL"))) {
            return false;
         } else if (isCICSds((EZObjectType) inpObj)) {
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
