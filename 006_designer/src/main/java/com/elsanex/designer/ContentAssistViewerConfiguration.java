/*
 * Supplies a Java source viewer configuration whose content assistant takes its proposals from a
 * processor given by the caller. Each call to getContentAssistant builds a new ContentAssistant
 * and configures it from the JDT preference store as it stands at that moment. Preference changes
 * therefore reach assistants created later, but not ones already built. Popup colors come from the
 * shared JDT color manager through getPreferenceColor.
 */
package com.elsanex.designer;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jdt.ui.text.IColorManager;
import org.eclipse.jdt.ui.text.JavaSourceViewerConfiguration;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.texteditor.ITextEditor;

public final class ContentAssistViewerConfiguration extends
		JavaSourceViewerConfiguration {
	/**
	 * Processor installed on every assistant this configuration creates; it is set once, in the
	 * constructor.
	 */
	private IContentAssistProcessor processor;

	public ContentAssistViewerConfiguration(JavaTextTools tools,
			ITextEditor editor, IContentAssistProcessor processor) {
		super(tools, null);
		this.processor = processor;
	}

	public final IContentAssistant getContentAssistant(ISourceViewer v) {
		IPreferenceStore preferences = JavaPlugin.getDefault()
				.getPreferenceStore();
		IColorManager colorManager = JavaPlugin.getDefault()
				.getJavaTextTools().getColorManager();
		ContentAssistant assistant = new ContentAssistant();
		// Registered only for IDocument.DEFAULT_CONTENT_TYPE, so text in a partition of any other
		// content type gets no proposals from this processor.
		assistant.setContentAssistProcessor(processor,
				IDocument.DEFAULT_CONTENT_TYPE);
		// Auto-insert, auto-activation and the activation delay follow the user's JDT code assist
		// preferences as read during this call.
		assistant.enableAutoInsert(preferences
				.getBoolean(PreferenceConstants.CODEASSIST_AUTOINSERT));
		assistant.enableAutoActivation(preferences
				.getBoolean(PreferenceConstants.CODEASSIST_AUTOACTIVATION));
		assistant
				.setAutoActivationDelay(preferences
						.getInt(PreferenceConstants.CODEASSIST_AUTOACTIVATION_DELAY));
		// Proposals overlay the text, and context information is shown above the line being
		// edited.
		assistant
				.setProposalPopupOrientation(IContentAssistant.PROPOSAL_OVERLAY);
		assistant
				.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_ABOVE);
		assistant.setInformationControlCreator(getInformationControlCreator(v));
		// The context popup, the context selector and the proposal selector all share one
		// background color; the foreground color below is applied to the same three.
		Color c = getPreferenceColor(preferences,
				PreferenceConstants.CODEASSIST_PROPOSALS_BACKGROUND,
				colorManager);
		assistant.setContextInformationPopupBackground(c);
		assistant.setContextSelectorBackground(c);
		assistant.setProposalSelectorBackground(c);
		Color fc = getPreferenceColor(preferences,
				PreferenceConstants.CODEASSIST_PROPOSALS_FOREGROUND,
				colorManager);
		assistant.setContextInformationPopupForeground(fc);
		assistant.setContextSelectorForeground(fc);
		assistant.setProposalSelectorForeground(fc);
		return assistant;
	}

	/**
	 * Turns the RGB stored under key into a Color taken from the color manager, so this class
	 * creates no Color object of its own.
	 */
	private static Color getPreferenceColor(IPreferenceStore preferenceStore,
			String key, IColorManager colorManager) {
		RGB rgb = PreferenceConverter.getColor(preferenceStore, key);
		return colorManager.getColor(rgb);
	}

}
