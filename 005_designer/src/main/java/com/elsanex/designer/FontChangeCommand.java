/*
 * Undoable command that deletes a report font. execute visits every element in the session and
 * records the static text, text field and chart elements whose font refers to the deleted font. It
 * then clears those references, removes the font node from its container and fires a font-change
 * event. The three recorded lists are kept after execution, so redo clears the same users again
 * and undo restores the font on them after putting the node back at its old index. setContainer
 * and setFontElement must both be called before execute.
 */
package com.elsanex.designer;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;

import org.eclipse.gef.commands.Command;

public class FontChangeCommand extends Command {
	
	private PasteableModel container;
	private PasteableModel fontElement;
	/**
	 * -1 means execute has not recorded a position yet, and undo then falls back to addSibling.
	 */
	private int originalIndex = -1;
	
	/**
	 * The three lists are created lazily by the add methods and stay null when nothing uses the
	 * font; the apply methods treat null as empty.
	 */
	private ArrayList fontUsers;
	private ArrayList fieldFonts;
	private ArrayList textFieldFonts;
	
	private void addFontUser(TextOptions user) {
		
		if (fontUsers == null)
			fontUsers = new ArrayList();
		fontUsers.add(user);
	}
	
	private void addFieldFont(ChartElement fontUser) {
		
		if (fieldFonts == null)
			fieldFonts = new ArrayList();
		fieldFonts.add(fontUser);
	}
	
	private void addTextFieldFont(ChartElement fontUser) {
		
		if (textFieldFonts == null)
			textFieldFonts = new ArrayList();
		textFieldFonts.add(fontUser);
	}
	
	public void setContainer(PasteableModel container) {

		this.container = container;
	}

	public void setFontElement(PasteableModel element) {

		this.fontElement = element;
	}
	
	public void execute() {

		final JRReportFont font = (JRReportFont)fontElement.getValue();
		// The container's parent is cast to the session, so any other parent type fails with
		// ClassCastException.
		DesignerSession session = (DesignerSession)container.getParent(); 
		session.visitAllElements(new ElementVisitor2() {
			
			public void visit(StaticTextElement element) {

				collectFontUser(element);
			}
			
			public void visit(TextFieldElement element) {

				collectFontUser(element);
			}

			private void collectFontUser(TextOptions element) {

				// The comparison is by identity, so only users holding this exact font object are
				// collected, not users of a font with an equal name.
				if (element.getReportFont() != null
						&& element.getReportFont() == font) {
					FontChangeCommand.addFontUser(FontChangeCommand.this,
							element);
				}
			}

			private boolean usesTargetFont(JRFont elementFont) {
				
				// A chart with no font of this kind is skipped instead of failing.
				return elementFont != null && elementFont.getReportFont() == font;
			}

			public void visit(ChartElement element) {

				if (usesTargetFont(element.getFieldFont())) {
					FontChangeCommand.addFieldFont(FontChangeCommand.this,
							element);
				}
				if (usesTargetFont(element.getTextFieldFont())) {
					FontChangeCommand.addTextFieldFont(FontChangeCommand.this,
							element);
				}
			}
			
		});
		// References are cleared only after the whole visit, so the lists are complete before any
		// reference changes.
		applyToFontUsers(null);
		applyToFieldFonts(null);
		applyToTextFieldFonts(null);
		// The index must be read before the removal below, because after the removal the node is
		// no longer found among the children.
		originalIndex = container.indexOfChild(fontElement);
		// null is passed here and the container is passed on undo, so execute and undo set this
		// link in opposite directions.
		fontElement.addChild(null);
		container.removeChild(fontElement);
		session.
				fireFontChanged();
	}

	private void applyToFontUsers(JRReportFont replacementFont) {

		if (fontUsers != null) {
			for (int i = 0; i < fontUsers.size(); i++) {
				((TextOptions)fontUsers.get(i)).setReportFont(
						replacementFont);
			}
		}
	}

	private void applyToFieldFonts(JRReportFont value) {
		
		if (fieldFonts != null) {
			// Each stored chart's field font is cast to JRDesignFont to reach its setter.
			for (int i = 0; i < fieldFonts.size(); i++) {
				((JRDesignFont)((ChartElement)fieldFonts.get(i)).
						getFieldFont()).setReportFont(value);
			}
		}
	}

	private void applyToTextFieldFonts(JRReportFont value) {

		if (textFieldFonts != null) {
			for (int i = 0; i < textFieldFonts.size(); i++) {
				((JRDesignFont)((ChartElement)textFieldFonts.get(i)).
						getTextFieldFont()).setReportFont(value);
			}
		}
	}

	public void redo() {
		
		// Repeats execute's removal and clearing without revisiting elements, reusing the users
		// collected on the first run.
		fontElement.addChild(null);
		container.removeChild(fontElement);
		applyToFontUsers(null);
		applyToFieldFonts(null);
		applyToTextFieldFonts(null);
		((DesignerSession)container.getParent()).
				fireFontChanged();
	}

	public void undo() {
		
		fontElement.addChild(container);
		// The node goes back at the saved index only while that index is still inside the child
		// list. For example, index 3 with three children falls back to addSibling.
		if (originalIndex > -1 && originalIndex < container.getChildren().size())
			container.insertChild(originalIndex, fontElement);
		else
			container.addSibling(fontElement);
		JRDesignReportFont font = (JRDesignReportFont)fontElement.getValue();
		DesignerSession session = (DesignerSession)container.getParent(); 
		// Restores the font object read back from the node, which is the same instance that
		// execute cleared.
		applyToFontUsers(font);
		applyToFieldFonts(font);
		applyToTextFieldFonts(font);
		session.
				fireFontChanged();
	}

	/**
	 * These static forwarders let the anonymous visitor reach the private add methods.
	 */
	public static void addFontUser(FontChangeCommand command, TextOptions user) {

		command.addFontUser(user);
	}

	public static void addFieldFont(FontChangeCommand command, ChartElement fontUser) {

		command.addFieldFont(fontUser);
	}

	public static void addTextFieldFont(FontChangeCommand command, ChartElement fontUser) {

		command.addTextFieldFont(fontUser);
	}

}
