/*
 * Accepts one mainframe project alone, or a selection of programs from one project that pass the
 * inherited occurrence test. No other resource type is accepted.
 */
package com.ez.mainframe.filters;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SingleMainframeProjectOrExistingPrgsFilter
 * 
 * 
 * 
 */
public class SingleMainframeProjectOrExistingPrgsFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   private static final Logger LOGGER = LoggerFactory.getLogger(SingleMainframeProjectOrExistingPrgsFilter.class);

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      // Every non-program input is refused, so mixing any resource with programs fails.
      return false;
   }

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAccepted
    *      PrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      // isPrgInProject reads a program's occur flag from its property, or else from its program
      // segment, and accepts it when the flag is true or unset. When every input is a program and
      // there are two or more, each one passes if any of them occurs.
      return isPrgInProject(inpObj, inputs);
   }
}
