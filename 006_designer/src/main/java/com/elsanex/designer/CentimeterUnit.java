/*
 * Presents a scale in centimeters: point values become one-decimal labels, typed labels are parsed
 * back into whole points, and fixed scale, offset and count values are reported through Units.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Handles conversions to/from centimeters.
 */

public final class CentimeterUnit implements Units
{
    private DecimalFormat formatter;


    public CentimeterUnit()
    {
        // The default-locale format shows exactly one fraction digit and at least one integer
        // digit, so half a centimeter renders with a leading zero.
        formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(1);
        formatter.setMinimumFractionDigits(1);
        formatter.setMinimumIntegerDigits(1);
    }


    public String getLabel()
    {
        return "Centimeters";
    }


    public String getSubtitle()
    {
        return "cm";
    }


    /**
     * Converted points are formatted in centimeters to match the scale used by
     * indexOfLabel.
     */
    public String getLabelAt(int units)
    {
        return formatter.format(UnitConverter.pointsToCm(units));
    }


    public int indexOfLabel(String label) throws FormatException
    {
        // Null and blank labels give 0 points rather than an error.
        if (label == null)
        {
            return 0;
        }

        label = label.trim();

        if (label.equals(""))
        {
            return 0;
        }

        int value = 0;

        try
        {
            // parse reads from the start and may ignore trailing text; for example "2.5" gives 2.5
            // * 720 / 25.4 = 70.87, rounded to 71 points.
            float number = formatter.parse(label).floatValue();
            // Centimeters to points (72 points per 25.4 mm)
            value = Math.round(number * 10.0F * 72.0F / 25.4F);
        }
        catch (ParseException e)
        {
            throw new FormatException(e);
        }

        return value;
    }


    // Points per centimeter

    public double getScale()
    {
        return 28.34645652770996;
    }


    public double getOffset()
    {
        return 28.34645652770996;
    }


    public int getCount()
    {
        return 10;
    }
}
