// Stand-in for the Flash form compiler's (flex.server.j2ee) movie entry: writes the HTML object
// that embeds the movie with its size and flash variables.
package flex.server.j2ee;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes an HTML object tag for a movie: setDimensions prefers a percentage over the pixel count
 * for each side, and sendPluginFragment URL-encodes the flash variables in insertion order as
 * UTF-8 pairs joined by escaped ampersands.
 */
public class SwfEntry {
    private final String swfUri;
    private final Map<String, Object> flashVars = new LinkedHashMap<>();
    private String width = "100%";
    private String height = "100%";

    public SwfEntry(String swfUri) {
        this.swfUri = swfUri;
    }

    public void setDimensions(int width, int height, String widthPercent, String heightPercent) {
        this.width = widthPercent != null ? widthPercent : String.valueOf(width);
        this.height = heightPercent != null ? heightPercent : String.valueOf(height);
    }

    public void setFlashVar(String name, Object value) {
        flashVars.put(name, value);
    }

    public void sendPluginFragment(HttpServletRequest request, PrintWriter out, boolean firstOnPage) {
        StringBuilder vars = new StringBuilder();
        try {
            for (Map.Entry<String, Object> v : flashVars.entrySet()) {
                if (vars.length() > 0) {
                    vars.append('&');
                }
                vars.append(URLEncoder.encode(v.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(v.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String v = vars.toString().replace("&", "&amp;");
        out.print("<object type=\"application/x-shockwave-flash\" data=\"" + swfUri + "\" width=\"" + width
                + "\" height=\"" + height + "\"><param name=\"movie\" value=\"" + swfUri
                + "\"><param name=\"FlashVars\" value=\"" + v + "\"></object>");
        out.flush();
    }
}
