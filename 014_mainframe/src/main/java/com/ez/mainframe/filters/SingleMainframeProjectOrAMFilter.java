/*
 * Accepts one mainframe project alone, or a selection of AM nodes, IDMS records and IDMS sets from
 * a single project. Records and sets count only when their entity id has a DDCL element segment.
 * The base class loop calls isAcceptedResourceInput on each input, which tries the AM node type
 * first, then the record test, then acceptSets. Any refused input rejects the whole selection.
 */
package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZAMNode;
import com.ez.internal.analysis.config.inputs.EZSourceIDMSRecord;
import com.ez.internal.analysis.config.inputs.EZSourceIDMSSet;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;

import java.util.Collection;

/**
 * SingleMainframeProjectOrAMFilter
 * 
 * 
 */

public class SingleMainframeProjectOrAMFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAcceptedResource
    *      Input(java.lang.Object)
    */
   @Override
   protected boolean isAcceptedResourceInput(Object inpObj) {
      // AM nodes are accepted without looking at any segment.
      if (inpObj instanceof EZAMNode) {
         return true;
      }
      // accept records with DDCL information
      if (!(inpObj instanceof EZSourceIDMSRecord
            && ((EZSourceIDMSRecord) inpObj).getEntID().getSegment(EZSourceDDCLElementIDSg.class) != null)) {
         // Reached only when the input is not a record with DDCL data. For example, a record
         // without that segment falls through here and is refused, since it is not a set.
         if (!acceptSets(inpObj)) {
            // neither an AM node nor an element with DDCL information
            return false;
         }
      }

      return true;
   }

   /**
    * @see com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter#isAccepted
    *      PrgInput(java.lang.Object, java.util.Collection)
    */
   @Override
   protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
      return false;
   }

   /**
    * Returns true only for an IDMS set whose entity id carries a DDCL element segment. Every other
    * input, including a set without that segment, gives false.
    */
   protected boolean acceptSets(Object inpObj) {
      if ((inpObj instanceof EZSourceIDMSSet)) {
         EZSourceIDMSSet set = (EZSourceIDMSSet) inpObj;
         EZSourceDDCLElementIDSg sgElem = (EZSourceDDCLElementIDSg) set.getEntID().getSegment(EZSourceDDCLElementIDSg.class);
         if (sgElem != null) {
            //accept sets with DDCL information
            return true;
         }
      }
      return false;
   }
}
