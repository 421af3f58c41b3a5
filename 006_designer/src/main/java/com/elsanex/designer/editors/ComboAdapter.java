package com.elsanex.designer.editors;

import com.elsanex.designer.ComboContributionItem;

/**
 * What a toolbar combo (font name, font size) works on, got from the active part as an adapter:
 * the text style of the selected elements, and whether the part is active.
 */
public interface ComboAdapter {

    /** True while the part can take format changes. */
    boolean isActive();

    /** The text style of the selected elements (font name). */
    TextStyleController getSelection();

    /** The text style of the selected elements (font size). */
    TextStyleController getTextFormat();

    /** The combo is told (refreshed) when the selection or its style changes. */
    void register(ComboContributionItem item);

    void unregister(ComboContributionItem item);
}
