/*
 * Offers six hyperlink type choices, pairing each stored value with a spaced display label.
 */
package com.elsanex.designer;

/**
 * Property descriptor for choosing a hyperlink type.
 */
public final class HyperlinkTypePropertyDescriptor extends ChoicePropertyDescriptor2 {

   public HyperlinkTypePropertyDescriptor(Object id, String text) {
      // Values and labels line up by position, so RemoteAnchor is shown as Remote Anchor.
      super(id, text, new String[] { "None", "Reference", "LocalAnchor", "LocalPage", "RemoteAnchor", "RemotePage" }, new String[] { "None", "Reference", "Local Anchor", "Local Page", "Remote Anchor", "Remote Page" } );
      setValidator(new InputValidator(false));
      setLabelProvider(new EnumLabelProvider(this));
   }

}
