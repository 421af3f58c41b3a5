package coldfusion.server;

import java.awt.Image;
import java.awt.image.BufferedImage;

/** Document (cfdocument) settings: the output formats and the edition watermark image. */
public class DocumentService extends ServiceBase
{
    public static final Integer UNKNOWN_FORMAT = new Integer(0);
    public static final Integer PDF_FORMAT = new Integer(1);
    public static final Integer FLASHPAPER_FORMAT = new Integer(2);

    private Image wmimage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    /** The watermark drawn over pages on the Developer edition (a blank placeholder image). */
    public Image getWmimage()
    {
        return wmimage;
    }
}
