/*
 * Paints one image stretched over the whole page on every call, rescaling it to the page width and
 * height and drawing it from the top-left corner.
 */
package com.icesoft.util.PageDecorator;

import ice.storm.print.PageDecoration;
import ice.storm.print.StormPageFormat;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A WatermarkDecoration is a pageDecoration that displays an image across a
 * rendered html page.
 * 
 */

public class WatermarkDecoration implements PageDecoration {
    private Image image = null;

    public WatermarkDecoration(Image image) {
        this.image = image;
    }

    public void paint(Graphics g, int currentPageIndex, int pageCount,
            StormPageFormat pageFormat) {
        Image wmimage = image.getScaledInstance((int) pageFormat.getPageWidth(),
                (int) pageFormat.getPageHeight(), Image.SCALE_DEFAULT);
        // The new JPanel only serves as the ImageObserver that drawImage requires.
        g.drawImage(wmimage, 0, 0, new JPanel());
    }
}
