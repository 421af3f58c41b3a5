package com.elsanex.designer;

import java.awt.Color;
import net.sf.jasperreports.charts.JRDataRange;
import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.JRThermometerPlot;
import net.sf.jasperreports.charts.JRValueDisplay;
import net.sf.jasperreports.charts.design.JRDesignDataRange;
import net.sf.jasperreports.charts.design.JRDesignMeterPlot;
import net.sf.jasperreports.charts.design.JRDesignThermometerPlot;
import net.sf.jasperreports.charts.design.JRDesignValueDisplay;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.design.JRDesignChart;

	/**
	 * Designer part for a chart element. Each pair of methods reads a plot setting from the chart
	 * model and writes it back with a property change event. Reads cast to JRChart and writes cast
	 * to JRDesignChart, so setters need a design-time chart. The meter and thermometer methods
	 * also need the plot to be of that kind, or the cast throws ClassCastException.
	 */
	public class ChartElement extends ElementPart implements PartTypes
	{	
	
	// Property keys
	
	private static String elementName = "Chart";
	/**
	 * Keys are used as property change event names. The meter and thermometer methods below pass
	 * their event names as literals instead.
	 */
	private static String plotCategoryAxisTickLabelFontKey = "plotCategoryAxisTickLabelFont";
	private static String plotValueAxisLabelFontKey = "plotValueAxisLabelFont";
	private static String plotValueAxisTickLabelFontKey = "plotValueAxisTickLabelFont";
	private static String plotXAxisLabelFontKey = "plotXAxisLabelFont";
	private static String plotXAxisTickLabelFontKey = "plotXAxisTickLabelFont";
	private static String plotYAxisLabelFontKey = "plotYAxisLabelFont";
	private static String plotYAxisTickLabelFontKey = "plotYAxisTickLabelFont";
	private static String plotTimeAxisLabelFontKey = "plotTimeAxisLabelFont";
	private static String plotTimeAxisTickLabelFontKey = "plotTimeAxisTickLabelFont";
	
	private static String plotCategoryAxisLabelColorKey = "plotCategoryAxisLabelColor";
	private static String plotCategoryAxisTickLabelColorKey = "plotCategoryAxisTickLabelColor";
	private static String plotCategoryAxisLineColorKey = "plotCategoryAxisLineColor";
	private static String plotCategoryAxisTickLabelMaskKey = "plotCategoryAxisTickLabelMask";
	private static String plotValueAxisLabelColorKey = "plotValueAxisLabelColor";
	private static String plotValueAxisTickLabelColorKey = "plotValueAxisTickLabelColor";
	private static String plotValueAxisLineColorKey = "plotValueAxisLineColor";
	private static String plotValueAxisTickLabelMaskKey = "plotValueAxisTickLabelMask";
	private static String plotXAxisLabelColorKey = "plotXAxisLabelColor";
	private static String plotXAxisTickLabelColorKey = "plotXAxisTickLabelColor";
	private static String plotXAxisLineColorKey = "plotXAxisLineColor";
	private static String plotXAxisTickLabelMaskKey = "plotXAxisTickLabelMask";
	private static String plotYAxisLabelColorKey = "plotYAxisLabelColor";
	private static String plotYAxisTickLabelColorKey = "plotYAxisTickLabelColor";
	private static String plotYAxisLineColorKey = "plotYAxisLineColor";
	private static String plotYAxisTickLabelMaskKey = "plotYAxisTickLabelMask";
	private static String plotTimeAxisLabelColorKey = "plotTimeAxisLabelColor";
	private static String plotTimeAxisTickLabelColorKey = "plotTimeAxisTickLabelColor";
	private static String plotTimeAxisLineColorKey = "plotTimeAxisLineColor";
	private static String plotTimeAxisTickLabelMaskKey = "plotTimeAxisTickLabelMask";
	private static String plotBackcolorKey = "plotBackcolor";
	private static String plotBackgroundAlphaKey = "plotBackgroundAlpha";
	private static String plotForegroundAlphaKey = "plotForegroundAlpha";
	private static String plotOrientationKey = "plotOrientation";

	private Color getYAxisTickLabelColor()
		{
		// The property name is spelled "YAxisTickLabelColor" with a capital Y, while the time axis
		// uses "timeAxisLabelColor". Under JavaBeans naming, a getter starting with two capitals
		// such as getYAxis keeps both capitals in the property name. Each string must match the
		// plot's property exactly.
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "YAxisTickLabelColor");
		return ((color != null) ? color: Color.black);
		}

	private void setYAxisLineColor(Color color)
		{
		// The old value comes from the defaulting getter, not the raw model. If the model holds
		// null and black is set, old and new are equal and non-null. PropertyChangeSupport then
		// sends no event, even though the model went from null to black. The other colour setters
		// work the same way.
		Color old = getYAxisLineColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "YAxisLineColor", color);
		propertyChangeSupport.firePropertyChange(plotYAxisLineColorKey, old, color);
		}
		
	private Color getYAxisLineColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "YAxisLineColor");
		return ((color != null) ? color: Color.black);
		}
		
	private void setYAxisTickLabelMask(String mask)
		{
		String old = getYAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "YAxisTickLabelMask", mask);
		propertyChangeSupport.firePropertyChange(plotYAxisTickLabelMaskKey, old, mask);
		}
		
	private String getYAxisTickLabelMask()
		{
		// Masks have no default, so null is returned when the plot has none set.
		return (String) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "YAxisTickLabelMask");
		}

	/** Time axis properties... */

	private void setTimeAxisLabelColor(Color color)
		{
		Color old = getTimeAxisLabelColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisLabelColor", color);
		propertyChangeSupport.firePropertyChange(plotTimeAxisLabelColorKey, old, color);
		}
		
	private Color getTimeAxisLabelColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisLabelColor");
		return ((color != null) ?  color : Color.black);
		}

	private void setTimeAxisTickLabelColor(Color color)
		{
		Color old = getTimeAxisTickLabelColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisTickLabelColor", color);
		propertyChangeSupport.firePropertyChange(plotTimeAxisTickLabelColorKey, old, color);
		}
		
	private Color getTimeAxisTickLabelColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisTickLabelColor");
		return ((color != null) ? color: Color.black);	
		}

	private void setTimeAxisLineColor(Color color)
		{
		Color old = getTimeAxisLineColor();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisLineColor", color);
		propertyChangeSupport.firePropertyChange(plotTimeAxisLineColorKey, old, color);
		}
		
	private Color getTimeAxisLineColor()
		{
		Color color = (Color) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisLineColor");
		return ((color != null) ? color: Color.black);
		}
		
	private void setTimeAxisTickLabelMask(String mask)
		{
		String old = getTimeAxisTickLabelMask();
		BeanPropertyAccessor.setBeanProperty(((JRDesignChart) getModel()).getPlot(), "timeAxisTickLabelMask", mask);
		propertyChangeSupport.firePropertyChange(plotTimeAxisTickLabelMaskKey, old, mask);
		}
		
	private String getTimeAxisTickLabelMask()
		{
		return (String) BeanPropertyAccessor.getBeanProperty(((JRChart) getModel()).getPlot(), "timeAxisTickLabelMask");
		}

	
	/** Meter plot properties... */

	private void setMeterShape(byte shape)
		{
		byte old = getMeterShape();
		// setShape can throw the checked JRException. It is wrapped unchecked so callers need no
		// throws clause. If it throws, the event below is never fired.
		try
			{
			((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setShape(shape);
			}
		catch (JRException e)
			{
			throw new ChainedRuntimeException (e);
			}
		// The byte values widen to the int overload of firePropertyChange. Equal old and new
		// shapes therefore produce no event.
		propertyChangeSupport.firePropertyChange("plotMeterShape", old, shape);
		}
		
	private byte getMeterShape()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getShape();
		}

	private void setMeterAngle2(int angle)
		{
		int old = getMeterAngle2();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setMeterAngle(angle);
		// The event name is "plotMeterAngle", not derived from the method name. Listeners key on
		// this string.
		propertyChangeSupport.firePropertyChange("plotMeterAngle", old, angle);
		}
		
	private int getMeterAngle2()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getMeterAngle();
		}

	private void setMeterUnits (String units)
		{
		String old = getMeterUnits();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setUnits(units);
		propertyChangeSupport.firePropertyChange("plotMeterUnits", old, units);
		}
		
	private String getMeterUnits()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getUnits();
		}

	private void setMeterTickInterval(double interval)
		{
		double old = getMeterTickInterval();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setTickInterval(interval);	
		// The doubles are boxed by hand because PropertyChangeSupport has int and boolean
		// overloads but none for double. As with the other overloads, an unchanged interval fires
		// nothing.
		propertyChangeSupport.firePropertyChange("plotMeterTickInterval", new Double (old), new Double (interval));
		}
		
	private double getMeterTickInterval()
		{
		return ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getTickInterval();
		}

	private void setMeterBackgroundColor2(Color color)
		{
		Color old = getMeterBackgroundColor2();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setMeterBackgroundColor(color);
		// The event name for the meter background colour is "plotMeterMeterColor".
		propertyChangeSupport.firePropertyChange("plotMeterMeterColor", old, color);
		}
		
	private Color getMeterBackgroundColor2()
		{
		Color color = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getMeterBackgroundColor();
		return ((color != null) ? color: Color.black);	
		}
		
	private void setMeterNeedleColor(Color color)
		{
		Color old = getMeterNeedleColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setNeedleColor(color);		
		propertyChangeSupport.firePropertyChange("plotMeterNeedleColor", old, color);
		}
		
	private Color getMeterNeedleColor()
		{
		Color color = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getNeedleColor(); 
		// Missing colours fall back to per-property defaults. Here it is green for the needle,
		// while the meter background default is black and the tick colour default is white.
		// Changing a default here also changes the old value that setters report.
		return ((color != null) ? color: Color.green);	
		}

	private void setMeterTickColor (Color color)
		{
		Color old = getMeterTickColor();
		((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).setTickColor(color);
		propertyChangeSupport.firePropertyChange("plotMeterTickColor", old, color);
		}
		
	private Color getMeterTickColor()
		{
		Color color = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getTickColor();
		return ((color != null) ? color: Color.white);	
		}

	private void setMeterValueDisplayColor(Color color)
		{
		Color old = getMeterValueDisplayColor();
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setColor(color);
		propertyChangeSupport.firePropertyChange("plotMeterValueDisplayColor", old, color);
		}
		
	private Color getMeterValueDisplayColor()
		{
		Color color = null;
		JRValueDisplay d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) color = d.getColor();
		// With no display at all, or no colour on it, yellow is reported. The thermometer's
		// display colour defaults to white instead.
		return ((color != null) ? color: Color.yellow);	
		}
		
	private void setMeterValueDisplayMask(String mask)
		{
		String old = getMeterValueDisplayMask();
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setMask(mask);
		propertyChangeSupport.firePropertyChange("plotMeterValueDisplayMask", old, mask);
		}
		
	private String getMeterValueDisplayMask()
		{
		String mask = null;
		JRValueDisplay d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) mask = d.getMask();
		return mask;	
		}	

	private void setMeterValueDisplayFont(JRFont font)
		{
		// A font that isUnsetFont reports as unset is stored as null, so the display keeps no font
		// of its own. No property change event is fired for fonts.
		if (isUnsetFont(font)) font = null;
		((JRDesignValueDisplay) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setFont(font);
		}
		
	private JRFont getMeterValueDisplayFont()
		{
		JRFont font = null;
		JRValueDisplay d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) font = d.getFont();
		return font;	
		}	

		
	/** Meter data range properties... */

	private void setMeterDataLowExpression(JRExpression expression)
		{
		JRExpression old = getMeterDataLowExpression();
		((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setLowExpression(expression);
		propertyChangeSupport.firePropertyChange("plotMeterDataLowExpression", old, expression);	
		}		
			
	private JRExpression getMeterDataLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}

	private void setMeterDataHighExpression(JRExpression expression)
		{
		JRExpression old = getMeterDataHighExpression();
		((JRDesignDataRange) ((JRDesignMeterPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setHighExpression(expression);
		propertyChangeSupport.firePropertyChange("plotMeterDataHighExpression", old, expression);	
		}		
			
	private JRExpression getMeterDataHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRMeterPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		

	/** Thermometer plot properties... */

	private void setThermometerValueLocation(byte valueLocation)
		{
		byte old = getThermometerValueLocation();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setValueLocation(valueLocation);
		propertyChangeSupport.firePropertyChange("plotThermometerValueLocation", old, valueLocation);
		}
		
	private byte getThermometerValueLocation()
		{
		return ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueLocation();
		}

	private void setThermometerShowValueLines (boolean showValueLines)
		{
		// isThermometerShowValueLines feeds the boolean overload of firePropertyChange. The event
		// only goes out when the flag really flips.
		boolean old = isThermometerShowValueLines();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setShowValueLines(showValueLines);
		propertyChangeSupport.firePropertyChange("plotThermometerShowValueLines", old, showValueLines);
		}
		
	private boolean isThermometerShowValueLines()
		{
		return ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).isShowValueLines();
		}

	private void setThermometerMercuryColor(Color color)
		{
		Color old = getThermometerMercuryColor();
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setMercuryColor(color);	
		propertyChangeSupport.firePropertyChange("plotThermometerMercuryColor", old, color);
		}
		
	private Color getThermometerMercuryColor()
		{
		Color color = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getMercuryColor();
		return ((color != null) ? color: Color.white);	
		}
		
	private void setThermometerValueDisplayColor(Color color)
		{
		Color old = getThermometerValueDisplayColor();
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setColor(color);
		propertyChangeSupport.firePropertyChange("plotThermometerValueDisplayColor", old, color);
		}
		
	private Color getThermometerValueDisplayColor()
		{
		Color color = null;
		JRValueDisplay d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) color = d.getColor();
		return ((color != null) ? color: Color.white);	
		}
		
	private void setThermometerValueDisplayMask(String mask)
		{
		String old = getThermometerValueDisplayMask();
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setMask(mask);
		propertyChangeSupport.firePropertyChange("plotThermometerValueDisplayMask", old, mask);
		}
		
	private String getThermometerValueDisplayMask()
		{
		String mask = null;
		JRValueDisplay d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) mask = d.getMask();
		return mask;	
		}
		
	private void setThermometerValueDisplayFont(JRFont font)
		{
		// Unset fonts become null here as in the meter font setter, and again no event is fired.
		if (isUnsetFont(font)) font = null;
		((JRDesignValueDisplay) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getValueDisplay()).setFont(font);
		}
		
	private JRFont getThermometerValueDisplayFont()
		{
		JRFont font = null;
		JRValueDisplay d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getValueDisplay();
		if (d != null) font = d.getFont();
		return font;	
		}	

	private void setThermometerDataHighExpression(JRExpression expression)
		{
		JRExpression old = getThermometerDataHighExpression();
		((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setHighExpression(expression);
		// Event names for the thermometer's data range include "DataRange", unlike the meter's
		// "plotMeterDataHighExpression". Listeners must use these exact strings.
		propertyChangeSupport.firePropertyChange("plotThermometerDataRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerDataHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}

	private void setThermometerDataLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerDataLowExpression();
		((JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getDataRange()).setLowExpression(expression);
		propertyChangeSupport.firePropertyChange("plotThermometerDataRangeLowExpression", old, expression);
		}
		
	private JRExpression getThermometerDataLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getDataRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}

	/** Thermometer low/medium/high ranges: a range is created on demand and dropped once both of its expressions are empty. */

	private void setThermometerLowRangeHighExpression(JRExpression expression)
		{
		// Each range setter reads the old value first, then edits the existing range or a new one
		// built with a null argument. The range is written back through setLowRange because d may
		// be new or may have become null. Example: with no low range, setting a high expression
		// creates the range. Clearing that expression later leaves both ends null, so the plot's
		// low range is set back to null.
		JRExpression old = getThermometerLowRangeHighExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getLowRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setHighExpression(expression);
		// When both ends are null, the whole range is dropped rather than kept as an empty object.
		// The getters then see no range and return null, just as they did before the range was
		// created.
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setLowRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerLowRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerLowRangeHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getLowRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		
	private void setThermometerLowRangeLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerLowRangeLowExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getLowRange();
		// Same create-or-drop rule as the high-expression setter above. Clearing the low end only
		// removes the range if the high end is already null.
		if (d == null) d = new JRDesignDataRange(null);
		d.setLowExpression(expression);		
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setLowRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerLowRangeLowExpression", old, expression);
		}

	private JRExpression getThermometerLowRangeLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getLowRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}
		
	private void setThermometerMediumRangeHighExpression(JRExpression expression)
		{
		JRExpression old = getThermometerMediumRangeHighExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getMediumRange();
		// Same create-or-drop rule, applied to the medium range through setMediumRange.
		if (d == null) d = new JRDesignDataRange(null);
		d.setHighExpression(expression);
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setMediumRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerMediumRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerMediumRangeHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getMediumRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		
	private void setThermometerMediumRangeLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerMediumRangeLowExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getMediumRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setLowExpression(expression);		
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setMediumRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerMediumRangeLowExpression", old, expression);
		}

	private JRExpression getThermometerMediumRangeLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getMediumRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}

	private void setThermometerHighRangeHighExpression(JRExpression expression)
		{
		JRExpression old = getThermometerHighRangeHighExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getHighRange();
		// Same create-or-drop rule, applied to the high range through setHighRange.
		if (d == null) d = new JRDesignDataRange(null);
		d.setHighExpression(expression);
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setHighRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerHighRangeHighExpression", old, expression);
		}
		
	private JRExpression getThermometerHighRangeHighExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getHighRange();
		if (d != null) expression = d.getHighExpression();
		return expression;
		}
		
	private void setThermometerHighRangeLowExpression(JRExpression expression)
		{
		JRExpression old = getThermometerHighRangeLowExpression();
		JRDesignDataRange d = (JRDesignDataRange) ((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).getHighRange();
		if (d == null) d = new JRDesignDataRange(null);
		d.setLowExpression(expression);		
		if (d.getLowExpression() == null && d.getHighExpression() == null) d = null;
		((JRDesignThermometerPlot) ((JRDesignChart) getModel()).getPlot()).setHighRange(d);
		propertyChangeSupport.firePropertyChange("plotThermometerHighRangeLowExpression", old, expression);
		}

	private JRExpression getThermometerHighRangeLowExpression()
		{
		JRExpression expression = null;
		JRDataRange d = ((JRThermometerPlot) ((JRChart) getModel()).getPlot()).getHighRange();
		if (d != null) expression = d.getLowExpression();
		return expression;
		}
	
	}
