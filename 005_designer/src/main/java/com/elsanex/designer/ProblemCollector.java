/*
 * Accumulates CompileProblem entries, with severity 0 for errors and 1 for warnings, and records
 * whether any error was added. While suppressed, errors are recorded as warnings instead. It also
 * caches the dataset found for the most recent context node.
 */
package com.elsanex.designer;

import java.util.ArrayList;

public class ProblemCollector {

  private DesignerSession owner;
  private ArrayList problems = new ArrayList();
  /**
   * Set only by addError when not suppressed; a severity-0 problem passed directly to addProblem
   * leaves it false.
   */
  private boolean hasErrors;
  private DesignNode2 lastContext;
  private AbstractElement cachedResult;
  private boolean suppressed;

  public ProblemCollector(DesignerSession owner) {
    this.owner = owner;
  }

  public DesignerSession getOwner() {
    return owner;
  }

  public AbstractElement getCachedResult(DesignNode2 context) {
    // The cache holds only the last context, compared by identity, so alternating between two
    // nodes recomputes each time. A null result is cached as well.
    if (lastContext != context) {
      cachedResult = context.findDataset();
      lastContext = context;
    }
    return cachedResult;
  }

  public void addProblem(CompileProblem problem) {
    problems.add(problem);
  }

  // severity 1 marks a warning
  public void addWarning(PasteableModel context, String message) {
    addProblem(new CompileProblem(1, context, message));
  }

  // severity 0 marks an error; suppressed errors are recorded as warnings
  public void addError(PasteableModel context, String message) {
    if (!suppressed) {
      addProblem(new CompileProblem(0, context, message));
      hasErrors = true;
    } else {
      addWarning(context, message);
    }
  }

  public CompileProblem[] getProblems() {
    return (CompileProblem[]) problems.toArray(new CompileProblem[problems.size()]);
  }

  public boolean hasErrors() {
    return hasErrors;
  }

  public boolean isEmpty() {
    return problems.isEmpty();
  }

  /**
   * Scans in insertion order. It returns null when there is no error, including when errors were
   * downgraded while suppressed.
   */
  public CompileProblem firstError() {
    for (int i = 0; i < problems.size(); i++) {
      CompileProblem p = (CompileProblem) problems.get(i);
      if (p.getSeverity() == 0) {
        return p;
      }
    }
    return null;
  }

  public void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }
}
