/*
 * Accepts one mainframe project alone, or a selection of DBI inputs that all belong to one project
 * and pass its parameter check.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceDBI;

import java.util.Collection;

/**
 * SingleMainframeProjectOrDBIFilter
 * 
 * 
 */

public class SingleMainframeProjectOrDBIFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      // Acceptance rests on the input type alone; the base class then reads the project segment
      // from the entity id and compares project names across inputs.
      return inpObj instanceof EZSourceDBI;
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
