/*
 * Final subclass of DesignerFigureBase that adds no members of its own.
 */
package com.elsanex.designer;

public final class DesignerFigureEditPart extends DesignerFigureBase
{
}
