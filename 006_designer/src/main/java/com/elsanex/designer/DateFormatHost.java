package com.elsanex.designer;

/** A format page whose patterns a DateLabelProvider shows as sample dates. */
public interface DateFormatHost {
}
