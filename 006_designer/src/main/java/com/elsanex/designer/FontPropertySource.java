/*
 * Exposes a JasperReports font to the Eclipse properties view. The view reads the shared static
 * descriptor list, fetches values through getPropertyValue, and writes them back through
 * setPropertyValue or resetPropertyValue. Reads use the font's own values rather than effective
 * ones, converted for the editors: the name and size become strings, and the four style flags
 * become tri-state integers. Each write goes through a private setter that casts the font to
 * JRDesignFont, applies the value and fires a change event with the old and new own values.
 * setFont must be called before any property access, since every accessor dereferences the font
 * field.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignFont;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class FontPropertySource implements IPropertySource
{
	/**
	 * These ids must match the ids given to the descriptors below; the report font descriptor uses
	 * the literal "reportFont", which equals this value.
	 */
	private static String reportFontId = "reportFont";

	private static String fontNameId = "fontName";

	private static String boldId = "bold";

	private static String italicId = "italic";

	private static String underlineId = "underline";

	private static String strikeThroughId = "strikeThrough";

	private static String fontSizeId = "fontSize";

	/**
	 * Shared by every instance and built once in the static block; the block below addresses
	 * entries by position, so their order is fixed.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	/**
	 * Typed as JRFont, but every setter casts it to JRDesignFont, so writes throw
	 * ClassCastException for any other implementation.
	 */
	private JRFont font;

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);

	static
	{
		// Positions 0 to 6 are used by the setDescription and setValidator calls that follow.
		// Reordering or inserting entries means updating those indexes, or descriptions land on
		// the wrong rows.
		propertyDescriptors = new IPropertyDescriptor[]
		{
				new ChoicePropertyDescriptor3("reportFont", "Report Font"),
				new EditableComboPropertyDescriptor(FontPropertySource.fontNameId, "Font Name",
						PropertyChoices.fontNames),
				new BooleanPropertyDescriptor(FontPropertySource.boldId, "Bold"),
				new BooleanPropertyDescriptor(FontPropertySource.italicId, "Italic"),
				new BooleanPropertyDescriptor(FontPropertySource.underlineId, "Underline"),
				new BooleanPropertyDescriptor(FontPropertySource.strikeThroughId, "Strike Through"),
				new EditableComboPropertyDescriptor(FontPropertySource.fontSizeId, "Font Size",
						PropertyChoices.fontSizes) };

		((PropertyDescriptor) FontPropertySource.propertyDescriptors[0])
				.setDescription("Name of the report level font to use as base font");
		((PropertyDescriptor) FontPropertySource.propertyDescriptors[1])
				.setDescription("Name of the font");
		((PropertyDescriptor) FontPropertySource.propertyDescriptors[2])
				.setDescription("Flag which indicates whether the font is bold or not");
		((PropertyDescriptor) FontPropertySource.propertyDescriptors[3])
				.setDescription("Flag which indicates whether the font is italic or not");
		((PropertyDescriptor) FontPropertySource.propertyDescriptors[4])
				.setDescription("Flag which indicates whether the font is underline or not");
		((PropertyDescriptor) FontPropertySource.propertyDescriptors[5])
				.setDescription("Flag which indicates whether the font is strike through or not");
		((PropertyDescriptor) FontPropertySource.propertyDescriptors[6])
				.setDescription("Size of the font");
		((PropertyDescriptor) FontPropertySource.propertyDescriptors[6])
				.setValidator(new TextValidator(true));
	}

	/**
	 * Only swaps the target; no change event is fired and existing listeners stay registered.
	 */
	public void setFont(JRFont font)
	{
		this.font = font;
	}

	public JRFont getFont()
	{
		return font;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	private void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Returns the same object as getFont, so the view edits the live font rather than a copy.
	 */
	public Object getEditableValue()
	{
		return font;
	}

	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		return FontPropertySource.propertyDescriptors;
	}

	/**
	 * Reads each property's own value, so a value inherited from a report font shows as unset; an
	 * unknown id yields null.
	 */
	public Object getPropertyValue(Object id)
	{
		if (FontPropertySource.reportFontId.equals(id))
		{
			return font.getReportFont();
		}
		else if (FontPropertySource.fontNameId.equals(id))
		{
			// The helpers used here are paired with those in setPropertyValue (emptyToNull,
			// toTriStateBoolean, stringToInteger), so a value read and written back goes through
			// matching conversions.
			return PropertyValues.nullToEmpty(
					font.getOwnFontName());
		}
		else if (FontPropertySource.boldId.equals(id))
		{
			// isOwnBold returns a Boolean that may be null when the font sets no bold of its own;
			// the tri-state integer carries that third state to the editor.
			return PropertyValues.toTriStateInteger(font.isOwnBold());
		}
		else if (FontPropertySource.italicId
				.equals(id))
		{
			return PropertyValues.toTriStateInteger(font.isOwnItalic());
		}
		else if (FontPropertySource.underlineId
				.equals(id))
		{
			return PropertyValues.toTriStateInteger(font.isOwnUnderline());
		}
		else if (FontPropertySource.strikeThroughId.equals(id))
		{
			return PropertyValues.toTriStateInteger(font.isOwnStrikeThrough());
		}
		else if (FontPropertySource.fontSizeId.equals(id))
		{
			return PropertyValues.integerToString(font.getOwnSize());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Unlike getPropertyValue, this reads effective values that include inherited settings. Any id
	 * other than the four style flags throws.
	 */
	private boolean getFlag(String flagId)
	{
		if (FontPropertySource.boldId.equals(flagId))
		{
			return font.isBold();
		}
		else if (FontPropertySource.italicId.equals(flagId))
		{
			return font.isItalic();
		}
		else if (FontPropertySource.underlineId.equals(flagId))
		{
			return font.isUnderline();
		}
		else if (FontPropertySource.strikeThroughId.equals(flagId))
		{
			return font.isStrikeThrough();
		}
		else
		{
			throw new RuntimeException("Unsupported font property: " + flagId);
		}
	}

	/**
	 * A property counts as set only when the font holds its own value. Unknown ids report true, so
	 * the view never offers to reset them.
	 */
	public boolean isPropertySet(Object id)
	{
		if (FontPropertySource.reportFontId.equals(id))
		{
			return font.getReportFont() != null;
		}
		else if (FontPropertySource.fontNameId.equals(id))
		{
			return font.getOwnFontName() != null;
		}
		else if (FontPropertySource.boldId.equals(id))
		{
			return font.isOwnBold() != null;
		}
		else if (FontPropertySource.italicId
				.equals(id))
		{
			return font.isOwnItalic() != null;
		}
		else if (FontPropertySource.underlineId
				.equals(id))
		{
			return font.isOwnUnderline() != null;
		}
		else if (FontPropertySource.strikeThroughId.equals(id))
		{
			return font.isOwnStrikeThrough() != null;
		}
		else if (FontPropertySource.fontSizeId.equals(id))
		{
			return font.getOwnSize() != null;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Passing null to each setter clears the font's own value, so the inherited or default value
	 * applies again. Unknown ids are ignored.
	 */
	public void resetPropertyValue(Object id)
	{
		if (FontPropertySource.reportFontId.equals(id))
		{
			setReportFont(null);
		}
		else if (FontPropertySource.fontNameId.equals(id))
		{
			setFontName(null);
		}
		else if (FontPropertySource.boldId.equals(id))
		{
			setBold(null);
		}
		else if (FontPropertySource.italicId.equals(id))
		{
			setItalic(null);
		}
		else if (FontPropertySource.underlineId
				.equals(id))
		{
			setUnderline(null);
		}
		else if (FontPropertySource.strikeThroughId
				.equals(id))
		{
			setStrikeThrough(null);
		}
		else if (FontPropertySource.fontSizeId.equals(id))
		{
			setSize(null);
		}
	}

	/**
	 * The casts assume the editors deliver a JRReportFont, a String or an Integer as each id
	 * requires; any other type throws ClassCastException. Unknown ids are ignored.
	 */
	public void setPropertyValue(Object id, Object value)
	{
		if (FontPropertySource.reportFontId.equals(id))
		{
			setReportFont((JRReportFont) value);
		}
		else if (FontPropertySource.fontNameId.equals(id))
		{
			setFontName(PropertyValues.emptyToNull((String) value));
		}
		else if (FontPropertySource.boldId.equals(id))
		{
			setBold(PropertyValues.toTriStateBoolean((Integer) value));
		}
		else if (FontPropertySource.italicId
				.equals(id))
		{
			setItalic(PropertyValues.toTriStateBoolean((Integer) value));
		}
		else if (FontPropertySource.underlineId
				.equals(id))
		{
			setUnderline(PropertyValues
					.toTriStateBoolean((Integer) value));
		}
		else if (FontPropertySource.strikeThroughId.equals(id))
		{
			setStrikeThrough(PropertyValues.toTriStateBoolean((Integer) value));
		}
		else if (FontPropertySource.fontSizeId.equals(id))
		{
			// The size arrives as text from the editable combo and is converted back to an Integer
			// before storing.
			setSize(PropertyValues.stringToInteger((String) value));
		}
	}

	/**
	 * The parameter shadows the field, hence this.font. The old value is read before the write so
	 * the event can carry both; PropertyChangeSupport sends no event when old and new are equal
	 * and non-null.
	 */
	private void setReportFont(JRReportFont font)
	{
		JRReportFont old = this.font.getReportFont();
		((JRDesignFont) this.font).setReportFont(font);
		changeSupport.firePropertyChange(FontPropertySource.reportFontId, old,
				font);
	}

	private void setFontName(String name)
	{
		String old = font.getOwnFontName();
		((JRDesignFont) font).setFontName(name);
		changeSupport.firePropertyChange(FontPropertySource.fontNameId, old,
				name);
	}

	private void setBold(Boolean bold)
	{
		Boolean old = font.isOwnBold();
		((JRDesignFont) font).setBold(bold);
		changeSupport.firePropertyChange(FontPropertySource.boldId, old, bold);
	}

	private void setItalic(Boolean italic)
	{
		Boolean old = font.isOwnItalic();
		((JRDesignFont) font).setItalic(italic);
		changeSupport.firePropertyChange(FontPropertySource.italicId, old,
				italic);
	}

	private void setUnderline(Boolean underline)
	{
		Boolean old = font.isOwnUnderline();
		((JRDesignFont) font).setUnderline(underline);
		changeSupport.firePropertyChange(FontPropertySource.underlineId, old,
				underline);
	}

	private void setStrikeThrough(Boolean strikeThrough)
	{
		Boolean old = font.isOwnStrikeThrough();
		((JRDesignFont) font).setStrikeThrough(strikeThrough);
		changeSupport.firePropertyChange(FontPropertySource.strikeThroughId,
				old, strikeThrough);
	}

	private void setSize(Integer size)
	{
		Integer old = font.getOwnSize();
		((JRDesignFont) font).setSize(size);
		changeSupport.firePropertyChange(FontPropertySource.fontSizeId, old,
				size);
	}

	/**
	 * Uses the effective name and size, so inherited values appear here even when the properties
	 * view shows them unset.
	 */
	public String toString()
	{
		return "[" + font.getFontName() + ", " + font.getSize() + "]";
	}
}
