package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Decides whether the model of an edit part accepts the children named by an
 * <code>"add children"</code> or <code>"create child"</code> request.
 */
public final class ChildAddPolicy
{
  /**
   * All members are static.
   */
  private ChildAddPolicy() {}
  
  /**
   * Determine whether the given editPart can handle the given request.
   * 
   * @param editPart the editPart to examine
   * @param request request of type <code>"add children"</code> or
   *   <code>"create child"</code>
   * @return <code>false</code> if any model identified by <code>request</code>
   *   fails the <code>acceptsChild(DesignNode)</code> test of the model for
   *   <code>editPart</code>; <code>true</code> otherwise, including for other
   *   request types.
   */
  public static boolean canAddChildren(EditPart editPart, Request request)
  {
    // Requests of any other type fall through and return true, so this policy never blocks them.
    if (request.getType().equals("add children"))
    {
      GroupRequest groupRequest = (GroupRequest)request;
      List children = groupRequest.getEditParts();
      // There may be multiple edit parts. The destination parent must pass the acceptsChild
      // test for every child part.
      DesignNode destParent = (DesignNode)editPart.getModel();
      for (int index = 0; index < children.size(); index += 1)
      {
        EditPart childPart = (EditPart)children.get(index);
        Object childModel = childPart.getModel();
        // A single rejected child rejects the whole move. An empty list is accepted.
        if (canAddObject(destParent, childModel) == false)
        {
          return false;
        }
      }
    }
    else if (request.getType().equals("create child"))
    {
      CreateRequest createRequest = (CreateRequest)request;
      DesignNode destParent = (DesignNode)editPart.getModel();
      // A new object that is neither a DesignNode nor a DesignNode array is rejected.
      if (canAddObject(destParent, createRequest.getNewObject()) == false)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Determine whether the given model can add the given childModel as a child.
   * 
   * @param parentModel a model that may accept Object as a child
   * @param obj the Object to determine as a valid child type of parentModel
   * @return true if obj is an instance of DesignNode or an array of DesignNode
   *   objects, and the parentModel accepts every child that is specified in obj
   */
  private static boolean canAddObject(DesignNode parentModel, Object obj)
  {
    if (obj instanceof DesignNode)
    {
      if (parentModel.acceptsChild((DesignNode)obj) == false)
      {
        return false;
      }
    }
    else if (obj instanceof DesignNode[])
    {
      DesignNode[] children = (DesignNode[])obj;
      for (int index = 0; index < children.length; index += 1)
      {
        if (parentModel.acceptsChild(children[index]) == false)
        {
          return false;
        }
      }
    }
    else
    {
      // Any other type, including null, is never a valid child.
      return false;
    }
    return true;
  }
}
