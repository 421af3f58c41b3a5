// Stand-in for the HTML renderer's (ice.storm.print) page decoration: painted on each printed page.
package ice.storm.print;

import java.awt.Graphics;

public interface PageDecoration {
    void paint(Graphics g, int currentPageIndex, int pageCount, StormPageFormat pageFormat);
}
