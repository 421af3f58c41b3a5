/*
 * Widens the AAUTO job filter so AAUTO networks may appear among the resources too, alone or mixed
 * with AAUTO jobs, as long as all of them belong to one mainframe project. The single-project case
 * and the same-project loop stay in the base classes.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceAAUTONetworkInputType;

import java.util.Collection;

/**
 * SingleMainframeProjectOrAAutoJobOrNetworkFilter
 * 
 * 
 */

public class SingleMainframeProjectOrAAutoJobOrNetworkFilter extends SingleMainframeProjectOrAAutoJobFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.SingleMainframeProjectOrAAutoJobFilter#isAcceptedResourceInput(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      // The parent's test runs first, so an input passes if it is an AAUTO job by type or by
      // segment, or else if it is an AAUTO network.
      return super.isAcceptedResourceInput(inpObj) || inpObj instanceof EZSourceAAUTONetworkInputType;
   }

   /**
    * @see com.ez.mainframe.filters.SingleMainframeProjectOrAAutoJobFilter#isAcceptedPrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      // Programs stay rejected, as in the parent.
      return false;
   }

}
