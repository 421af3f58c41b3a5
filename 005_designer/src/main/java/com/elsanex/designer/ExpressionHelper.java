/*
 * Supplies content-assist proposals for JasperReports expressions. computeCompletionProposals asks
 * parseToken what sits just before the cursor and gets back an ExpressionToken holding the text
 * range to replace, a bit mask of wanted kinds and an optional name prefix. Each kind bit set in
 * the mask draws names from the crosstab or dataset (variables and parameters), the dataset
 * (fields) or a resource bundle obtained through the compilation state (keys). It keeps the names
 * that start with the prefix and wraps each one as $V{..}, $F{..}, $P{..} or $R{..}. Built-in
 * variables and parameters get fixed description text from two lookup helpers.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRVariable;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;

/**
 * An implementation of the <code>IContentAssistProcessor</code> interface which can
 * provide list items for various JRXML expressions.
 *
 */
public class ExpressionHelper implements IContentAssistProcessor {

    /**
     * Used only to resolve the dataset's resource bundle name into a ResourceBundle for $R
     * proposals.
     */
    private final CompilationState source;
    /**
     * Always the source of fields and of the bundle name, and also the source of variables and
     * parameters when no crosstab is given, so it must be non-null whenever those kinds are
     * requested.
     */
    private final JRDataset dataset;
    /**
     * When non-null, its variables and parameters replace the dataset's; fields still come from
     * the dataset.
     */
    private final JRCrosstab crosstab;

    /**
     * Creates a new <code>ExpressionHelper</code> instance using the specified dataset.
     */
    public ExpressionHelper(CompilationState source, JRDataset dataset, JRCrosstab crosstab) {
        this.source = source;
        this.dataset = dataset;
        this.crosstab = crosstab;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#computeCompletionProposals(org.eclipse.jface.text.ITextViewer, int)
     */
    public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
        // The whole document text is parsed each time, so the token's offset and length are
        // absolute document positions.
        ExpressionToken token = parseToken(viewer.getDocument().get(), offset);
        if (token == null) {
            return null;
        }
        ArrayList proposals = new ArrayList();

        /* Add matching variables */
        if ((token.kind & ExpressionToken.VARIABLE) != 0) {
            JRVariable[] variables = null;
            if (crosstab != null) {
                variables = crosstab.getVariables();
            } else {
                variables = dataset.getVariables();
            }
            if ((variables != null) && (variables.length > 0)) {
                Image image = DesignerImages.getImage("VARIABLE");
                for (int i = 0; i < variables.length; i++) {
                    JRVariable variable = variables[i];
                    /* getName() is the unique ID for this kind of proposal */
                    if ((token.prefix == null) || variable.getName().startsWith(token.prefix)) {
                        String replacementString = new StringBuffer().append("$V{").append(
                            variable.getName()).append('}').toString();
                        // The proposal replaces token.length characters at token.offset and places
                        // the cursor just past the closing brace; for example, the token for
                        // "$V{PA" with replacement "$V{PAGE_NUMBER}" leaves the cursor 15
                        // characters after the token start.
                        ICompletionProposal proposal =
                            new CompletionProposal(
                                replacementString,
                                token.offset,
                                token.length,
                                replacementString.length(),
                                image,
                                null,
                                null,
                                variable.isSystemDefined() ? variableDescription(variable) : null);
                        proposals.add(proposal);
                    }
                }
            }
        }

        /* Add matching fields */
        if ((token.kind & ExpressionToken.FIELD) != 0) {
            // Fields have no crosstab alternative, so this always reads the dataset.
            JRField[] fields = dataset.getFields();
            if ((fields != null) && (fields.length > 0)) {
                Image image = DesignerImages.getImage("FIELD");
                for (int i = 0; i < fields.length; i++) {
                    JRField field = fields[i];
                    /* getName() is the unique ID for this kind of proposal */
                    if ((token.prefix == null) || field.getName().startsWith(token.prefix)) {
                        String replacementString = new StringBuffer().append("$F{").append(
                            field.getName()).append('}').toString();
                        ICompletionProposal proposal =
                            new CompletionProposal(
                                replacementString,
                                token.offset,
                                token.length,
                                replacementString.length(),
                                image,
                                null,
                                null,
                                field.getDescription());
                        proposals.add(proposal);
                    }
                }
            }
        }

        /* Add matching parameters */
        if ((token.kind & ExpressionToken.PARAMETER) != 0) {
            JRParameter[] parameters = null;
            if (crosstab != null) {
                parameters = crosstab.getParameters();
            } else {
                parameters = dataset.getParameters();
            }
            if ((parameters != null) && (parameters.length > 0)) {
                Image image = DesignerImages.getImage("PARAMETER");
                for (int i = 0; i < parameters.length; i++) {
                    JRParameter parameter = parameters[i];
                    // REPORT_VIRTUALIZER is never proposed, whatever the prefix.
                    if (parameter.getName().equals("REPORT_VIRTUALIZER")) {
                        continue;
                    }
                    /* getName() is the unique ID for this kind of proposal */
                    if ((token.prefix == null)
                        || parameters[i].getName().startsWith(token.prefix)) {
                        String replacementString =
                            new StringBuffer().append("$P{").append(parameters[i].getName()).append(
                                '}').toString();
                        ICompletionProposal proposal =
                            new CompletionProposal(
                                replacementString,
                                token.offset,
                                token.length,
                                replacementString.length(),
                                image,
                                null,
                                null,
                                parameter.isSystemDefined()
                                    ? parameterDescription(parameter)
                                    : parameter.getDescription());
                        proposals.add(proposal);
                    }
                }
            }
        }

        /* Add resource items */
        if ((token.kind & ExpressionToken.RESOURCE) != 0) {
            // Resource proposals need both a compilation state and a dataset; a null bundle simply
            // yields no $R entries.
            ResourceBundle bundle = source.getResourceBundle(dataset.getResourceBundle());
            if (bundle != null) {
                Enumeration enumeration = bundle.getKeys();
                List items = new ArrayList();
                while (enumeration.hasMoreElements()) {
                    items.add((String)enumeration.nextElement());
                }
                if (!items.isEmpty()) {
                    // Bundle keys are sorted alphabetically, while the other kinds keep the order
                    // of their source arrays.
                    Collections.sort(items);
                    Image image = DesignerImages.getImage("RESOURCE");
                    for (int i = 0, size = items.size(); i < size; i++) {
                        String item = (String)items.get(i);
                        if ((token.prefix == null) || item.startsWith(token.prefix)) {
                            String replacementString =
                                new StringBuffer().append("$R{").append(item).append('}').toString();
                            ICompletionProposal proposal =
                                new CompletionProposal(
                                    replacementString,
                                    token.offset,
                                    token.length,
                                    replacementString.length(),
                                    image,
                                    null,
                                    null,
                                    bundle.getString(item));
                            proposals.add(proposal);
                        }
                    }
                }
            }
        }

        // When nothing matched, including a NONE token, the result is an empty array.
        return (ICompletionProposal[])proposals.toArray(
            new ICompletionProposal[proposals.size()]);
    }

    /**
     * Returns a string containing the description for the specified built-in variable.
     */
    private String variableDescription(JRVariable variable) {
        // Matches exact names only; any other system variable returns null, so its proposal shows
        // no extra information.
        if (variable.getName().equals("PAGE_NUMBER")) {
            return "Built-in variable having as the value the current page number.";
        } else if (variable.getName().equals("COLUMN_NUMBER")) {
            return "Built-in variable having as the value the current column number.";
        } else if (variable.getName().equals("REPORT_COUNT")) {
            return "Built-in variable having as the value the record count.";
        } else if (variable.getName().equals("PAGE_COUNT")) {
            return "Built-in variable having as the value the record count for the current page.";
        } else if (variable.getName().equals("COLUMN_COUNT")) {
            return "Built-in variable having as the value the record count for the current column.";
        } else {
            return null;
        }
    }

    /**
     * Returns a string containing the description for the specified built-in parameter.
     */
    private String parameterDescription(JRParameter parameter) {
        // Covers six built-in parameter names; any other system parameter returns null and so gets
        // no description.
        if (parameter.getName().equals("REPORT_PARAMETERS_MAP")) {
            return "Built-in parameter pointing to the java.util.Map object that contains the user-defined parameters passed to the report during the filling process.";
        } else if (parameter.getName().equals("REPORT_CONNECTION")) {
            return "Built-in parameter pointing to the java.sql.Connection object passed to the engine during the filling process from a Database Data Source.";
        } else if (parameter.getName().equals("REPORT_DATA_SOURCE")) {
            return "Built-in parameter pointing to the Data Source used during the report filling process.";
        } else if (parameter.getName().equals("REPORT_SCRIPTLET")) {
            return "Built-in parameter pointing to the scriptlet class instance used during the report filling process.";
        } else if (parameter.getName().equals("REPORT_RESOURCE_BUNDLE")) {
            return "Built-in parameter specifying the base name of the report resource bundle.";
        } else if (parameter.getName().equals("REPORT_LOCALE")) {
            return "Built-in parameter specifying the locale used during the report filling process.";
        } else {
            return null;
        }
    }

    /**
     * Returns the current expression token. If the cursor is at an invalid token this will return an empty-length token.
     */
    private ExpressionToken parseToken(String source, int offset) {
        // Works backwards from the cursor through fixed patterns in order: a bare "$", then "$"
        // plus one letter, then "$" plus a letter and one more character, then a backward scan for
        // a partly typed name.
        int current = offset;
        /* Handle $ at the end */
        if ((current > 0) && (source.charAt(current - 1) == '$')) {
            // ALL is the mask of FIELD, VARIABLE and PARAMETER and leaves out RESOURCE, so a lone
            // "$" never offers $R items.
            return new ExpressionToken(current - 1, 1, ExpressionToken.ALL, null);
        }
        /* Handle $x at the end */
        if ((current > 1) && (source.charAt(current - 2) == '$')) {
            if (source.charAt(current - 1) == 'F') {
                return new ExpressionToken(current - 2, 2, ExpressionToken.FIELD, null);
            } else if (source.charAt(current - 1) == 'V') {
                return new ExpressionToken(current - 2, 2, ExpressionToken.VARIABLE, null);
            } else if (source.charAt(current - 1) == 'P') {
                return new ExpressionToken(current - 2, 2, ExpressionToken.PARAMETER, null);
            } else if (source.charAt(current - 1) == 'R') {
                return new ExpressionToken(current - 2, 2, ExpressionToken.RESOURCE, null);
            } else {
                // A "$" followed by any letter other than F, V, P or R yields a NONE token, which
                // produces no proposals.
                return new ExpressionToken(current, 0, ExpressionToken.NONE, null);
            }
        }
        /* Handle $x{ at the end */
        if ((current > 2) && (source.charAt(current - 3) == '$')) {
            if (source.charAt(current - 2) == 'F') {
                return new ExpressionToken(current - 3, 3, ExpressionToken.FIELD, null);
            } else if (source.charAt(current - 2) == 'V') {
                return new ExpressionToken(current - 3, 3, ExpressionToken.VARIABLE, null);
            } else if (source.charAt(current - 2) == 'P') {
                return new ExpressionToken(current - 3, 3, ExpressionToken.PARAMETER, null);
            } else if (source.charAt(current - 2) == 'R') {
                return new ExpressionToken(current - 3, 3, ExpressionToken.RESOURCE, null);
            } else {
                return new ExpressionToken(current, 0, ExpressionToken.NONE, null);
            }
        }
        /* Scan back the input to see where we are */
        while (current > 3) {
            if ((source.charAt(current - 1) == '{') || // Start of a token's name
                (source.charAt(current - 1) == '}')) { // End of a previous token
                break;
            }
            current--;
        }
        // If the scan stopped on a closing brace, the cursor follows a finished reference such as
        // "$F{a} b", and the code falls through to an ALL token at the cursor.
        if ((current < offset) && (source.charAt(current - 1) != '}')) { // Make sure this isn't after a closed token
            // Example: for "x + $F{na" with the cursor at 9, the scan stops at 7 just after "{",
            // so the prefix is "na", and the FIELD token below starts at 4 with length 9 - 7 + 3 =
            // 5, covering "$F{na".
            String prefix = source.substring(current, offset);
            /* Handle a token being edited */
            if ((current > 2) && (source.charAt(current - 3) == '$')) {
                if (source.charAt(current - 2) == 'F') {
                    return new ExpressionToken(
                        current - 3,
                        offset - current + 3,
                        ExpressionToken.FIELD,
                        prefix);
                } else if (source.charAt(current - 2) == 'V') {
                    return new ExpressionToken(
                        current - 3,
                        offset - current + 3,
                        ExpressionToken.VARIABLE,
                        prefix);
                } else if (source.charAt(current - 2) == 'P') {
                    return new ExpressionToken(
                        current - 3,
                        offset - current + 3,
                        ExpressionToken.PARAMETER,
                        prefix);
                } else if (source.charAt(current - 2) == 'R') {
                    return new ExpressionToken(
                        current - 3,
                        offset - current + 3,
                        ExpressionToken.RESOURCE,
                        prefix);
                }
            }
        }
        // Fallback for plain text, a cursor at offset 0 or an unrecognised reference: a
        // zero-length ALL token at the cursor, so proposals are inserted without replacing any
        // text.
        return new ExpressionToken(offset, 0, ExpressionToken.ALL, null);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#computeContextInformation(org.eclipse.jface.text.ITextViewer, int)
     */
    public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
        // Context information is not offered; null tells JFace there is none.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getCompletionProposalAutoActivationCharacters()
     */
    public char[] getCompletionProposalAutoActivationCharacters() {
        // Typing "$" opens assist automatically, and that case is matched by the first pattern in
        // parseToken.
        return new char[] {'$'};
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getContextInformationAutoActivationCharacters()
     */
    public char[] getContextInformationAutoActivationCharacters() {
        // No character triggers context information automatically.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getErrorMessage()
     */
    public String getErrorMessage() {
        // Null reports that no error occurred.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#getContextInformationValidator()
     */
    public IContextInformationValidator getContextInformationValidator() {
        // With no context information there is nothing to validate, so no validator is supplied.
        return null;
    }

}
