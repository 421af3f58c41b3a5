/*
 * Tests for the chart example. Each test copies the sample folder into a fresh temporary folder
 * and fills sales.jrxml through ChartExample with the folder-based resolver. It then inspects the
 * filled elements or the exported PDF, checking three things: the flat chart theme on the
 * JFreeChart objects, that the subreport and logo come from the base folder, and where aligned
 * text lands in the PDF content stream.
 */
package com.obsalor.sidecar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.SimpleJasperReportsContext;
import net.sf.jasperreports.export.pdf.classic.ClassicPdfUtils;
import net.sf.jasperreports.renderers.DataRenderable;

class ChartExampleTest {

	@TempDir
	Path base;

	/**
	 * Copying keeps the items.jasper that fill compiles out of the classpath sample folder.
	 */
	@BeforeEach
	void copySample() throws Exception {
		File sample = new File(ChartExample.class.getResource("/sample/").toURI());
		for (File f : sample.listFiles()) {
			Files.copy(f.toPath(), base.resolve(f.getName()));
		}
	}

	private JasperPrint fill() throws JRException {
		return ChartExample.fill(ChartExample.context(base.toFile()), base.toFile());
	}

	private static List<JRPrintElement> elements(JasperPrint print) {
		List<JRPrintElement> all = new ArrayList<>();
		print.getPages().forEach(p -> all.addAll(p.getElements()));
		return all;
	}

	/**
	 * The chart renderer keeps its JFreeChart in a private field named chart, which is read by
	 * reflection.
	 */
	private static JFreeChart chart(JRPrintImage image) throws Exception {
		Object renderer = image.getRenderer();
		Field f = renderer.getClass().getDeclaredField("chart");
		f.setAccessible(true);
		return (JFreeChart) f.get(renderer);
	}

	@Test
	void chartsRenderWithTheFlatTheme() throws Exception {
		PiePlot pie = null;
		CategoryPlot bar = null;
		JFreeChart barChart = null;
		for (JRPrintElement e : elements(fill())) {
			// An image whose renderer is DataRenderable is the logo. Any other image is taken as a
			// chart.
			if (e instanceof JRPrintImage && !(((JRPrintImage) e).getRenderer() instanceof DataRenderable)) {
				JFreeChart chart = chart((JRPrintImage) e);
				assertFalse(chart.getPlot().isOutlineVisible());
				assertSame(BlockBorder.NONE, chart.getLegend().getFrame());
				assertNull(chart.getLegend().getBackgroundPaint());
				// A plot that is not a pie is cast to CategoryPlot, so any other chart kind would
				// fail here.
				if (chart.getPlot() instanceof PiePlot) {
					pie = (PiePlot) chart.getPlot();
				} else {
					bar = (CategoryPlot) chart.getPlot();
				}
			}
		}
		// Both kinds of chart must have been seen, or pie or bar is still null and this line
		// throws.
		assertNull(pie.getShadowPaint());
		assertFalse(pie.getSectionOutlinesVisible());
		assertEquals(Color.WHITE, pie.getBaseSectionOutlinePaint());
		assertEquals(0.04, pie.getInteriorGap(), 1e-9);
		// The gridline colour (233, 236, 239) and the hidden axis lines come from the theme.
		assertEquals(new Color(233, 236, 239), bar.getRangeGridlinePaint());
		assertFalse(bar.getDomainAxis().isAxisLineVisible());
		assertFalse(bar.getRangeAxis().isAxisLineVisible());
	}

	@Test
	void subreportAndImageComeFromTheBaseFolder() throws Exception {
		List<String> texts = new ArrayList<>();
		byte[] image = null;
		for (JRPrintElement e : elements(fill())) {
			if (e instanceof JRPrintText) {
				texts.add(((JRPrintText) e).getFullText());
			} else if (((JRPrintImage) e).getRenderer() instanceof DataRenderable) {
				image = ((DataRenderable) ((JRPrintImage) e).getRenderer()).getData(null);
			}
		}
		assertTrue(texts.containsAll(List.of("Subreport line 1", "Subreport line 2")), texts.toString());
		// The logo carried in the print must equal the copied file byte for byte.
		assertArrayEquals(Files.readAllBytes(base.resolve("logo.png")), image);

		// Without the resolver the engine looks in the working directory and does not find them.
		assertThrows(JRException.class, () -> ChartExample.fill(new SimpleJasperReportsContext(), base.toFile()));
	}

	@Test
	void pdfTextKeepsItsAlignment() throws Exception {
		// The part's own class is the one loaded, ahead of the library's.
		assertTrue(ClassicPdfUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath()
				.endsWith("/classes/"));

		// Fill and export share one context, so the exporter sees the same resolver.
		SimpleJasperReportsContext context = ChartExample.context(base.toFile());
		JasperPrint print = ChartExample.fill(context, base.toFile());
		String content = export(context, print);
		// Fields are 400 wide at x=30; the text starts left, centred or at the right edge.
		assertEquals(30, x(content, "left"), 0.5);
		// Centred text starts somewhere between 130 and 250, depending on its width. Right-aligned
		// text starts past 300.
		assertTrue(x(content, "center") > 130 && x(content, "center") < 250);
		assertTrue(x(content, "right") > 300);
		assertEquals(30, x(content, "justified"), 0.5);
		// A word spacing (Tw) of 0 means the single justified line is not stretched.
		assertEquals("0", spacing(content));

		// With the last line justified too (JUSTIFIED_ALL), the single line is spread to the width.
		print.setProperty("net.sf.jasperreports.awt.justify.last.line", "true");
		content = export(context, print);
		assertFalse("0".equals(spacing(content)));
	}

	private String export(SimpleJasperReportsContext context, JasperPrint print) throws Exception {
		File pdf = base.resolve("out.pdf").toFile();
		ChartExample.export(context, print, pdf);
		// ISO-8859-1 maps each byte to one char, so the regex sees the raw content operators.
		return new String(new PdfReader(pdf.getPath()).getPageContent(1), StandardCharsets.ISO_8859_1);
	}

	private static double x(String content, String word) {
		// Reads x from a text matrix "1 0 0 1 x y Tm" that is followed within six lines by the Tj
		// showing this word. For example, "1 0 0 1 30 700 Tm" and then "(left aligned text)Tj"
		// gives 30.
		Matcher m = Pattern.compile("1 0 0 1 ([\\d.]+) [\\d.]+ Tm\\s+(?:[^\\n]*\\n){0,6}?\\(" + word + " aligned text\\)Tj")
				.matcher(content);
		assertTrue(m.find(), word);
		return Double.parseDouble(m.group(1));
	}

	private static String spacing(String content) {
		// Takes the operand of the Tw word-spacing operator set within three lines before the
		// justified text, such as "0" from "0 Tw".
		Matcher m = Pattern.compile("([-\\d.]+) Tw\\s+(?:[^\\n]*\\n){0,3}?\\(justified aligned text\\)Tj").matcher(content);
		assertTrue(m.find());
		return m.group(1);
	}
}
