/*
 * Labels bookmark levels: a null level or "0" shows "No Bookmark", and any other level string is
 * shown unchanged.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

final class BookmarkLabelProvider extends LabelProvider {

  BookmarkLabelProvider(BookmarkLevelPropertyDescriptor owner) {
  
  }

  public final String getText(Object level) {
    if ((String)level != null && !((String)level).equals("0")) {
      return (String)level;
    }
    else {
      return "No Bookmark";
    }
  }

  private BookmarkLevelPropertyDescriptor owner;
}
