/*
 * Exports a filled report to FlashPaper by drawing each page onto a FlexGraphics2D taken from a
 * FlashPaperWriter. exportReport makes the document and writer from the output stream when no
 * graphics were supplied, lets the superclass run exportReportToGraphics2D, and closes the writer
 * afterwards. For each page that method starts a new document page, draws it through exportPage,
 * adds a named page anchor and saves the page content. exportPage draws the shapes and images
 * first, then the text elements in reading order, then a full-page watermark image when the
 * license service reports a developer license. Image export and text rendering add hyperlinks at
 * the element's offset position.
 */
package coldfusion.runtime.report;

import coldfusion.document.CFDocument;
import coldfusion.document.DocumentInvalidWaterMarkFileException;
import coldfusion.document.FlashPaperWriter;
import coldfusion.document.FlexGraphics2D;
import coldfusion.server.LicenseService;
import coldfusion.server.ServiceFactory;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;
import net.sf.jasperreports.engine.util.JRStyledText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;

/**
 * Exports a report to FlashPaper by drawing it through a FlexGraphics2D.
 */
public class CFFlashPaperExporter2 extends JRGraphics2DExporter {

	/**
	 * Only ever 1 here, so the scale applied in exportReportToGraphics2D leaves report units
	 * unchanged.
	 */
	private float zoom = 1f;
	
	private Document document = null;

	private FlashPaperWriter writer = null;

	protected JRStyledTextParser styledTextParser = new JRStyledTextParser();

	/**
	 * With this constructor the document and writer stay null until getGraphics2D creates them
	 * from the OUTPUT_STREAM parameter.
	 */
	public CFFlashPaperExporter2() throws JRException{
		super();
		textRenderer = new CFFlashPaperTextRenderer();
	}
		
	/**
	 * 
	 * @throws JRException
	 */
	public CFFlashPaperExporter2(Document document, FlashPaperWriter writer) throws JRException
	{
		super();
		textRenderer = new CFFlashPaperTextRenderer();
		this.document = document;
		this.writer = writer;
	}
	
	public Graphics2D getGraphics2D()
	{
		// Needs jasperPrint to be set already, since the page size comes from it; the document
		// gets zero margins on all sides.
		if (writer == null && document == null) 
		{
			 document = new CFDocument(new Rectangle(jasperPrint.getPageWidth(), jasperPrint.getPageHeight()), 0f, 0f, 0f, 0f);
			 document.open();
		     OutputStream os = (OutputStream)parameters.get(JRExporterParameter.OUTPUT_STREAM);
		     writer = FlashPaperWriter.getInstance((CFDocument)document, os);    
		}	
		Graphics2D result;
		// A NullPointerException while creating the graphics leaves null stored under GRAPHICS_2D
		// instead of failing here.
		try
		{
			result = writer.getDirectContent().createGraphics(jasperPrint.getPageWidth(), jasperPrint.getPageHeight());
		}
		catch (NullPointerException ex)
		{
			result = null;
		}
		parameters.put(JRGraphics2DExporterParameter.GRAPHICS_2D, result);
		return result;
	}

	public void exportReport() throws JRException
	{
		// The superclass reads the graphics from the parameters only: without one given, the
		// report is read first and the graphics made on the OUTPUT_STREAM here.
		if (parameters.get(JRGraphics2DExporterParameter.GRAPHICS_2D) == null)
		{
			setInput();
			getGraphics2D();
		}
		try
		{
			// By the time this runs the graphics parameter is set, either supplied by the caller
			// or made above, and the superclass calls back into exportReportToGraphics2D.
			super.exportReport();
		}
		finally
		{
			// The writer is closed after the superclass has finished drawing every page; it is
			// also closed if export throws.
			writer.close();
		}
	}
	
	public void exportReportToGraphics2D() throws JRException
	{
		grx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		grx.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		grx.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

		// One report unit is one point of the page at zoom 1.
		AffineTransform atrans = new AffineTransform();
		atrans.scale(zoom, zoom);
	    BasicStroke s = new BasicStroke();
	    grx.setStroke(s);
	    // The scale is concatenated onto the graphics' current transform, after the default stroke
	    // is set.
	    grx.transform(atrans);
	    ((FlexGraphics2D) grx).clippingOff();
	    ((FlexGraphics2D) grx).defineTextCacheOn();

		List pages = jasperPrint.getPages();
		((CFDocument) this.document).setTotalPageCount(pages.size());
		// setCurrentPageNumber gets the zero-based index while the anchor name uses i+1, so the
		// first page's anchor is JR_PAGE_ANCHOR_1, the form that page hyperlinks in exportImage
		// build from the target page number.
		for (int i = 0; i < pages.size(); i++)
		{
			try
			{
				// Any exception from starting the new page is swallowed, and the page is still
				// drawn.
				document.newPage();
				((CFDocument) this.document).setCurrentPageNumber(i);
			}
			catch (Exception e)
			{
			}

			// Drawing is clipped to the page rectangle and the previous clip is put back in
			// finally, even when exportPage throws.
			Shape oldClipShape = grx.getClip();
			grx.setClip(0, 0, jasperPrint.getPageWidth(), jasperPrint.getPageHeight());
			
			try
			{
				JRPrintPage page = (JRPrintPage) pages.get(i);
				exportPage(page);
			}
			finally
			{
				grx.setClip(oldClipShape);
			}
			// named anchor marking the start of each page
			((FlexGraphics2D) grx).addLink("JR_PAGE_ANCHOR_" + (i+1), 1, null, new java.awt.Rectangle(0, 0, 0, 0));
			// Content is saved after the page anchor is added, once per page.
			writer.getDirectContent().saveContent();
		}
	}
	
	/***
	 * Special method that prints all the text elements after the shapes
	 * Solves the text over background problem
	 * @param elements
	 */
	private void printTextElements(List elements) {
		
		JRPrintText element = null;
		// A null or empty list draws nothing; every element is cast to JRPrintText, so the list
		// must hold text elements only.
		if ( elements == null || elements.size() <= 0) return;
		for (Iterator it = elements.iterator() ; it.hasNext();) {
			element = (JRPrintText) it.next();
			exportText(element);
		}
	}
	
	protected void exportPage(JRPrintPage page) throws JRException
	{
		grx.setColor(Color.white);
		grx.fillRect(0, 0, jasperPrint.getPageWidth(), jasperPrint.getPageHeight());
		grx.setColor(Color.black);
		grx.setStroke(new BasicStroke((float)1));

		// A copy of the page's elements, from which the loop removes every non-text element into
		// the second list, leaving only text.
		List textElements = new ArrayList(page.getElements());
		List elements = new ArrayList();
		
		// Split out the non-text elements from the rest
		for (Iterator it = textElements.iterator() ; it.hasNext();) {
			JRPrintElement element = (JRPrintElement) it.next();
			if ( ! ( element instanceof JRPrintText)) {
				elements.add( element );
				it.remove();
			}
		}
		
		exportElements(elements);
		
		// Then sort the rest of the text elements
		Collections.sort(textElements,new printElementComparator());
		
		// Finally print out the text elements to avoid text-over-background effect
		printTextElements(textElements);
		
		// The watermark is drawn last, scaled to the page size, so it lies over everything else on
		// the page; without a security manager it is fetched directly, otherwise inside
		// doPrivileged, and a null image aborts the export with
		// DocumentInvalidWaterMarkFileException.
		LicenseService ls = ServiceFactory.getLicenseService();
		if (ls.isDeveloper()) {
	
			Image wmimage = null;
			if ( System.getSecurityManager() == null )
			{
				wmimage = ServiceFactory.getDocumentService().getWmimage();
			}
			else
			{
				wmimage = (Image) AccessController.doPrivileged( new PrivilegedAction() {
	    			public Object run()
		    		{
			    		return ServiceFactory.getDocumentService().getWmimage();
				    }
	    			} );
			}
	        if (wmimage == null){
	        	throw new DocumentInvalidWaterMarkFileException();
	        }
	        wmimage = wmimage.getScaledInstance(jasperPrint.getPageWidth(), jasperPrint.getPageHeight(), Image.SCALE_DEFAULT);
	        grx.drawImage(wmimage , 0, 0,
	              new JPanel());
		}
	}
 
	/***
	 * Method to add alt text to an image
	 */
	protected void addAltText(java.awt.Rectangle imageRect, String altText) {
		((FlexGraphics2D) this.grx).addAltText(imageRect, altText);
	}
	
	/**
	 * The superclass draws the image first, then a link is added over its rectangle, shifted by
	 * the current offsets. Each case adds a link only when the values it needs are non-null, and
	 * hyperlink types outside 1 to 6 add none; for example, type 6 with reference "doc" and page 3
	 * targets "doc#JR_PAGE_ANCHOR_3".
	 */
	protected void exportImage(JRPrintImage printImage) throws JRException
	{
		super.exportImage(printImage);
		java.awt.Rectangle ImageRect = new java.awt.Rectangle(printImage.getX() + getOffsetX(), printImage.getY() + getOffsetY(), printImage.getWidth(), printImage.getHeight());
			
		switch (printImage.getHyperlinkType())
		{
			case 1 :
			{
				if (printImage.getAnchorName() != null)
				{
					AffineTransform trans = new AffineTransform();
					((FlexGraphics2D) grx).addLink(printImage.getAnchorName(), 1, trans, ImageRect);
				}
				break;
			}
			case 2 :
			{
				if (printImage.getHyperlinkReference() != null)
				{
					AffineTransform trans = new AffineTransform();
					((FlexGraphics2D) grx).addLink(printImage.getHyperlinkReference(), 0, trans, ImageRect);
				}
				break;
			}
			case 3 :
			{
				if (printImage.getHyperlinkAnchor() != null)
				{
					AffineTransform trans = new AffineTransform();
					((FlexGraphics2D) grx).addLink(printImage.getHyperlinkAnchor(), 2, trans, ImageRect);
				}
				break;
			}
			case 4 :
			{
				if (printImage.getHyperlinkPage() != null)
				{
					AffineTransform trans = new AffineTransform();
					((FlexGraphics2D) grx).addLink("JR_PAGE_ANCHOR_" + printImage.getHyperlinkPage().toString(), 2, trans, ImageRect);
				}
				break;
			}
			case 5 :
			{
				if (printImage.getHyperlinkReference() != null && printImage.getHyperlinkAnchor() != null)
				{
					AffineTransform trans = new AffineTransform();
					((FlexGraphics2D) grx).addLink(printImage.getHyperlinkReference() + "#" + printImage.getHyperlinkAnchor(), 0, trans, ImageRect);
				}
				break;
			}
			// This case links to a page anchor in the referenced document.
			case 6 :
			{
				if (printImage.getHyperlinkReference() != null && printImage.getHyperlinkPage() != null)
				{
					AffineTransform trans = new AffineTransform();
					((FlexGraphics2D) grx).addLink(printImage.getHyperlinkReference() + "#JR_PAGE_ANCHOR_" + printImage.getHyperlinkPage().toString(), 0, trans, ImageRect);
				}
				break;
			}
		}
		
	}  

	/**
	 * One renderer instance is shared by all text, so its offsets, hyperlink source, print and
	 * graphics are reset before every render. The font map is the attribute set at the first
	 * character of the styled text, or null when there is no styled text.
	 */
	protected void renderText(
			   int x, 
			   int y, 
			   int width, 
			   int height, 
			   int topPadding,
			   int leftPadding,
			   int bottomPadding,
			   int rightPadding,
			   JRPrintText text, 
			   JRStyledText styledText,
			   String allText)
	{
		((CFFlashPaperTextRenderer)textRenderer).offsetX = getOffsetX();
		((CFFlashPaperTextRenderer)textRenderer).offsetY = getOffsetY();
		((CFFlashPaperTextRenderer)textRenderer).hyperlinkInfo = text;
		((CFFlashPaperTextRenderer)textRenderer).jasperPrint = jasperPrint;
		((CFFlashPaperTextRenderer)textRenderer).setGraphics2D(grx);
		
		Map fontInformationMap = null;
			
		if (styledText != null && styledText.getAttributedString() != null)
		{
			fontInformationMap = styledText.getAttributedString().getIterator().getAttributes();
		}

		((CFFlashPaperTextRenderer)textRenderer).setFontInformation(fontInformationMap);
			
		textRenderer.render(grx, x, y, width, height, topPadding, leftPadding, bottomPadding, rightPadding, text.getTextHeight(), text.getHorizontalAlignment(), text.getVerticalAlignment(), text.getLineSpacing(), styledText, allText);
	}	

	/**
	 * Orders by y, then by x. For example, (x 50, y 10) comes before (x 5, y 20), and with equal
	 * y, x 5 comes before x 50; equal positions compare as 0.
	 */
	static class printElementComparator implements Comparator{
		public int compare(Object a, Object b) {
				JRPrintElement A = (JRPrintElement)a;
				JRPrintElement B = (JRPrintElement)b;
				
				if (A.getY() >  B.getY() ) return 1;
				if ( A.getY() == B.getY() ) {
					if  ( A.getX() > B.getX()) return 1;
					if ( A.getX() == B.getX()) return 0;
					return -1;
				}
				return -1;
		}
	}	
}
