package com.elsanex.designer.editors;

import com.elsanex.designer.PropertyChangeCommand;
import com.elsanex.designer.PropertyValues;
import com.elsanex.designer.editors.TextElement;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Handles text related properties on the current selection
 */
public final class TextStyleController implements TextStyleable {

	/** Whether changes are ignored because the selection is empty or not all text elements */
	private boolean ignoreChanges = true;
	/** Base font name */
	private String fontName;
	/** Base font size */
	private int fontSize = -1;
	/** Minimum font size */
	private int minFontSize = -1;
	/** Horizontal text alignment */
	private int textAlignment;
	/** Vertical text alignment */
	private int verticalAlignment;
	/** Font style flags */
	private boolean bold, italic, underline, strikeThrough;
	/** Associated selection context */
	private EditorSelectionContext selectionContext;
	
	/** Constructor */
	public TextStyleController(EditorSelectionContext context) {
		selectionContext = context;
	}
	
	/** Checks whether we ignore requests to change font styles 
	    (because we're not currently editing an appropriate set of models) */
	public final boolean isIgnoreChanges() {
		return ignoreChanges;
	}

	/** Check current models selected and update style values */
	public final void update() {
		// An empty selection leaves the previous style values in place but blocks every change.
		if (selectionContext.isSelectionEmpty()) {
			ignoreChanges = true;
			return;
		}

		// check selection comes from text elements only
		List l = selectionContext.getSelectedObjects();
		for (int i = 0; i < l.size(); i++) {
			Object o = l.get(i);
			// One non-text part is enough to block changes for the whole selection.
			if (! (o instanceof EditPart && ((EditPart)o).getModel() instanceof TextElement)) {
				ignoreChanges = true;
				return;
			}
		}

		ignoreChanges = false;

		// default everything to true where possible
		bold = true;
		italic = true;
		underline = true;
		strikeThrough = true;
		
		// reset values; -1 or null means the selected elements differ
		textAlignment = -1;
		verticalAlignment = -1;
		fontName = null;
		fontSize = -1;
		minFontSize = -1;
		
		for (int i = 0; i < l.size(); i++) {
			EditPart ep = (EditPart)l.get(i);
			TextElement te = (TextElement)ep.getModel();
			
			// find whether everything is bold or italic etc
			if ( ! te.isBold()) bold = false;
			if ( ! te.isItalic()) italic = false;
			if ( ! te.isUnderline()) underline = false;
			if ( ! te.isStrikeThrough()) strikeThrough = false;

			//find text attributes; set outcomes to -1 if ambiguous
			byte currentTextAlignment = te.getTextAlignment();
			byte currentVerticalAlignment = te.getVerticalAlignment();
			String currentFontName = te.getFontName();
			int currentFontSize = te.getFontSize();
			
			// first element determines current state
			if (i == 0) { 
				textAlignment = currentTextAlignment;
				verticalAlignment = currentVerticalAlignment;
				fontName = currentFontName;
				fontSize = currentFontSize;
				minFontSize = currentFontSize;
			}
			else {
				if (textAlignment != currentTextAlignment) textAlignment = -1;
				if (verticalAlignment != currentVerticalAlignment) verticalAlignment = -1;
				// A null font name in any element forces the shared name to null.
				if (currentFontName == null || ! currentFontName.equals(fontName)) fontName = null;
				if (fontSize != currentFontSize) fontSize = -1;
				// The minimum font size is tracked even when sizes differ. For example, sizes 10,
				// 12 and 8 give fontSize -1 and minFontSize 8.
				if (minFontSize > currentFontSize) minFontSize = currentFontSize;
			}
		}
	}
	
	//  property setters and getters from here on...

	/** Sets the associated selection context */
	public final void setSelectionContext(EditorSelectionContext context) {
		selectionContext = context;
	}
	
	/** Gets the associated selection context */
	public final EditorSelectionContext getSelectionContext() {
		return selectionContext;
	}
						
	/** Checks whether all selected elements are bold */
	public final boolean isBold() {
		return bold;
	}

	/** Sets bold text */
	public final void setBold(boolean value) {
		// The field is set before the guard, so the getter reflects the request even when no
		// command runs.
		bold = value;
		applyFontProperty("bold", PropertyValues.booleanToInteger(value));
	}
	
	/** Checks whether all selected elements are italic */
	public final boolean isItalic() {
		return italic;
	}

	/** Sets italic text */
	public final void setItalic(boolean value) {
		italic = value;
		applyFontProperty("italic", PropertyValues.booleanToInteger(value));
	}
	
	/** Checks whether all selected elements are underlined */
	public final boolean isUnderline() {
		return underline;
	}

	/** Sets underlined text */
	public final void setUnderline(boolean value) {
		underline = value;
		applyFontProperty("underline", PropertyValues.booleanToInteger(value));
	}
	
	/** Checks whether all selected elements are struck through */
	public final boolean isStrikeThrough() {
		return strikeThrough;
	}

	/** Sets strike-through text */
	public final void setStrikeThrough(boolean value) {
		strikeThrough = value;
		applyFontProperty("strikeThrough", PropertyValues.booleanToInteger(value));
	}
	
	/** Gets text alignment, -1 if the selected elements differ */
	public final int getTextAlignment() {
		return textAlignment;
	}
	
	/** Sets text alignment for current selection */
	public final void setTextAlignment(int value) {
		textAlignment = value;
		applyTextAlignment();
	}
	
	/** Gets vertical alignment, -1 if the selected elements differ */
	public final int getVerticalAlignment() {
		return verticalAlignment;
	}

	/** Sets vertical alignment for current selection */
	public final void setVerticalAlignment(int value) {
		verticalAlignment = value;
		applyVerticalAlignment();
	}

	/** Gets font name  */
	public final String getFontName() {
		return fontName;
	}

	/** Sets font name for current selection */
	public final void setFontName(String value) {
		fontName = value;
		applyFontProperty("fontName", PropertyValues.emptyToNull(fontName));
	}
	
	/** Gets current font size */
	public final int getFontSize() {
		return fontSize;
	}

	/** Sets font size for current selection */
	public final void setFontSize(int value) {
		fontSize = value;
		applyFontProperty("fontSize", Integer.toString(fontSize));
	}
	
	/** Gets minimum font size */
	public final int getMinFontSize() {
		return minFontSize;
	}

	/** Increases font size for nodes in the current selection */
	public final void increaseFontSize() {
		adjustFontSize("Increase Font Size", 1);
	}

	/** Decreases font size for nodes in the current selection */
	public final void decreaseFontSize() {
		adjustFontSize("Decrease Font Size", -1);
	}

	/** Adjusts font size for nodes in the current selection */
	private void adjustFontSize(String label, int amount) {
		
		// only act when the context permits it and the selection holds only text elements
		if (! selectionContext.isReadOnly() || ignoreChanges) return;

		List l = selectionContext.getSelectedObjects();

		// All edits go into one compound command, so the whole selection undoes in a single step.
		CompoundCommand c = new CompoundCommand();
		c.setLabel(label);
		for (int i = 0; i < l.size(); i++) {
			EditPart ep = (EditPart)l.get(i);
			TextElement te = (TextElement)ep.getModel();
			PropertyChangeCommand cc = new PropertyChangeCommand();
			cc.setPropertySource(te);
			cc.setPropertyName("fontSize");
			// Each element keeps its own size plus the amount. For example, sizes 10 and 14 with
			// +1 become 11 and 15.
			cc.setNewValue(Integer.toString(te.getFontSize() + amount));
			c.add(cc);
		}
		selectionContext.executeCommand(c);
	}

	/** Sets a font property on every element of the current selection */
	private void applyFontProperty(String property, Object value) {
		
		// only act when the context permits it and the selection holds only text elements
		if (! selectionContext.isReadOnly() || ignoreChanges) return;
		
		List l = selectionContext.getSelectedObjects();
	
		CompoundCommand c = new CompoundCommand();
		c.setLabel("Change Font");
		for (int i = 0; i < l.size(); i++) {
			EditPart ep = (EditPart)l.get(i);
			TextElement te = (TextElement)ep.getModel();
			PropertyChangeCommand cc = new PropertyChangeCommand();
			cc.setPropertySource(te);
			cc.setPropertyName(property);
			cc.setNewValue(value);
			c.add(cc);
		}
		selectionContext.executeCommand(c);
	}
	
	/** Apply the current text alignment to the current selection */
	private void applyTextAlignment() {
		
		// only act when the context permits it and the selection holds only text elements
		if (! selectionContext.isReadOnly() || ignoreChanges) return;
		
		List l = selectionContext.getSelectedObjects();
	
		CompoundCommand c = new CompoundCommand();
		c.setLabel("Change Text Alignment");
		// The stored value is offset by one before it is written to the model.
		Integer value = new Integer(textAlignment - 1);
		for (int i = 0; i < l.size(); i++) {
			EditPart ep = (EditPart)l.get(i);
			TextElement te = (TextElement)ep.getModel();
			PropertyChangeCommand cc = new PropertyChangeCommand();
			cc.setPropertySource(te);
			cc.setPropertyName("textAlignment");
			cc.setNewValue(value);
			c.add(cc);
		}
		selectionContext.executeCommand(c);	
	}

	/** Apply the current vertical text alignment to the current selection */
	private void applyVerticalAlignment() {
		
		// only act when the context permits it and the selection holds only text elements
		if (! selectionContext.isReadOnly() || ignoreChanges) return;

		List l = selectionContext.getSelectedObjects();
	
		CompoundCommand c = new CompoundCommand();
		c.setLabel("Change Text Vertical Alignment");
		Integer value = new Integer(verticalAlignment - 1);
		for (int i = 0; i < l.size(); i++) {
			EditPart ep = (EditPart)l.get(i);
			TextElement te = (TextElement)ep.getModel();
			PropertyChangeCommand cc = new PropertyChangeCommand();
			cc.setPropertySource(te);
			cc.setPropertyName("verticalAlignment");
			cc.setNewValue(value);
			c.add(cc);
		}
		selectionContext.executeCommand(c);	
	}
}
