// Stand-in for the HTML renderer's (ice.storm) content loader: content from a stream (with its
// base URL) or from a URL, with its MIME type and charset ("text/html; charset=...").
package ice.storm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

public class ContentLoader {
    private final URL url;
    private final InputStream in;
    private final String mimeType;
    private Exception exception;

    public ContentLoader(URL url, InputStream in, String mimeType) {
        this.url = url;
        this.in = in;
        this.mimeType = mimeType;
    }

    public ContentLoader(URL url, String mimeType) {
        this(url, null, mimeType);
    }

    public URL getURL() {
        return url;
    }

    public String getMimeType() {
        int semi = mimeType == null ? -1 : mimeType.indexOf(';');
        return (semi < 0 ? String.valueOf(mimeType) : mimeType.substring(0, semi)).trim().toLowerCase();
    }

    public String getCharset() {
        int i = mimeType == null ? -1 : mimeType.toLowerCase().indexOf("charset=");
        return i < 0 ? "UTF-8" : mimeType.substring(i + 8).trim();
    }

    /** Reads the whole content as text; on failure keeps the exception and returns null. */
    public String load() {
        try (InputStream s = in != null ? in : url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), Charset.forName(getCharset()));
        } catch (IOException | RuntimeException e) {
            exception = e;
            return null;
        }
    }

    public Exception getException() {
        return exception;
    }
}
