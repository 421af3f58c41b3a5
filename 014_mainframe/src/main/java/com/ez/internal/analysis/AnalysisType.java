package com.ez.internal.analysis;

/** Kinds of analysis; the name of each is also the folder of its settings in a project. */
public enum AnalysisType {
	EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS
}
