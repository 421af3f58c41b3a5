package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignStyle;

import org.eclipse.gef.commands.Command;

/**
 * Command for deleting a style element.
 * <p>
 * This command clears the style from any report elements and styles that use it.
 */
public class ElementDeleteCommand extends Command
{

  /**
   * The container's parent must be a DesignerSession, because execute, redo and undo all cast to
   * it.
   */
  private PasteableModel container;

  private PasteableModel element;

  /**
   * This stays -1 until execute records the position. With -1, undo appends the element instead of
   * inserting it.
   */
  private int index = -1;

  /**
   * Both lists are created only when a user is found, so null means the style had no users.
   */
  private ArrayList styledElements;

  private ArrayList styleUsers;

  private void addStyledElement(ReportElement styledElement)
  {
    if (styledElements == null)
    {
      styledElements = new ArrayList();
    }
    styledElements.add(styledElement);
  }

  private void addStyleUser(StyleTargetElement user)
  {
    if (styleUsers == null)
    {
      styleUsers = new ArrayList();
    }
    styleUsers.add(user);
  }

  /**
   * Sets the container of the element.
   *
   * @param container
   *          the container of the element
   */
  public void setContainer(PasteableModel container)
  {
    this.container = container;
  }

  /**
   * Sets the element to be deleted.
   *
   * @param element
   *          the element to be deleted
   */
  public void setElement(PasteableModel element)
  {
    this.element = element;
  }

  public void execute()
  {
    // The element's value must be a JRStyle. It is compared by identity, so another style with the
    // same name does not match.
    final JRStyle style = (JRStyle) element.getValue();
    // Get the designer session.
    DesignerSession session = (DesignerSession) container.getParent();
    // Get all report elements that use this style.
    session.visitAllElements(new ElementVisitor2()
    {

      public void visit(ReportElement element)
      {
        JRStyle elementStyle = element.getStyle2();
        if (matchesStyle(elementStyle))
        {
          addStyledElement(element);
        }
      }

      private boolean matchesStyle(JRStyle elementStyle)
      {
        return elementStyle != null && elementStyle == style;
      }
    });
    // Get all styles whose parent is this style.
    List styles = session.getStyleSection().getStyles();
    for (int i = 0; i < styles.size(); i++)
    {
      StyleTargetElement child = (StyleTargetElement) styles.get(i);
      if (child.getParentStyle() == style)
      {
        addStyleUser(child);
      }
    }
    // Clear the style of all elements that use it.
    applyStyleToElements(null);
    // Clear the parent of all styles derived from it.
    applyStyleToUsers(null);
    // Save index of element and then delete the element.
    index = container.indexOfChild(element);
    // References to the style are already cleared at this point, and the index is saved before
    // removal. Undo reverses this call with addChild(container).
    element.addChild(null);
    container.removeChild(element);
    // Fire style changed event.
    session.fireStyleChanged();
  }

  private void applyStyleToElements(JRStyle style)
  {
    if ((styledElements != null))
    {
      for (int i = 0; i < styledElements.size(); i++)
      {
        ReportElement element = (ReportElement) styledElements.get(i);
        element.setStyle3(style);
      }
    }
  }

  private void applyStyleToUsers(JRStyle style)
  {
    if ((styleUsers != null))
    {
      for (int i = 0; i < styleUsers.size(); i++)
      {
        StyleTargetElement child = (StyleTargetElement) styleUsers.get(i);
        child.setParentStyle2(style);
      }
    }
  }

  /**
   * Redo reuses the users collected by execute and does not scan the report again.
   */
  public void redo()
  {
    element.addChild(null);
    container.removeChild(element);
    // Clear the style of all elements that use it.
    applyStyleToElements(null);
    // Clear the parent of all styles derived from it.
    applyStyleToUsers(null);
    // Fire style changed event.
    ((DesignerSession) container.getParent()).fireStyleChanged();
  }

  public void undo()
  {
    element.addChild(container);
    // The element is inserted at the saved index only while that index is still inside the child
    // list. An index equal to the size, or a stale one, falls back to addSibling.
    if ((index > -1) && (index < container.getChildren().size()))
    {
      container.insertChild(index, element);
    }
    else
    {
      container.addSibling(element);
    }
    // Undo requires the value to be a JRDesignStyle, which is narrower than the JRStyle that
    // execute requires.
    JRDesignStyle style = (JRDesignStyle) element.getValue();
    // Get the designer session.
    DesignerSession session = (DesignerSession) container.getParent();
    // Restore the style on all elements that used it.
    applyStyleToElements(style);
    // Restore the parent of all styles derived from it.
    applyStyleToUsers(style);
    // Fire style changed event.
    session.fireStyleChanged();
  }
}
