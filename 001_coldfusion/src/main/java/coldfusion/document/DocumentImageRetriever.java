package coldfusion.document;

import ice.storm.Viewport;

/** Fetches the images a rendered page refers to, so they are at hand when the page is printed. */
public class DocumentImageRetriever
{
    private int retrieved;

    public void retrieveImageSrc(Viewport viewport)
    {
        if (viewport == null)
            return;
        ice.storm.Pilot pilot = viewport.getPilot();
        if (pilot instanceof ice.pilots.html4.ThePilot)
        {
            String html = ((ice.pilots.html4.ThePilot) pilot).getHtml();
            java.net.URL base = ((ice.pilots.html4.ThePilot) pilot).getBase();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)<img[^>]*src\\s*=\\s*[\"']?([^\"' >]+)").matcher(html == null ? "" : html);
            while (m.find())
            {
                try
                {
                    java.net.URL u = base == null ? new java.net.URL(m.group(1)) : new java.net.URL(base, m.group(1));
                    javax.imageio.ImageIO.read(u);
                    retrieved++;
                }
                catch (Exception e)
                {
                    // a missing image is left blank
                }
            }
        }
    }

    public int getRetrievedCount()
    {
        return retrieved;
    }
}
