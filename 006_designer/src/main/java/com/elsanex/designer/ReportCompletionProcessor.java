/*
 * Offers completion proposals for report expressions written as $F{..}, $V{..}, $P{..} and $R{..}
 * references. computeCompletionProposals reads the whole document text and asks parseToken what
 * sits before the caret: where the reference starts, how many characters it covers, which kinds it
 * allows (a bitmask) and any name prefix typed so far. For each allowed kind it collects matching
 * names and turns each into a proposal that replaces that span. Names come from the crosstab when
 * one is set, otherwise from the dataset, and resource keys come from the bundle provider. Typing
 * '$' opens the list on its own; context information is not offered.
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
 * Provides completion proposals for report expressions
 */
public final class ReportCompletionProcessor implements IContentAssistProcessor {


	/** Dataset definition */
	private final JRDataset dataset;


	/** Crosstab definition; may be null */
	private final JRCrosstab crosstab;


	/** Source of bundles for resolving $R keys */
	private final DataSourceQuery bundleProvider;


	/**
	 * Public constructor:
	 */
	public ReportCompletionProcessor(DataSourceQuery bundleProvider, JRDataset dataset, JRCrosstab crosstab) {
		// All three references are kept for the life of the processor and read again on every
		// completion request.
		this.bundleProvider = bundleProvider;
		this.dataset = dataset;
		this.crosstab = crosstab;
	}


	/**
	 * Compute code completions
	 */
	public final ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		// Parse input
		String doc = viewer.getDocument().get();
		// For example, "a + $F{na" with the caret at offset 9 gives start 4, span 5, kind 1 and
		// prefix "na", so only fields whose names start with "na" are proposed, and each replaces
		// "$F{na".
		TokenInfo token = parseToken(doc, offset);

		// Propose list of matching keys
		List terms = new ArrayList();

		// Variables
		if ((token.kind & 2) != 0) {
			JRVariable[] vars = null;
			// When a crosstab is set, its variables are listed instead of the dataset's.
			if (crosstab != null) {
				vars = crosstab.getVariables();
			} else {
				vars = dataset.getVariables();
			}
			if (vars != null) {
				if (vars.length > 0) {
					Image icon = DesignerImages.getImage("VARIABLE");
					for (int i = 0; i < vars.length; i++) {
						JRVariable var = vars[i];
						if ((token.prefix == null) || var.getName().startsWith(token.prefix)) {
							String text = "$V{" + var.getName() + '}';
							String info = null;
							// Only system-defined variables get explanatory text; user variables
							// have no info.
							if (var.isSystemDefined()) {
								info = describeVariable(var);
							}
							// The text replaces token.span characters from token.start, and the
							// cursor ends just after the closing brace.
							terms.add(new CompletionProposal(text, token.start, token.span,
									text.length(), icon, null, null, info));
						}
					}
				}
			}
		}

		// Fields
		if ((token.kind & 1) != 0) {
			// Fields always come from the dataset, even when a crosstab is set.
			JRField[] flds = dataset.getFields();
			if (flds != null) {
				if (flds.length > 0) {
					Image icon = DesignerImages.getImage("FIELD");
					for (int i = 0; i < flds.length; i++) {
						JRField fld = flds[i];
						if ((token.prefix == null) || fld.getName().startsWith(token.prefix)) {
							String text = "$F{" + fld.getName() + '}';
							terms.add(new CompletionProposal(text, token.start, token.span,
									text.length(), icon, null, null, fld.getDescription()));
						}
					}
				}
			}
		}

		// Parameters
		if ((token.kind & 4) != 0) {
			JRParameter[] pars = null;
			if (crosstab != null) {
				pars = crosstab.getParameters();
			} else {
				pars = dataset.getParameters();
			}
			if (pars != null) {
				if (pars.length > 0) {
					Image icon = DesignerImages.getImage("PARAMETER");
					for (int i = 0; i < pars.length; i++) {
						JRParameter par = pars[i];
						// REPORT_VIRTUALIZER is not proposed
						if (!par.getName().equals(JRParameter.REPORT_VIRTUALIZER)) {
							if ((token.prefix == null) || par.getName().startsWith(token.prefix)) {
								String text = "$P{" + par.getName() + '}';
								String info = null;
								// Built-in parameters get a fixed explanation; other parameters
								// show their own description, which may be null.
								if (par.isSystemDefined()) {
									info = describeParameter(par);
								} else {
									info = par.getDescription();
								}
								terms.add(new CompletionProposal(text, token.start, token.span,
										text.length(), icon, null, null, info));
							}
						}
					}
				}
			}
		}

		// Resources
		if ((token.kind & 8) != 0) {
			// The bundle is looked up by the dataset's resource bundle name; if it comes back
			// null, no resource keys are proposed.
			ResourceBundle bundle = bundleProvider.loadResourceBundle(dataset.getResourceBundle());
			if (bundle != null) {
				Enumeration properties = bundle.getKeys();
				List keys = new ArrayList();
				while (properties.hasMoreElements()) {
					String key = (String) properties.nextElement();
					keys.add(key);
				}
				if (!keys.isEmpty()) {
					// The keys are sorted because a bundle's key enumeration has no defined order.
					Collections.sort(keys);
					Image icon = DesignerImages.getImage("RESOURCE");
					for (int i = 0, count = keys.size(); i < count; i++) {
						String key = (String) keys.get(i);
						if ((token.prefix == null) || key.startsWith(token.prefix)) {
							String text = "$R{" + key + '}';
							// Each resource proposal shows the key's current bundle value as its
							// info text.
							String value = bundle.getString(key);
							terms.add(new CompletionProposal(text, token.start, token.span,
									text.length(), icon, null, null, value));
						}
					}
				}
			}
		}

		// Return completions
		return (ICompletionProposal[]) terms.toArray(new ICompletionProposal[terms.size()]);
	}


	/**
	 * Return an explanation for the requested variable.
	 */
	private static String describeVariable(JRVariable var) {
		String info = null;
		// Any other system variable gets null, so its proposal has no info text.
		if (var.getName().equals(JRVariable.PAGE_NUMBER)) {
			info = "Built-in variable having as the value the current page number.";
		} else if (var.getName().equals(JRVariable.COLUMN_NUMBER)) {
			info = "Built-in variable having as the value the current column number.";
		} else if (var.getName().equals(JRVariable.REPORT_COUNT)) {
			info = "Built-in variable having as the value the record count.";
		} else if (var.getName().equals(JRVariable.PAGE_COUNT)) {
			info = "Built-in variable having as the value the record count for the current page.";
		} else if (var.getName().equals(JRVariable.COLUMN_COUNT)) {
			info = "Built-in variable having as the value the record count for the current column.";
		}
		return info;
	}


	/**
	 * Return an explanation for the requested parameter.
	 */
	private static String describeParameter(JRParameter par) {
		// Parameters not matched below get null, so their proposal has no info text.
		String info = null;
		if (par.getName().equals(JRParameter.REPORT_PARAMETERS_MAP)) {
			info = "Built-in parameter pointing to the java.util.Map object that contains the user-defined parameters passed to the report during the filling process.";
		} else if (par.getName().equals(JRParameter.REPORT_CONNECTION)) {
			info = "Built-in parameter pointing to the java.sql.Connection object passed to the engine during the filling process from a Database Data Source.";
		} else if (par.getName().equals(JRParameter.REPORT_DATA_SOURCE)) {
			info = "Built-in parameter pointing to the Data Source used during the report filling process.";
		} else if (par.getName().equals(JRParameter.REPORT_SCRIPTLET)) {
			info = "Built-in parameter pointing to the scriptlet class instance used during the report filling process.";
		} else if (par.getName().equals(JRParameter.REPORT_RESOURCE_BUNDLE)) {
			info = "Built-in parameter specifying the base name of the report resource bundle.";
		} else if (par.getName().equals(JRParameter.REPORT_LOCALE)) {
			info = "Built-in parameter specifying the locale used during the report filling process.";
		}
		return info;
	}


	/**
	 * Find out what could be completed at the given offset within the text.
	 * Parsed info is returned as a TokenInfo object.
	 * Kind bits: 1 fields, 2 variables, 4 parameters, 8 resources.
	 */
	private static TokenInfo parseToken(String doc, int offset) {

		// $F|   $F{dol|   $V{var|   $Rty|   $Pcho
		int p = offset;
		// A lone '$' just before the caret allows fields, variables and parameters (kind 7 =
		// 1|2|4), but not resources, and replaces the single '$'.
		if ((p > 0) && (doc.charAt(p - 1) == '$')) {
			return new TokenInfo(p - 1, 1, 7, null);
		} else if ((p > 1) && (doc.charAt(p - 2) == '$')) {
			if (doc.charAt(p - 1) == 'F') {
				return new TokenInfo(p - 2, 2, 1, null);
			} else if (doc.charAt(p - 1) == 'V') {
				return new TokenInfo(p - 2, 2, 2, null);
			} else if (doc.charAt(p - 1) == 'P') {
				return new TokenInfo(p - 2, 2, 4, null);
			} else if (doc.charAt(p - 1) == 'R') {
				return new TokenInfo(p - 2, 2, 8, null);
			} else {
				return new TokenInfo(p, 0, 0, null);
			}
		} else if ((p > 2) && (doc.charAt(p - 3) == '$')) {
			if (doc.charAt(p - 2) == 'F') {
				return new TokenInfo(p - 3, 3, 1, null);
			} else if (doc.charAt(p - 2) == 'V') {
				return new TokenInfo(p - 3, 3, 2, null);
			} else if (doc.charAt(p - 2) == 'P') {
				return new TokenInfo(p - 3, 3, 4, null);
			} else if (doc.charAt(p - 2) == 'R') {
				return new TokenInfo(p - 3, 3, 8, null);
			} else {
				return new TokenInfo(p, 0, 0, null);
			}
		}

		// Go back to the beginning of the word
		while ((p > 3) && (doc.charAt(p - 1) != '{') && (doc.charAt(p - 1) != '}')) {
			p--;
		}
		// A name prefix exists only if at least one character was walked over and the stop was not
		// just after a closing brace.
		if ((p < offset) && (doc.charAt(p - 1) != '}')) {
			String prefix = doc.substring(p, offset);

			// Inside a $X{ reference
			if ((p > 2) && (doc.charAt(p - 3) == '$')) {
				if (doc.charAt(p - 2) == 'F') {
					return new TokenInfo(p - 3, offset - p + 3, 1, prefix);
				} else if (doc.charAt(p - 2) == 'V') {
					return new TokenInfo(p - 3, offset - p + 3, 2, prefix);
				} else if (doc.charAt(p - 2) == 'P') {
					return new TokenInfo(p - 3, offset - p + 3, 4, prefix);
				} else if (doc.charAt(p - 2) == 'R') {
					return new TokenInfo(p - 3, offset - p + 3, 8, prefix);
				}
			}
		}
		// Default: insert at the caret, replace nothing, and list all fields, variables and
		// parameters unfiltered.
		return new TokenInfo(offset, 0, 7, null);
	}


	/**
	 * Display current context information for the specified offset
	 */
	public final IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		// Context information is not provided.
		return null;
	}


	/**
	 * Auto-activation characters
	 */
	public final char[] getCompletionProposalAutoActivationCharacters() {
		// Typing '$' triggers content assist automatically.
		return new char[] {'$'};
	}


	/**
	 * Auto-activation characters
	 */
	public final char[] getContextInformationAutoActivationCharacters() {
		return null;
	}


	/**
	 * Error message from the last completion
	 */
	public final String getErrorMessage() {
		return null;
	}


	/**
	 * Context information validator
	 */
	public final IContextInformationValidator getContextInformationValidator() {
		return null;
	}


}
