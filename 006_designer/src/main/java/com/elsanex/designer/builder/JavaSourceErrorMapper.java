package com.elsanex.designer.builder;

import com.elsanex.designer.DesignNode;
import com.elsanex.designer.ReportProblem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.design.JRSourceCompileTask;
import net.sf.jasperreports.engine.design.JRCompilationUnit;

/**
 * Locates compilation error messages, attributing them to the correct
 * expressions, and through there, to the correct components of a report.
 */
public final class JavaSourceErrorMapper {

    private final DesignNode report;
    private final JRCompilationUnit compilationUnit;

    private String[] sourceLines;
    private int evaluateLine;

    private JRSourceCompileTask compileTask;

    private Map ownerMap;
    private final boolean caseSwitch;

    /**
     * Constructs a mapper for error messages.
     *
     * @param report the report to map errors onto.
     */
    public JavaSourceErrorMapper(
            DesignNode report,
            JRCompilationUnit compilationUnit,
            boolean useCaseSwitch) {

        this.report = report;

        this.compilationUnit = compilationUnit;
        this.caseSwitch = useCaseSwitch;

        // Splits the source into lines and finds the line where the evaluate method starts; errors
        // at or below it are not inside an expression.
        sourceLines = TextUtils.splitLines(compilationUnit.getSourceCode());

        evaluateLine = TextUtils.indexOfContaining(sourceLines,
            "Object evaluateOld(int id)");

        initCompileTask();
        initOwnerMap();
    }

    /**
     * Does the same work as the constructor, splitting lines here by hand on '\n'; a trailing
     * newline adds no empty last line.
     */
    private void parseSourceLines() {
        String sourceCode = compilationUnit.getSourceCode();

        List list = new ArrayList(sourceCode.length() / 10);

        int offset = 0;
        while(offset < sourceCode.length()) {
            int lineEnd = sourceCode.indexOf('\n', offset);

            // last line in source
            if(lineEnd == -1) {
                list.add(sourceCode.substring(offset, sourceCode.length()));
                break;
            }
            else { // jump to the next line
                list.add(sourceCode.substring(offset, lineEnd));
                offset = lineEnd + 1; // skip the newline, too
            }
        }

        sourceLines = (String[]) list.toArray(new String[list.size()]);

        evaluateLine = TextUtils.indexOfContaining(sourceLines,
            "Object evaluateOld(int id)");

        initCompileTask();
        initOwnerMap();
    }

    private void initOwnerMap() {
        ReportCollector rc = new ReportCollector();
        report.accept(rc);
        ownerMap = rc.reportsByName;
    }

    /**
     * The unit's compile task resolves expression ids within its own dataset or crosstab.
     */
    private void initCompileTask() {
        compileTask = compilationUnit.getCompileTask();
    }

    /**
     * Generated code selects expressions either with switch cases or with if/else-if chains on the
     * id.
     */
    private static int findExpressionId(String[] lines, int line, boolean caseSwitch) {
        if(caseSwitch) {
            return searchLine(lines, line, "case", null, ":");
        }
        else {
            return searchLine(lines, line, "if (id ==", "else if (id ==", ")");
        }
    }

    /**
     * Walks up from the line above the error line, since line is 1-based, to the nearest selector,
     * and returns the expression id parsed from it, e.g. "case 12:" gives 12. Returns -1 when
     * there is none.
     */
    private static int searchLine(String[] lines, int line, String ifStatement,
        String elseIfStatement, String terminator) {

        // backtrack to find the statement
        int i;
        String trimmedLine = null;
        String matchingStatement = null;
        for(i = line - 2; i >= 0; i--) {
            trimmedLine = lines[i].trim();
            if(trimmedLine.startsWith(ifStatement)) {
                matchingStatement = ifStatement;
                break;
            }
            else if(elseIfStatement != null && trimmedLine.startsWith(elseIfStatement)) {
                matchingStatement = elseIfStatement;
                break;
            }
        }

        if(i == -1) {
            return -1;
        }

        // the expression id lies between the statement and the terminator
        int terminatorIndex = trimmedLine.lastIndexOf(terminator);

        // Throws NumberFormatException if the text between the statement and the terminator is not
        // an integer.
        return Integer.parseInt(
            trimmedLine.substring(matchingStatement.length(), terminatorIndex).trim());
    }

    /**
     * Creates an error object for the specified line.
     *
     * @param message the message of the error to create.
     * @param line the line location of the offending expression (not parent method)
     * @return a created reportError object or null if invalid parameters.
     */
    public final ReportProblem createError(String message, int line) {
        // Lines at or past the evaluate method cannot be mapped to an expression.
        if(line >= evaluateLine) {
            // invalid line?
            return null;
        }

        DesignNode owner = null;
        int expressionId = findExpressionId(sourceLines, line, caseSwitch);
        if(expressionId == -1) {
            owner = null;
        }
        else {
            Object expression = compileTask.getExpression(expressionId);
            owner = ownerFor(expression);
        }

        // Errors without a known owner are attached to the whole report, without an expression
        // name.
        if(owner != null) {
            return new ReportProblem(0, owner,
                compileTask.getExpression(expressionId).getText() + ": " + message);
        }
        else {
            return new ReportProblem(0, report, message);
        }
    }

    /**
     * Returns null for a model object that no visited node holds.
     */
    private DesignNode ownerFor(Object o) {
        return (DesignNode) ownerMap.get(o);
    }

}
