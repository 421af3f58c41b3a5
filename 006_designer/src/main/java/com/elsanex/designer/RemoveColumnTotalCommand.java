/*
 * Undoable command that detaches a column group node from its crosstab column groups folder. On
 * first execution it collects the crosstab's cell nodes of kind 4 whose column total group names
 * the removed group. Redo detaches the group and records its position; undo reattaches it there,
 * adds the collected cells back and rebuilds the crosstab's cells. setSource and setElement must
 * be called before execute.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;

import org.eclipse.gef.commands.Command;

public final class RemoveColumnTotalCommand extends Command
{
   

   public RemoveColumnTotalCommand()
   {
      index = -1;
      totalCells = new ArrayList();
      cells = new ArrayList();
   }

   public final void setSource(CrosstabColumnGroupsFolder folder)
   {
      source = folder;
   }

   public final void setElement(ColumnGroupNode group)
   {
      element = group;
   }

   public final void execute()
   {
      CrosstabNode crosstab = (CrosstabNode)source.getParent();
      List children = crosstab.getChildren();
      String name = element.getName2();
      for (int i = 0; i < children.size(); i++)
      {
         Object child;
         if ((child = children.get(i)) instanceof CrosstabCellNode)
         {
            CrosstabCellNode cellNode;
            if ((cellNode = (CrosstabCellNode)child).getKind() == 4)
            {
               JRDesignCrosstabCell cell;
               if (name.equals((cell = (JRDesignCrosstabCell)cellNode.getModel()).getColumnTotalGroup()))
               {
               	totalCells.add(cellNode);
               	cells.add(cell);
               }
            }
         }
      }

      redo();
   }

   public final void redo()
   {
      // The position is recorded on every redo, so undo reinserts the group where it was last
      // removed from.
      index = source.indexOfChild(element);
      element.setParent(null);
      source.removeChild(element);
   }

   public final void undo()
   {
      CrosstabNode parent = (CrosstabNode)source.getParent();
      element.setParent(source);
      // If the recorded index no longer fits the folder, the group is appended instead.
      if (index > -1 && index < source.getChildren().size())
         source.insertChildAndRefresh(index, element, false);
      else
         source.addChildAndRefresh(element, false);
      parent.removeTotalCells();
      parent.getChildren().addAll(totalCells);
      parent.restoreTotalCells();
      parent.rebuildCells();
   }

   private CrosstabColumnGroupsFolder source;
   private ColumnGroupNode element;
   private int index;
   private List totalCells;
   private List cells;
}
