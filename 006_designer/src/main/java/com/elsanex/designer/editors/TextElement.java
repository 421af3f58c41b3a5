package com.elsanex.designer.editors;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A report element with text (static text, text field) as the format toolbar sees it; its
 * properties are changed through the property sheet protocol.
 */
public interface TextElement extends IPropertySource {

    String getFontName();

    int getFontSize();

    boolean isBold();

    boolean isItalic();

    boolean isUnderline();

    boolean isStrikeThrough();

    /** JRAlignment.HORIZONTAL_ALIGN_* */
    byte getTextAlignment();

    /** JRAlignment.VERTICAL_ALIGN_* */
    byte getVerticalAlignment();
}
