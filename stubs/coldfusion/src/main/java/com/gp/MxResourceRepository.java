// Stand-in for the chart server's (com.gp) resource repository: the watermark text drawn across
// every chart (null: none).
package com.gp;

public class MxResourceRepository {
    public static String Watermark;
}
