package util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.List;

import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;

/**
 * Signs a PDF with a private key and its certificate chain, as a visible signature field.
 */
public class PdfSigner {

	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	/** No key or chain, or a page to sign that the document does not have. */
	public static final String NO_SIGNING_INPUT = "e1002";

	/**
	 * @param ownerPassword password of an encrypted input ("" or null when it is not encrypted)
	 * @param certify a certification signature (no later changes allowed) instead of an approval
	 *        signature
	 * @param showSignature draw the signature box; else the signature is invisible
	 * @param rectangle where the box goes
	 * @param pages the pages to sign; the box goes on the first of them
	 * @param rectangles when not empty, its first entry replaces rectangle
	 * @param imagePath an image drawn in the box, or null/empty for text only
	 * @param signerType shown in the box next to the signer's name, may be null
	 * @return SUCCESS, FAILURE or NO_SIGNING_INPUT
	 */
	public String sign(InputStream in, OutputStream out, PrivateKey privateKey,
			Certificate[] chain, String ownerPassword, boolean certify, boolean showSignature,
			Rectangle rectangle, int[] pages, String reason, String location, String imagePath,
			List<Rectangle> rectangles, String signerType) {
		if (privateKey == null || chain == null || chain.length == 0) {
			return NO_SIGNING_INPUT;
		}
		try {
			PdfReader reader = ownerPassword == null || ownerPassword.isEmpty() ? new PdfReader(in)
					: new PdfReader(in, ownerPassword.getBytes("ISO-8859-1"));
			if (showSignature) {
				for (int page : pages) {
					if (page < 1 || page > reader.getNumberOfPages()) {
						return NO_SIGNING_INPUT;
					}
				}
			}
			PdfStamper stamper = PdfStamper.createSignature(reader, out, '\0');
			PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
			appearance.setCrypto(privateKey, chain, null, PdfSignatureAppearance.SELF_SIGNED);
			appearance.setReason(reason);
			appearance.setLocation(location);
			if (certify) {
				appearance.setCertificationLevel(PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED);
			}
			if (showSignature) {
				// One signature field has one widget, so it goes on the first listed page.
				Rectangle box = rectangles != null && !rectangles.isEmpty() ? rectangles.get(0)
						: rectangle;
				appearance.setVisibleSignature(box, pages[0], null);
				if (imagePath != null && !imagePath.isEmpty() && new File(imagePath).isFile()) {
					appearance.setSignatureGraphic(Image.getInstance(imagePath));
					appearance.setRender(PdfSignatureAppearance.SignatureRenderGraphicAndDescription);
				}
				if (signerType != null && !signerType.isEmpty()) {
					appearance.setContact(signerType);
				}
			}
			stamper.close();
			return SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			return FAILURE;
		}
	}
}
