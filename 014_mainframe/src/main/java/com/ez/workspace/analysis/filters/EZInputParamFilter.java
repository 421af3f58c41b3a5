package com.ez.workspace.analysis.filters;

import java.util.Collection;
import java.util.Properties;

/** Decides whether an analysis is offered for the selected inputs. */
public interface EZInputParamFilter {

	/** @return true when the analysis can run on these inputs */
	boolean checkAnalysisAvailability(Collection inputs);

	/** Sets the parameters (the analysis' settings) the decision may depend on. */
	void setParameters(Properties parameters);
}
