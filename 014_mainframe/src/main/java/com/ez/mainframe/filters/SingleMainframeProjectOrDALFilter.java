/*
 * Accepts one mainframe project alone, or a selection of DAL inputs from one project, leaving out
 * virtual DALs. The base class loop applies the acceptance, same-project and parameter checks to
 * each input and stops at the first failure.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZSourceDAL;
import com.ez.workspace.model.segments.EZSourceDALIDSg;

import java.util.Collection;

/**
 * SingleMainframeProjectOrDALFilter
 * 
 * 
 */

public class SingleMainframeProjectOrDALFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      boolean ret = inpObj instanceof EZSourceDAL;
      if (ret) {
         // ignore virtual DAL
         EZSourceDALIDSg sg = (EZSourceDALIDSg) ((EZSourceDAL) inpObj).getEntID().getSegment(EZSourceDALIDSg.class);
         // The virtual flag can only be read from the DAL segment, so a DAL without that segment
         // stays accepted. For example, a DAL with no segment passes, while one whose segment is
         // marked virtual is refused.
         if (null != sg) {
            ret = !sg.isVirtual();
         }
      }
      return ret;
   }

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAccepted
    *      PrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      // Programs never qualify here.
      return false;
   }

}
