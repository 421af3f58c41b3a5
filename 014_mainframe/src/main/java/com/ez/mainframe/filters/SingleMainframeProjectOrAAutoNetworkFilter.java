/*
 * Accepts either one mainframe project alone, or a selection made only of AAUTO networks from one
 * project. Unlike the job-or-network filter, AAUTO jobs are refused here. The base class applies
 * the same-project and parameter checks to each network.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceAAUTONetworkInputType;

import java.util.Collection;

/**
 * SingleMainframeProjectOrAAutoNetworkFilter
 * 
 * 
 */

public class SingleMainframeProjectOrAAutoNetworkFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      // Only the network input type qualifies; no segment is inspected.
      return inpObj instanceof EZSourceAAUTONetworkInputType;
   }

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAccepted
    *      PrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      // Programs never qualify, so any program in the selection fails it.
      return false;
   }


}
