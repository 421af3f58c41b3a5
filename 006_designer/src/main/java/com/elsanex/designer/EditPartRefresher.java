package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;

/**
 * Updates the figures of the parts contained within a part.
 */
final class EditPartRefresher
{
    /**
     * Static helpers only; never instantiated.
     */
    private EditPartRefresher()
    {
    }


    /**
     * Refreshes the figures of any static text and text field parts contained within
     * the specified part.
     * 
     * @param editPart the part containing text fields
     */
    public static void refreshFigures( EditPart editPart )
    {
        List childParts = editPart.getChildren();
        for ( int i = 0; i < childParts.size(); i++ )
        {
            EditPart childPart = ( EditPart )childParts.get( i );

            // Static text and text field parts are refreshed without visiting their children;
            // every other part is searched recursively.
            if ( childPart instanceof StaticTextEditPart )
            {
                ( ( StaticTextEditPart )childPart ).refreshVisuals();
            }
            else if ( childPart instanceof TextFieldEditPart )
            {
                ( ( TextFieldEditPart )childPart ).refreshVisuals();
            }
            else
            {
                refreshFigures( childPart );
            }
        }
    }


    /**
     * Refreshes the figures of any element parts contained within the specified part.
     * 
     * @param editPart the part containing elements
     */
    public static void refreshLeafFigures( EditPart editPart )
    {
        List childParts = editPart.getChildren();
        for ( int i = 0; i < childParts.size(); i++ )
        {
            EditPart childPart = ( EditPart )childParts.get( i );

            // Recursion stops at the first ElementEditPart on each branch, so element parts nested
            // inside another element part are not refreshed.
            if ( childPart instanceof ElementEditPart )
            {
                ( ( ElementEditPart )childPart ).refreshVisuals();
            }
            else
            {
                refreshLeafFigures( childPart );
            }
        }
    }
}
