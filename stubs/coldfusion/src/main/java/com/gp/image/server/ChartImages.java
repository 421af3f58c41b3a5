// Part of the chart-server (com.gp) stand-in: draws a chart with JFreeChart from the chart XML,
// encodes it (png, jpg, wbmp, svg; a Flash request gets a png, as no Flash writer exists) and
// keeps it in an in-memory LRU cache or as a file in the "Images" folder.
//
// Content XML understood: a root element whose "type" (or "chartType") attribute names the chart
// (bar, horizontalbar, line, area, pie, step, scatter; default bar) and "is3D"="true" for a 3-D
// bar or pie; children "series" elements ("name" or "label" attribute, optional "type"), each
// with point elements carrying a numeric "value" (or "y") and a "label" (or "x", "name", "col").
// Point elements straight under the root form one unnamed series. Style XML: root attributes
// "title", "showLegend", "backgroundColor" (#RRGGBB). Both may be empty.
package com.gp.image.server;

import com.gp.MxResourceRepository;
import com.gp.api.support.MxRuntimeException;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ChartImages {
    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    /** One drawn chart. */
    public static final class Image {
        public final String id;
        public final byte[] bytes;
        public final int width;
        public final int height;

        Image(String id, byte[] bytes, int width, int height) {
            this.id = id;
            this.bytes = bytes;
            this.width = width;
            this.height = height;
        }
    }

    private boolean memory = true;
    private String folder;
    private int cacheSize = 100;
    private final LinkedHashMap<String, byte[]> cache = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) {
            return size() > Math.max(1, cacheSize);
        }
    };

    public synchronized void configure(boolean memory, String folder, int cacheSize) {
        this.memory = memory;
        this.folder = folder;
        this.cacheSize = cacheSize;
    }

    public Image render(String format, int width, int height, String styleXml, String contentXml, boolean unlicensed) {
        String ext = extension(format);
        Element content = parse(contentXml);
        Element style = parse(styleXml);
        JFreeChart chart = chart(content, style);
        BufferedImage img = chart.createBufferedImage(Math.max(width, 10), Math.max(height, 10));
        mark(img, unlicensed);
        try {
            return new Image(COUNTER.incrementAndGet() + ext, encode(img, ext), img.getWidth(), img.getHeight());
        } catch (IOException e) {
            throw new MxRuntimeException("Chart cannot be encoded as " + format, e);
        }
    }

    /** Stores the image in the cache and returns the HTML that shows it. */
    public String imageTag(Image img, String path, String href) {
        store(img);
        String tag = "<img src=\"" + path + img.id + "\" width=\"" + img.width + "\" height=\"" + img.height
                + "\" border=\"0\">";
        return href != null && href.length() > 0 ? "<a href=\"" + href + "\">" + tag + "</a>" : tag;
    }

    private synchronized void store(Image img) {
        if (memory) {
            cache.put(img.id, img.bytes);
            return;
        }
        File dir = new File(folder == null ? "." : folder);
        if (!dir.isDirectory()) {
            throw new MxRuntimeException("Image folder missing", new FileNotFoundException(dir.getPath()));
        }
        try {
            Files.write(new File(dir, img.id).toPath(), img.bytes);
        } catch (IOException e) {
            throw new MxRuntimeException("Chart cannot be cached", e);
        }
    }

    public synchronized byte[] cached(String id) {
        if (id == null || id.indexOf('/') >= 0 || id.indexOf('\\') >= 0 || id.startsWith(".")) {
            throw new MxRuntimeException("Bad chart id " + id, new FileNotFoundException(String.valueOf(id)));
        }
        byte[] b = cache.get(id);
        if (b != null) {
            return b;
        }
        File f = new File(folder == null ? "." : folder, id);
        if (!memory && f.isFile()) {
            try {
                return Files.readAllBytes(f.toPath());
            } catch (IOException e) {
                throw new MxRuntimeException("Chart cannot be read", e);
            }
        }
        throw new MxRuntimeException("No cached chart " + id, new FileNotFoundException(id));
    }

    /** Drops file-cached charts beyond the cache size, oldest first. */
    public synchronized void trim() {
        if (memory || folder == null) {
            return;
        }
        File[] files = new File(folder).listFiles();
        if (files == null || files.length <= cacheSize) {
            return;
        }
        java.util.Arrays.sort(files, java.util.Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - cacheSize; i++) {
            files[i].delete();
        }
    }

    static String extension(String format) {
        String f = format == null ? "png" : format.trim().toLowerCase();
        switch (f) {
            case "png": case "flash": case "swf": return ".png";
            case "jpg": case "jpeg": return ".jpg";
            case "wbmp": return ".wbmp";
            case "svg": return ".svg";
            default: throw new MxRuntimeException("Unknown image format " + format, new IllegalArgumentException(format));
        }
    }

    private static Element parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new MxRuntimeException("Chart XML cannot be read: " + e.getMessage(), e);
        }
    }

    private static String attr(Element e, String... names) {
        if (e == null) {
            return null;
        }
        for (String n : names) {
            if (e.hasAttribute(n)) {
                return e.getAttribute(n);
            }
        }
        return null;
    }

    private static Double number(Element e) {
        String v = attr(e, "value", "y");
        if (v == null) {
            return null;
        }
        try {
            return Double.valueOf(v.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static JFreeChart chart(Element content, Element style) {
        String type = attr(content, "type", "chartType");
        type = type == null ? "bar" : type.toLowerCase();
        boolean is3d = "true".equalsIgnoreCase(attr(content, "is3D", "is3d"));
        String title = attr(style, "title");
        if (title == null) {
            title = attr(content, "title");
        }
        boolean legend = !"false".equalsIgnoreCase(attr(style, "showLegend"));
        DefaultCategoryDataset data = new DefaultCategoryDataset();
        DefaultPieDataset pie = new DefaultPieDataset();
        if (content != null) {
            addSeries(content, "", data, pie);
            NodeList kids = content.getChildNodes();
            for (int i = 0; i < kids.getLength(); i++) {
                Node n = kids.item(i);
                if (n instanceof Element && number((Element) n) == null) {
                    Element s = (Element) n;
                    String name = attr(s, "name", "label", "seriesLabel");
                    addSeries(s, name == null ? "Series " + (i + 1) : name, data, pie);
                    if (type.equals("bar") && attr(s, "type") != null) {
                        type = attr(s, "type").toLowerCase();
                    }
                }
            }
        }
        JFreeChart chart;
        switch (type) {
            case "pie":
                chart = is3d ? ChartFactory.createPieChart3D(title, pie, legend, false, false)
                        : ChartFactory.createPieChart(title, pie, legend, false, false);
                break;
            case "line": case "curve": case "step":
                chart = ChartFactory.createLineChart(title, null, null, data, PlotOrientation.VERTICAL, legend, false, false);
                break;
            case "area":
                chart = ChartFactory.createAreaChart(title, null, null, data, PlotOrientation.VERTICAL, legend, false, false);
                break;
            case "horizontalbar":
                chart = ChartFactory.createBarChart(title, null, null, data, PlotOrientation.HORIZONTAL, legend, false, false);
                break;
            default:
                chart = is3d ? ChartFactory.createBarChart3D(title, null, null, data, PlotOrientation.VERTICAL, legend, false, false)
                        : ChartFactory.createBarChart(title, null, null, data, PlotOrientation.VERTICAL, legend, false, false);
        }
        String bg = attr(style, "backgroundColor", "background");
        if (bg != null) {
            try {
                chart.setBackgroundPaint(Color.decode(bg));
            } catch (NumberFormatException ignore) {
                // a colour name the decoder does not know keeps the default background
            }
        }
        return chart;
    }

    private static void addSeries(Element series, String name, DefaultCategoryDataset data, DefaultPieDataset pie) {
        NodeList kids = series.getChildNodes();
        int index = 0;
        for (int i = 0; i < kids.getLength(); i++) {
            Node n = kids.item(i);
            if (!(n instanceof Element)) {
                continue;
            }
            Double v = number((Element) n);
            if (v == null) {
                continue;
            }
            String label = attr((Element) n, "label", "x", "name", "col", "item");
            if (label == null) {
                label = String.valueOf(++index);
            }
            data.addValue(v, name, label);
            if (pie.getIndex(label) < 0) {
                pie.setValue(label, v);
            }
        }
    }

    private static void mark(BufferedImage img, boolean unlicensed) {
        String watermark = MxResourceRepository.Watermark;
        if (watermark == null && !unlicensed) {
            return;
        }
        Graphics2D g = img.createGraphics();
        try {
            g.setColor(Color.GRAY);
            if (watermark != null) {
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, img.getWidth() / 30)));
                String[] lines = watermark.split("\n");
                int lh = g.getFontMetrics().getHeight();
                int y = img.getHeight() / 2 - lh * lines.length / 2;
                for (String line : lines) {
                    int w = g.getFontMetrics().stringWidth(line);
                    g.drawString(line, (img.getWidth() - w) / 2, y += lh);
                }
            }
            if (unlicensed) {
                g.setComposite(AlphaComposite.SrcOver);
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
                g.drawString("Unlicensed chart engine", 4, img.getHeight() - 4);
            }
        } finally {
            g.dispose();
        }
    }

    private static byte[] encode(BufferedImage img, String ext) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (ext) {
            case ".jpg": {
                BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(img, 0, 0, Color.WHITE, null);
                ImageIO.write(rgb, "jpg", out);
                break;
            }
            case ".wbmp": {
                BufferedImage bw = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
                bw.createGraphics().drawImage(img, 0, 0, Color.WHITE, null);
                ImageIO.write(bw, "wbmp", out);
                break;
            }
            case ".svg": {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\""
                        + img.getWidth() + "\" height=\"" + img.getHeight() + "\"><image width=\"" + img.getWidth()
                        + "\" height=\"" + img.getHeight() + "\" xlink:href=\"data:image/png;base64,"
                        + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"/></svg>";
                out.write(svg.getBytes("UTF-8"));
                break;
            }
            default:
                ImageIO.write(img, "png", out);
        }
        return out.toByteArray();
    }
}
