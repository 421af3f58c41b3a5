/*
 * Labels subreport parameters in viewers by name, using one parameter icon fetched once per
 * provider. Any non-parameter element makes getText throw ClassCastException.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSubreportParameter;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class SubreportParameterLabelProvider extends LabelProvider
{

  private Image image = DesignerImages.getImage("PARAMETER");

  public String getText(Object element)
  {
    JRSubreportParameter parameter = (JRSubreportParameter) element;
    return parameter.getName();
  }

  public Image getImage(Object element)
  {
    return image;
  }
}
