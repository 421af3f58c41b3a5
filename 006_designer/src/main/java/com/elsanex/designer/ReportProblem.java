package com.elsanex.designer;

/** A problem found while verifying or compiling a report: severity 0 = error, else warning. */
public class ReportProblem {
    private final int severity;
    private final DesignNode owner;
    private final String message;

    public ReportProblem(int severity, DesignNode owner, String message) {
        this.severity = severity;
        this.owner = owner;
        this.message = message;
    }

    public int getSeverity() {
        return severity;
    }

    /** The design node the problem is reported on. */
    public DesignNode getOwner() {
        return owner;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return (severity == 0 ? "Error: " : "Warning: ") + message;
    }
}
