package com.elsanex.designer;

/** The problem collector of one verification run of a report (before compiling or previewing). */
public class ErrorCollector extends ProblemCollector {

    public ErrorCollector(ReportDesign design) {
        super(design);
    }

    public final void report(DesignNode node, String message) {
        addProblem(node, message);
    }

    /** Problems found while this is on are warnings (a conditional style is being verified). */
    public final void setValidatingCondition(boolean validating) {
        setValidatingConditionFlag(validating);
    }

    public final ReportProblem[] getProblems() {
        return (ReportProblem[]) problemList().toArray(new ReportProblem[problemList().size()]);
    }

    /** The first error found, or null when there is none. */
    public final ReportProblem getFirstProblem() {
        // Warnings are skipped: this is the first error, or null when there is none.
        for (int i = 0; i < problemList().size(); i++) {
            ReportProblem problem = (ReportProblem) problemList().get(i);
            if (problem.getSeverity() == 0) {
                return problem;
            }
        }
        return null;
    }

    public final boolean hasErrors() {
        return errorsFound();
    }

    /** True when no problem at all (not even a warning) was found. */
    public final boolean isClean() {
        return problemList().isEmpty();
    }

    public final ReportDesign getReport() {
        return getOwner();
    }

    public final ReportDesign getReportDesign() {
        return getOwner();
    }

    /** The report an element of the main bands belongs to. */
    public final ReportDesign getReport(DesignTreeNode node) {
        return getOwner();
    }

    public final ReportDesign getResultFor(DesignTreeNode node) {
        return getOwner();
    }

    /** The dataset a crosstab's groups are evaluated in. */
    public final BaseDesigner getDatasetFor(DesignTreeNode crosstab) {
        return getDesignerFor(crosstab);
    }

    /** The dataset a chart dataset's groups are evaluated in. */
    public final BaseDesigner getOwnerDesigner(DesignTreeNode chartDataset) {
        return getDesignerFor(chartDataset);
    }
}
