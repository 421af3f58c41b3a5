package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceInclude;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Abstract filter which allows to check analysis availability for single mainframe project
 * or for all inputs are resources belonging to the same mainframe project
 * 
 */
public abstract class AbstractSingleMainframeProjectOrResourcesFilter extends MultipleMainframeProjectFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   /**
    * @see com.ez.workspace.analysis.filters.EZInputParamFilter#checkAnalysisAvailability(java.util.Collection)
    */
   @Override
   public boolean checkAnalysisAvailability(Collection inputs) {
      boolean check = false;
      int count = countProjects(inputs);

      // Takes the project path only when the single input is a project. One project mixed with any
      // other input falls through to the resource check. A null collection gives a count of 0, so
      // inputs.size() is never reached on null.
      if (1 == count && count == inputs.size()) {
         // inputs contain only one project and no other types of resources
         check = checkProjects(inputs);
      } else if (null != inputs) {
         // Null inputs leave the result false. An empty collection reaches checkResources, whose
         // loop never runs, so it returns true.
         check = checkResources(inputs);
      }

      // True either for exactly one valid project, or when every input is an accepted resource or
      // program from a single project.
      return check;
   }

   /**
    * Check if given <code>inpObj</code> input object is one of the accepted resources input objects (i.e.: EZSourceJCL, EZSourceACF, ...)
    * 
    * @param inpObj
    *           an input object
    * @return true if the input object is accepted, false otherwise
    */
   protected abstract boolean isAcceptedResourceInput(Object inpObj);

   /**
    * Check if given <code>inpObj</code> input object is an accepted programs input object (i.e.: EZSourceProgram, ...)
    * 
    * @param inpObj
    *           an input object
    *           <code>inputs</code> all inputs
    * @return true if the input object is accepted, false otherwise
    */

   protected abstract boolean isAcceptedPrgInput(Object inpObj, Collection inputs);

   /**
    * Check specific condition for given input object
    * 
    * @param inpObj
    *           input object
    * @return true if specific condition is fulfilled, false otherwise
    */
   protected boolean verifySpecificCondition(EZObjectType inpObj) {
      // The default accepts every input. Subclasses override it to reject resources missing
      // identifying data.
      return true;
   }

   /**
    * Check if given inputs belong to the same mainframe project
    * 
    * @param inputs
    *           given inputs
    * @return boolean true if the given inputs belong to the same mainframe project, false otherwise
    */
   protected boolean checkResources(Collection inputs) {
      // Starts true, so an empty collection passes. Any rejected or foreign input sets it false
      // and stops the loop.
      boolean checkResources = true;
      // Project parameters are checked only for the first accepted input. Once all inputs must
      // share one project name, checking again would give the same answer.
      boolean checkParam = true;
      EZSourceProjectIDSg prjIdSg;
      Set<String> prjNames = new HashSet<String>();
      for (Object inpObj : inputs) {
         // The resource test runs first. The program test also receives the whole collection,
         // because some implementations decide by looking at all inputs.
         if (isAcceptedResourceInput(inpObj) || isAcceptedPrgInput(inpObj, inputs)) {
            // check if project is a mainframe project
            // check if project definition and parameters are OK. This is to be done only once.
            EZObjectType ezSourceObjType = (EZObjectType) inpObj;
            EZEntityID entity = ezSourceObjType.getEntID();
            prjIdSg = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
            prjNames.add(prjIdSg.getProjectName()); // this is to check if all inputs belong to the same mainframe project

            // Adding each project name to a set means a second, different name makes the size 2
            // and fails the check. For example, inputs from projects A, A and B fail on the third
            // input.
            checkResources = prjNames.size() == 1;
            if (checkResources && checkParam) {
               if (null != parameters) {
                  checkResources = checkProjectParameters(prjIdSg);
               }
            }
            if (checkResources) {
               // check specific condition for given input object
               checkResources = verifySpecificCondition(ezSourceObjType);
            }
            if (!checkResources) {
               break;
            }
            // Cleared only after the first accepted input passes all checks, so parameters are
            // never re-validated for later inputs.
            checkParam = false;
         } else {
            // Any input that is neither an accepted resource nor an accepted program makes the
            // whole selection unavailable.
            checkResources = false;
            break;
         }
      }
      return checkResources;
   }

   /**
    * Check if given input is an include which is present on disk
    * 
    * @param inpObj
    *           the given input
    * @return boolean true if the given input is an include present on disk, false otherwise
    */
   protected boolean isIncludeInProject(Object inpObj) {
      boolean ret = false;
      if (inpObj instanceof EZSourceInclude) {
         Object prop = ((EZSourceInclude) inpObj).getProperty("include is not on disk");
         // A missing property counts as present on disk. Only an explicit TRUE excludes the
         // include.
         if (null == prop || !((Boolean) prop).booleanValue()) {
            ret = true;
            return ret;
         }
      }
      return ret;
   }

}
