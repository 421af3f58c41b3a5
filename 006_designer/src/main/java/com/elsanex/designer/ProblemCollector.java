package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the problems found while verifying a report design. Problems are errors (severity 0);
 * while a conditional style is verified ({@link #setValidatingCondition}) they are recorded as
 * warnings (severity 1), because such a style only applies when its condition holds.
 */
public class ProblemCollector {

    private final ReportDesign owner;
    private final List problems = new ArrayList();
    private boolean errors;
    private boolean validatingCondition;

    public ProblemCollector(ReportDesign owner) {
        this.owner = owner;
    }

    /** The report being verified. */
    public final ReportDesign getOwner() {
        return owner;
    }

    public final void addProblem(DesignNode node, String message) {
        if (validatingCondition) {
            problems.add(new ReportProblem(1, node, message));
        } else {
            problems.add(new ReportProblem(0, node, message));
            errors = true;
        }
    }

    public final void addError(DesignNode node, String message) {
        addProblem(node, message);
    }

    public final void add(DesignNode node, String message) {
        addProblem(node, message);
    }

    /** The dataset whose fields, variables and groups the node's expressions use. */
    public final BaseDesigner getDesignerFor(DesignTreeNode node) {
        return node.getDefaultDataset();
    }

    public final BaseDesigner getDataset(DesignTreeNode node) {
        return getDesignerFor(node);
    }

    final void setValidatingConditionFlag(boolean validating) {
        validatingCondition = validating;
    }

    final List problemList() {
        return problems;
    }

    final boolean errorsFound() {
        return errors;
    }
}
