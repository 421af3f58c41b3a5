/*
 * Date and date-time pattern strings, with every field separated by slashes.
 */
package com.ez.ezdao.api;

public class FormatInfo
{
    public static final String DATE_FORMAT = "yyyy/MM/dd";
    public static final String DATE_TIME_FORMAT = "yyyy/MM/dd/HH/mm/ss";
}
