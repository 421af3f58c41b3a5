/*
 * Property choice for a bookmark level from 0 to 5, where 0 is shown as "No Bookmark", with a text
 * validator whose minimum is 0 and a BookmarkLabelProvider for display.
 */
package com.elsanex.designer;

public final class BookmarkLevelPropertyDescriptor extends ChoicePropertyDescriptor2 {

    public BookmarkLevelPropertyDescriptor(Object id, String displayName) {
        super(id, displayName, new String[] { "0", "1", "2", "3", "4", "5" }, new String[] {
                "No Bookmark", "1", "2", "3", "4", "5" });
        TextValidator validator = new TextValidator(true);
        validator.setMinimum(new Integer(0));
        setValidator(validator);
        setLabelProvider(new BookmarkLabelProvider(this));
    }

}
