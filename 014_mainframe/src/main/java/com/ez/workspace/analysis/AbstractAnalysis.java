package com.ez.workspace.analysis;

/** An analysis offered to the user for a selection of inputs. */
public abstract class AbstractAnalysis {
}
