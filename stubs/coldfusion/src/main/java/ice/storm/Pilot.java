// Stand-in for the HTML renderer's (ice.storm) pilot: the content handler of one viewport.
package ice.storm;

public abstract class Pilot {
    protected final Viewport viewport;

    protected Pilot(Viewport viewport) {
        this.viewport = viewport;
    }

    /** Takes the loaded content. */
    public abstract void setContent(String text, java.net.URL base);

    public abstract StormPrinter createPrinter();
}
