package com.elsanex.designer;

/**
 * Interface for a visitor that can walk a node hierarchy and perform an operation on each node.
 */
public interface NodeVisitor
{

   /**
    * Performs a visit operation on the specified <code>PasteableModel</code> node.
    * 
    * @return true when traversal should continue, false to halt the visit
    */
   public boolean visit(PasteableModel node);
}
