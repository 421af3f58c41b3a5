/*
 * Keeps an aggregate view of the font settings shared by the selected text elements and turns
 * edits of those settings into commands. refresh reads the CommandSupport's list, checks that
 * every entry is an EditPart whose model is a TextOptions, and caches combined values, which the
 * getters return. Each setter stores its value and then builds one CompoundCommand holding a
 * PropertyCommand per selected model, run through the CommandSupport. refresh must run after the
 * selection changes, because the apply methods cast the entries on the assumption that it has
 * checked them.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;

public class FontStyleCommandHandler implements ModelHolder
{
    /**
     * Starts true, so nothing is applied before the first refresh; only a refresh that accepts
     * every entry clears it.
     */
    private boolean disabled = true;
    
    private String fontName;
    /**
     * -1 marks a size that is unknown or that differs across the selection.
     */
    private int fontSize = -1;
    /**
     * Smallest font size among the selected models, or -1 before any refresh has found one.
     */
    private int minFontSize = -1;
    private int textAlignment;
    private int verticalAlignment;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeThrough;
    
    private CommandSupport selection;
    
    /**
     * The handler begins disabled, so the caller must call refresh before the setters have any
     * effect.
     */
    public FontStyleCommandHandler(CommandSupport selection)
    {
        setModel(selection);
    }
    
    /**
     * Returns the disabled flag as it stands: true until a refresh has accepted the selection.
     */
    public boolean isEditable()
    {
        return disabled;
    }
    
    public void refresh()
    {
        // When canUndo reports true, the handler is disabled and the cached aggregates are left as
        // they were.
        if (selection.canUndo())
        {
            disabled = true;

            return;
        }
        
        List commands = selection.getCommands();
        
        // only enable properties if following conditions are met
        for (int i = 0; i < commands.size(); i++)
        {
            Object selected = commands.get(i);
            
            // disable properties if not all elements are EditParts
            if (!(selected instanceof EditPart))
            {
                disabled = true;
                
                return;
            }
            
            // disable properties if any element does not have TextOptions
            Object model = ((EditPart) selected).getModel();
            
            // Every entry must pass both checks; a single failure disables the handler and stops
            // the scan, leaving the earlier aggregates untouched.
            if (!(model instanceof TextOptions))
            {
                disabled = true;
                
                return;
            }
        }
        
        // properties controls enabled
        disabled = false;
        
        // calculate aggregate font properties
        bold = true;
        italic = true;
        underline = true;
        strikeThrough = true;
        textAlignment = -1;
        verticalAlignment = -1;
        fontName = null;
        fontSize = -1;
        minFontSize = -1;
        
        // An empty list also reaches this point: disabled is cleared, the four flags stay true,
        // the alignments and size stay -1, and the font name stays null.
        for (int i = 0; i < commands.size(); i++)
        {
            TextOptions options = (TextOptions) ((EditPart) commands.get(i)).getModel();
            
            // turn aggregate boolean off if any member false
            if (!options.isBold())
            {
                bold = false;
            }
            
            if (!options.isItalic())
            {
                italic = false;
            }
            
            if (!options.isUnderline())
            {
                underline = false;
            }
            
            if (!options.isStrikeThrough())
            {
                strikeThrough = false;
            }
            
            // cache first model value, compare thereafter
            byte thisTextAlignment = options.getTextAlignment();
            byte thisVerticalAlignment = options.getVerticalAlignment();
            String thisFontName = options.getFontName();
            int thisFontSize = options.getFontSize();
            
            // The first model seeds every aggregate; later models can only clear a value to -1 or
            // null, or lower the minimum. For sizes 10, 12 and 8, fontSize goes 10, -1, -1 and
            // minFontSize goes 10, 10, 8.
            if (i == 0)
            {
                textAlignment = thisTextAlignment;
                verticalAlignment = thisVerticalAlignment;
                fontName = thisFontName;
                fontSize = thisFontSize;
                minFontSize = thisFontSize;
            }
            else
            {
                // if alignment is not uniform, clear aggregate
                if (textAlignment != thisTextAlignment)
                {
                    textAlignment = -1;
                }

                // if vertical alignment is not uniform, clear aggregate
                if (verticalAlignment != thisVerticalAlignment)
                {
                    verticalAlignment = -1;
                }

                // if font is not uniform, clear aggregate
                if ((thisFontName == null) || (!thisFontName.equals(fontName)))
                {
                    // A null name on any later model clears the aggregate, and once the aggregate
                    // is null it stays null, since equals(null) is false.
                    fontName = null;
                }

                // if size is not uniform, clear aggregate
                if (fontSize != thisFontSize)
                {
                    fontSize = -1;
                }
                
                // reset minimum font size
                if (minFontSize > thisFontSize)
                {
                    minFontSize = thisFontSize;
                }
            }
        }
    }
    
    /**
     * Replaces the CommandSupport without refreshing, so the cached values and the disabled flag
     * still describe the previous one until refresh runs.
     */
    public void setModel(CommandSupport selection)
    {
        this.selection = selection;
    }
    
    public CommandSupport getModel()
    {
        return selection;
    }
    
    public boolean isBold()
    {
        return bold;
    }
    
    /**
     * Caches the flag so the getter shows it at once, then applies it to every selected model as
     * an integer from FontPropertyConverter.
     */
    public void setBold(boolean bold)
    {
        this.bold = bold;
        
        applyProperty(
            "bold",
            FontPropertyConverter.booleanToInteger(bold));
    }
    
    public boolean isItalic()
    {
        return italic;
    }
    
    public void setItalic(boolean italic)
    {
        this.italic = italic;
        
        applyProperty(
            "italic",
            FontPropertyConverter.booleanToInteger(italic));
    }
    
    public boolean isUnderline()
    {
        return underline;
    }
    
    public void setUnderline(boolean underline)
    {
        this.underline = underline;
        
        applyProperty(
            "underline",
            FontPropertyConverter.booleanToInteger(underline));
    }
    
    public boolean isStrikeThrough()
    {
        return strikeThrough;
    }
    
    public void setStrikeThrough(boolean strikeThrough)
    {
        this.strikeThrough = strikeThrough;

        applyProperty(
            "strikeThrough",
            FontPropertyConverter.booleanToInteger(strikeThrough));
    }
    
    public int getTextAlignment()
    {
        return textAlignment;
    }
    
    public void setTextAlignment(int alignment)
    {
        this.textAlignment = alignment;
        
        applyTextAlignment();
    }

    public int getVerticalAlignment()
    {
        return verticalAlignment;
    }
    
    public void setVerticalAlignment(int alignment)
    {
        this.verticalAlignment = alignment;
        
        applyVerticalAlignment();
    }
    
    public String getFontName()
    {
        return fontName;
    }
    
    public void setFontName(String fontName)
    {
        this.fontName = fontName;
        
        applyProperty(
            "fontName",
            FontPropertyConverter.nullIfEmpty(fontName));
    }
    
    public int getFontSize()
    {
        return fontSize;
    }
    
    /**
     * The size is applied as its decimal string; for example, 12 becomes "12".
     */
    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;

        applyProperty(
            "fontSize",
            Integer.toString(fontSize));
    }
    
    public int getMinFontSize()
    {
        return minFontSize;
    }

    public void increaseFontSize()
    {
        changeFontSizeBy("Increase Font Size", 1);
    }

    public void decreaseFontSize()
    {
        changeFontSizeBy("Decrease Font Size", -1);
    }

    /**
     * Each model gets its own current size plus delta, sent as a string, so mixed sizes keep their
     * spread: increasing 10 and 12 gives 11 and 13. All the changes are grouped in one
     * CompoundCommand with the given label.
     */
    private void changeFontSizeBy(String label, int delta)
    {
        // Commands are built only when canRedo returns true and refresh left the handler enabled;
        // otherwise the call changes nothing in the models.
        if (selection.canRedo() && (!isEditable()))
        {
            List commands = selection.getCommands();
            CompoundCommand command = new CompoundCommand();
            
            command.setLabel(label);

            for (int i = 0; i < commands.size(); i++)
            {
                TextOptions model = (TextOptions) ((EditPart) commands.get(i)).getModel();
                PropertyCommand modelCommand = new PropertyCommand();

                modelCommand.setPropertySource(model);
                modelCommand.setPropertyId("fontSize");
                modelCommand.setValue(Integer.toString(model.getFontSize() + delta));
                command.add(modelCommand);
            }
            
            selection.executeCommand(command);
        }
    }

    /**
     * Sends the same value under the given property id to every selected model, grouped under the
     * label "Change Font".
     */
    private void applyProperty(String property, Object value)
    {
        if (selection.canRedo() && (!isEditable()))
        {
            List commands = selection.getCommands();
            CompoundCommand command = new CompoundCommand();
            
            command.setLabel("Change Font");

            for (int i = 0; i < commands.size(); i++)
            {
                // These casts rely on the last refresh having seen only EditParts with TextOptions
                // models.
                TextOptions model = (TextOptions) ((EditPart) commands.get(i)).getModel();
                PropertyCommand modelCommand = new PropertyCommand();

                modelCommand.setPropertySource(model);
                modelCommand.setPropertyId(property);
                modelCommand.setValue(value);
                command.add(modelCommand);
            }
            
            selection.executeCommand(command);
        }
    }
    
    /**
     * Applies the cached textAlignment minus one; for example, setTextAlignment(3) sends Integer 2
     * as "textAlignment" to each model.
     */
    private void applyTextAlignment()
    {
        if (selection.canRedo() && (!isEditable()))
        {
            List commands = selection.getCommands();
            CompoundCommand command = new CompoundCommand();
            Integer alignment;
            
            command.setLabel("Change Text Alignment");

            // the stored value is one above the model value
            alignment = new Integer(textAlignment - 1);
            
            for (int i = 0; i < commands.size(); i++)
            {
                TextOptions model = (TextOptions) ((EditPart) commands.get(i)).getModel();
                PropertyCommand modelCommand = new PropertyCommand();

                modelCommand.setPropertySource(model);
                modelCommand.setPropertyId("textAlignment");
                modelCommand.setValue(alignment);
                command.add(modelCommand);
            }
            
            selection.executeCommand(command);
        }
    }
    
    /**
     * Uses the same scheme as applyTextAlignment: setVerticalAlignment(2) sends Integer 1 under
     * "verticalAlignment".
     */
    private void applyVerticalAlignment()
    {
        if (selection.canRedo() && (!isEditable()))
        {
            List commands = selection.getCommands();
            CompoundCommand command = new CompoundCommand();
            Integer alignment;
            
            command.setLabel("Change Text Vertical Alignment");

            // the stored value is one above the model value
            alignment = new Integer(verticalAlignment - 1);
            
            for (int i = 0; i < commands.size(); i++)
            {
                TextOptions model = (TextOptions) ((EditPart) commands.get(i)).getModel();
                PropertyCommand modelCommand = new PropertyCommand();

                modelCommand.setPropertySource(model);
                modelCommand.setPropertyId("verticalAlignment");
                modelCommand.setValue(alignment);
                command.add(modelCommand);
            }
            
            selection.executeCommand(command);
        }
    }
}
