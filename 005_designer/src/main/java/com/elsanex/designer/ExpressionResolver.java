/*
 * Maps the line of a compile error in generated evaluator source back to the report element whose
 * expression caused it. The constructor splits the source into lines, finds where evaluateOld
 * starts, picks the expression collector for the unit's dataset or crosstab, and walks the context
 * into a map from expression owner to element. describeAt then scans upward from the error line to
 * the nearest case or if label. It reads the expression id from that label and looks up the owner
 * and name of that expression.
 */
package com.elsanex.designer;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRExpressionCollector;
import net.sf.jasperreports.engine.design.JRCompilationUnit;

/**
 * Translates errors in expressions returned from compiler into 
 * problem descriptions with expression names and elements.
 * Relies on the layout of the generated source code.
 */
public class ExpressionResolver {
	private final PasteableModel context;
	private final JRCompilationUnit compilationUnit;
	private String[] sourceLines;
	private int evaluateLine;
	/**
	 * Specific expression collector for compiled unit 
	 */
	private JRExpressionCollector expressionCollector;
	/**
	 * Model elements mapped by their expression owners
	 */
	private Map contextByOwner;
	private final boolean caseStyle;

	public ExpressionResolver(PasteableModel context, JRCompilationUnit compilationUnit, boolean caseStyle) {
		this.context = context;
		this.compilationUnit = compilationUnit;
		this.caseStyle = caseStyle;
		initialize();
	}
	
	private void initialize() {
		this.sourceLines = TextUtils.splitLines(compilationUnit.getSourceCode());
		// Errors at or after this line are not tied to any expression by describeAt.
		this.evaluateLine = TextUtils.indexOfContaining(sourceLines, "Object evaluateOld(int id)");
		resolveCollector();
		collectOwners();
	}

	private void collectOwners() {
		ExpressionOwnerCollector collector = new ExpressionOwnerCollector();
		context.accept(collector);
		this.contextByOwner = collector.ownersByKey;
	}

	/**
	 * The main dataset uses the top-level collector; a sub-dataset or a crosstab gets its own
	 * nested collector.
	 */
	private void resolveCollector() {
		if (compilationUnit.getDataset() != null) {
			if (compilationUnit.getDataset().isMainDataset()) {
				expressionCollector = compilationUnit.getExpressionCollector();
			} else {
				expressionCollector = compilationUnit.getExpressionCollector().getDatasetExpressionCollector(
						compilationUnit.getDataset());
			}
		} else {
			expressionCollector = compilationUnit.getExpressionCollector().getCrosstabExpressionCollector(
					compilationUnit.getCrosstab());
		}
	}
	
	private static int findLineIndex(String[] sourceLines, int errorLine, boolean caseStyle) {
		if (caseStyle) {
			return scanForLabel(sourceLines, errorLine, "case", null, ":");
		}
		return scanForLabel(sourceLines, errorLine, "if (id ==", "else if (id ==", ")");
	}

	private static int scanForLabel(String[] sourceLines, int errorLine, 
			String label1, String label2, String postfix) {
		
		String line = null;
		String found = null;
		// The scan starts two entries before errorLine and walks toward index 0. Example: "case 7
		// :" yields 7 in case style, and "else if (id == 7) {" yields 7 in if style.
		int lineIndex = errorLine - 2;
		while (lineIndex >= 0) {
			line = sourceLines[lineIndex].trim();
			if (line.startsWith(label1)) {
				found = label1;
				break;
			} else if (label2 != null && line.startsWith(label2)) {
				found = label2;
				break;
			}
			lineIndex--;
		}
		// A result of -1 means no label was found above the error, so describeAt reports the
		// problem against the whole context.
		if (lineIndex == -1) {
			return -1;
		}
		int postfixIndex = line.lastIndexOf(postfix);
		return Integer.parseInt(line.substring(found.length(), postfixIndex).trim());
	}

	public CompileProblem describeAt(String text, int lineIndex) {
		if (lineIndex >= evaluateLine) {
			return null;
		}
		int exprIndex = findLineIndex(sourceLines, lineIndex, caseStyle);
		// An id whose owner is not in the map also falls back to a problem on the context, with no
		// expression name.
		PasteableModel owner = exprIndex == -1 ? null : 
			findContext(expressionCollector.getExpressionOwner(exprIndex));
		return owner != null ? new CompileProblem(0, owner, 
				expressionCollector.getExpressionName(exprIndex) + ": " + text) : 
				new CompileProblem(0, context, text);
	}
	
	private PasteableModel findContext(Object key) {
		return (PasteableModel) contextByOwner.get(key); 
	}
	
	/**
	 * Collects a map of expression owner --> model element
	 */
	private static class ExpressionOwnerCollector implements NodeVisitor {
		/**
		 * Keyed by each visited element's value; a later element with an equal value replaces the
		 * earlier one. Returning true lets the walk continue.
		 */
		public Map ownersByKey = new HashMap();

		public boolean collect(PasteableModel context) {
			ownersByKey.put(context.getValue(), context);
			return true;
		}
	}
}
