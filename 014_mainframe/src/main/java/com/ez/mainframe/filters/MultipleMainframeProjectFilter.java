package com.ez.mainframe.filters;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.selection.Manager;
import com.ez.workspace.analysis.filters.EZInputParamFilter;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MultipleMainframeProjectFilter
 * 
 * To be used in case of multiple mainframe projects.
 * 
 */

public class MultipleMainframeProjectFilter implements EZInputParamFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\ufffd\ufffd Copyright Examplesoft 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

   private static final Logger LOGGER = LoggerFactory.getLogger(MultipleMainframeProjectFilter.class);

   /**
    * Used for parameter checks only when it is non-null and non-empty. Otherwise those checks
    * pass.
    */
   public Properties parameters;

   /**
    * Check if the number of mainframe projects inputs is OK for the current analysis
    * 
    * @param inputs
    *           current inputs
    * @return boolean true if the number of mainframe projects is OK, false otherwise
    */
   public boolean checkProjectCount(final Collection inputs) {
      // The base class allows any count. Subclasses can override it to veto before projects are
      // counted.
      return true;
   }

   /**
    * Check if given inputs are all mainframe projects (more than one) and if their definitions and parameters are OK
    * 
    * @see com.ez.workspace.analysis.filters.EZInputParamFilter#checkAnalysisAvailability(java.util.Collection)
    */
   public boolean checkAnalysisAvailability(Collection inputs) {
      boolean ret = false;

      if (this.checkProjectCount(inputs)) {
         int countProjects = this.countProjects(inputs);

         // Requires at least two inputs, all of them projects. A single project or any non-project
         // input gives false.
         ret = 1 < countProjects && null != inputs && countProjects == inputs.size();

         if (ret) {
            // Definitions are checked before parameters. checkParameters assumes every element is
            // a project input carrying PROJECT_INFO.
            ret = this.checkProjects(inputs);
         }
      }

      return ret;
   }

   /**
    * Check if given inputs correspond to mainframe projects and if projects definition and parameters are OK
    * 
    * @param inputs
    *           current inputs
    * @return boolean true if given inputs correspond to mainframe projects and if projects definition and parameters are OK, false otherwise
    */
   protected boolean checkProjects(final Collection inputs) {
      // validate projects definition
      boolean ret = checkProjectsDefinition(inputs);

      // check if input project fulfill current analysis parameters
      if (ret) {
         ret = checkParameters(inputs);
      }

      return ret;
   }

   /**
    * Check if given projects inputs definitions are OK
    * 
    * @param inputs
    *           current inputs
    * @return boolean true if given inputs definitions are OK, false otherwise
    */
   protected boolean checkProjectsDefinition(final Collection inputs) {
      boolean ret = true;
      EZSourceProjectInputType inpObj;
      ProjectInfo pInfo;

      Iterator<EZSourceProjectInputType> it = inputs.iterator();

      // Stops at the first project whose definition fails, so later projects are not read.
      while (ret && it.hasNext()) {
         inpObj = it.next();
         // Assumes every element is a project input. The casts would fail on other types, so
         // callers count projects first.
         pInfo = (ProjectInfo) inpObj.getProperty("PROJECT_INFO");
         ret = checkDefinition(pInfo);
      }
      return ret;
   }

   /**
    * Calculate number of project inputs
    * 
    * @param inputs
    *           current inputs
    * @return int projects count
    */
   protected int countProjects(final Collection inputs) {
      int count = 0;
      if (null != inputs) {
         for (Object inpObj : inputs) {
            if (inpObj instanceof EZSourceProjectInputType) {
               // Only project inputs are counted. Other resources are ignored, so callers compare
               // the count with inputs.size() to detect mixing.
               count++;
            }
         }
         return count;
      }
      return count;
   }

   public void setParameters(final Properties parameters) {
      this.parameters = parameters;
   }

   /**
    * Check if given inputs conform to current analysis parameters
    * 
    * @param inputs
    *           current inputs
    * @return boolean true if given inputs conform to current analysis parameters, false otherwise
    */
   protected boolean checkParameters(final Collection inputs) {
      boolean ret = true;
      EZSourceProjectInputType inpObj;
      ProjectInfo pInfo;

      // With no parameters, every project is accepted without consulting the Manager.
      if (null != parameters && !parameters.isEmpty()) {
         Iterator<EZSourceProjectInputType> it = inputs.iterator();
         while (ret && it.hasNext()) {
            inpObj = it.next();
            pInfo = (ProjectInfo) inpObj.getProperty("PROJECT_INFO");
            ret = checkAvailabilityForProject(pInfo);
         }
      }
      return ret;
   }

   /**
    * Check if input project contains needed segments and section to fulfill current analysis requirements, using given analysis parameters
    * 
    * @param prjIdSg
    *           project Id segment
    * @return boolean true if project is available, false otherwise
    */
   protected boolean checkProjectParameters(EZSourceProjectIDSg prjIdSg) {
      // A null segment fails even when there are no parameters to check.
      boolean ret = prjIdSg != null;
      if (ret && null != parameters && !parameters.isEmpty()) {
         ProjectInfo pInfo = prjIdSg.getProjectInfo();
         ret = checkAvailabilityForProject(pInfo);
      }
      return ret;
   }

   private boolean checkAvailabilityForProject(ProjectInfo pInfo) {
      // The decision is delegated to the Manager singleton, using the project info and the current
      // analysis parameters.
      return Manager.getInstance().checkAvailability(pInfo.getInfo(), parameters);
   }

   /**
    * Checks if given project is defined for selected segments and section
    * 
    * @param pInfo
    *           project information
    * @return boolean true if given project is defined, false otherwise
    */
   protected boolean checkDefinition(ProjectInfo pInfo) {
      return pInfo.hasDefinition();
   }

   /**
    * @param inpObj
    *           an input object
    *           <code>inputs</code> all inputs
    * @return true if an EZSourceProgram input has property: "program occur" - boolean = true|false. If false, program will be ignored
    */
   protected boolean isPrgInProject(Object inpObj, Collection<Object> inputs) {
      boolean isPrg = inpObj instanceof EZSourceProgram;

      if (isPrg) {
         int prgCount = 0;
         // check EZSourceProgram inputs
         for (Object inp : inputs) {
            if ((inp instanceof EZSourceProgram)) {
               prgCount++;
            }
         }
         // With two or more inputs that are all programs, the selection is accepted if any one of
         // them occurs. For example, programs with occur values false, false, true give true for
         // every input.
         if (prgCount == inputs.size() && prgCount > 1) {
            // in case all inputs are programs, at least one of them has to occur
            isPrg = false;
            for (Object inp : inputs) {
               // The input property takes precedence. The entity's program segment is used only
               // when the property is absent.
               Boolean prop = (Boolean) ((EZSourceProgram) inp).getProperty("program occur");
               if (null == prop) {
                  LOGGER.debug("program's occur is not set for EZSourceProgram object type!");
                  EZSourceProgram prgObj = (EZSourceProgram) inp;
                  EZSourceProgramIDSg prgSg = (EZSourceProgramIDSg) prgObj.getEntID().getSegment(EZSourceProgramIDSg.class);
                  prop = prgSg.getOccur();
               }

               // An occur value that cannot be determined counts as occurring, which makes the
               // whole selection acceptable.
               if (null == prop) {
                  LOGGER.debug("program's occur is not set!");
                  isPrg = true;
                  break;
               }
               if (prop) {
                  isPrg = true;
                  break;
               }
            }
         } else {
            // For a single program, or programs mixed with other types, the decision uses only
            // this input's own occur value.
            Boolean prop = (Boolean) ((EZSourceProgram) inpObj).getProperty("program occur");
            if (null == prop) {
               LOGGER.debug("program's occur is not set for EZSourceProgram object type!");
               EZSourceProgram prgObj = (EZSourceProgram) inpObj;
               EZSourceProgramIDSg prgSg = (EZSourceProgramIDSg) prgObj.getEntID().getSegment(EZSourceProgramIDSg.class);
               prop = prgSg.getOccur();
            }
            if (null != prop) {
               isPrg = prop.booleanValue();
            } else {
               LOGGER.debug("program's occur is not set!");
               // Unknown occur values are treated as occurring rather than filtered out.
               isPrg = true;
            }
         }
      }
      return isPrg;
   }

   protected boolean isCICSds(EZObjectType inpObj) {
      Object propValue = inpObj.getProperty("dataset from File Control Table, FCT");
      // Only an explicit TRUE marks an FCT dataset. A missing property means it is not one.
      if (null != propValue && ((Boolean) propValue).booleanValue()) {
         return true;
      }
      return false;
   }
}
