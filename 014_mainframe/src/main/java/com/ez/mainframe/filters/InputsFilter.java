package com.ez.mainframe.filters;

import com.ez.workspace.analysis.AbstractAnalysis;

/**
 * Implementations decide whether an analysis should be offered for the current inputs.
 */
public interface InputsFilter {

   /**
    * Filter given analysis for inputs
    * 
    * @param analysis
    *           current analysis
    * @return true if the analysis should be used, false otherwise
    */
   boolean filter(AbstractAnalysis analysis);

}
