/*
 * Builds PDFs off the Swing event thread. doInBackground reads a caret-delimited input file whose
 * first two lines are a header row and a footer row, and for form type TBR turns each data row
 * into one PDF through Form16SPdfGenerator. When a signature is requested it first loads a key and
 * chain from a soft-token PKCS12 file or the Windows store chosen in the PDFSigner frame, and
 * stages the unsigned files in a temp subfolder. signPDF is called for every file created but acts
 * only on files it finds under temp; it signs each one and writes the result into the output
 * folder. Any failure clears the temp folder and the task yields null instead of a list.
 */
package in.gov.fenletec.pdfgenerator;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.pdfcreator.IPDFCreator;
import in.gov.fenletec.pdfcreator.impl.Form16SPdfGenerator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingWorker;

import sun.security.x509.X500Name;

import util.DialogBox;
import util.KeyStoreEntry;
import util.KeyStoreUtils;
import util.PdfSigner;

public class CreatePDFTask extends SwingWorker<List<String>, Integer>
{
	private String destinationFilePath = "";
	private boolean withDigitalSignature = false;
	/**
	 * The folder that receives the final files and the parent of the temp staging folder.
	 */
	private File outputTargetDirectory  = null;
	/**
	 * Comes from the constructor, or from getCertificateForSignature when both the key and the
	 * chain are null; signPDF passes both to PdfSigner.
	 */
	private PrivateKey privateKey;
	private Certificate[] certificateChain;
	private PDFSigner frame;

	CreatePDFTask(String destinationFilePath,boolean withDigitalSignature, File outputTargetDirectory, PrivateKey privateKey, Certificate[] certificateChain, PDFSigner frame)
	{
		this.destinationFilePath = destinationFilePath;
		this.withDigitalSignature = withDigitalSignature;
		this.outputTargetDirectory = outputTargetDirectory;
		this.privateKey = privateKey;
		this.certificateChain = certificateChain;
		this.frame = frame;
	}

	/**
	 * Returns the created file names for form type TBR, or null for any other type and on any
	 * exception.
	 */
	@SuppressWarnings("unchecked")
	protected List<String> doInBackground() throws Exception{
		IPDFCreator pdfCreator = new Form16SPdfGenerator();
		List<String> filesCreated = new ArrayList<String>();
		String contentRow = null;
		BufferedReader br = null;
		String fhRow=null;
		String ftRow = null;
		String[] fhRowSplit = null;
		String formType = null;
		String headerFooter = null;
		String body = null;
		String outputTargetPath = null;
		String[] contentSplit = null;
		String outputFileName = null;
		boolean blNoData = true;


		try{
			br = new BufferedReader(new FileReader(destinationFilePath));
			// A file with fewer than two lines makes readLine return null, so trim throws and the
			// general catch returns null.
			fhRow = br.readLine().trim();
			ftRow = br.readLine().trim();
			fhRowSplit = fhRow.split("\\^");
			// The form type is the third caret-separated field of the header row; for example,
			// a^b^TBR^c gives TBR. A header with fewer than three fields throws and also ends in
			// the general catch.
			formType = fhRowSplit[2];
			headerFooter = fhRow+ "\n" + ftRow;
			body = "";

			outputTargetPath = outputTargetDirectory.getAbsolutePath();
			if(withDigitalSignature)
			{
				// The certificate is looked up once, before any PDF is built, so every file in the
				// run is signed with the same key.
				getCertificateForSignature();
				// Unsigned PDFs are staged in output/temp; signPDF reads them from there and
				// writes each signed copy one level up.
				outputTargetPath = outputTargetDirectory.getAbsolutePath() + File.separator + "temp";
				File outputDir = new File(outputTargetPath);
				if(!outputDir.exists())
				{
					outputDir.mkdirs();
				}
			}

			while((contentRow = br.readLine()) != null)
			{
				contentSplit = contentRow.split("\\^");
				// A row with no caret splits into a single field and is skipped, so it produces no
				// PDF.
				if(contentSplit.length > 1)
				{
					body = contentRow;
					blNoData = false;
					if (formType.equalsIgnoreCase("TBR"))
					{		
						outputFileName = pdfCreator.createForm16CPDF(body, headerFooter,outputTargetPath, withDigitalSignature);
						signPDF(outputFileName);
						// Only non-null, non-empty names are added to the result list.
						if(outputFileName != null && !outputFileName.equalsIgnoreCase("") && outputFileName.length() != 0)
						{
							filesCreated.add(outputFileName);
						}
					}
				}
			}

			br.close();

			if(formType.equalsIgnoreCase("TBR"))
			{
				// If no row had more than one field, a single PDF is still made with an empty
				// body, carrying only the header and footer.
				if(blNoData)
				{
					outputFileName = pdfCreator.createForm16CPDF(body, headerFooter, outputTargetPath, withDigitalSignature);
					signPDF(outputFileName);
					if(outputFileName != null && !outputFileName.equalsIgnoreCase("") && outputFileName.length() != 0)
					{
						filesCreated.add(outputFileName);
					}
				}
				return filesCreated;
			}
			else
			{
				// Other form types create no files and return null, the same value a failure
				// returns.
				return null;
			}
		}
		catch (FileNotFoundException e)
		{
			// Each catch empties the temp staging folder so that partly built unsigned files do
			// not remain; the folder itself is kept.
			File tempdir = GetTempDirectory();
			if(tempdir != null)
			{
				removeFiles(tempdir);
			}
			return null;
		}
		catch (IOException e1)
		{
			File tempdir = GetTempDirectory();
			if(tempdir != null)
			{
				removeFiles(tempdir);
			}
			return null;
		} 
		catch (PDFCreationException ex) {
			File tempdir = GetTempDirectory();
			if(tempdir != null)
			{
				removeFiles(tempdir);
			}
			return null;
		} 
		catch (Exception e)
		{
			File tempdir = GetTempDirectory();
			if(tempdir != null)
			{
				removeFiles(tempdir);
			}
			return null;
		}
		finally
		{
			// Apart from closing the reader, everything in this finally block only resets locals
			// and has no effect once the method returns.
			pdfCreator = new Form16SPdfGenerator();
			contentRow = null;
			if(br != null)
			{
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			br = null;
			fhRow = null;
			ftRow = null;
			fhRowSplit = null;
			formType = null;
			headerFooter = null;
			body = null;
			outputTargetPath = null;
			contentSplit = null;
			outputFileName = null;
		}
	}

	/**
	 * Returns the same output/temp path that doInBackground builds, or null when the output folder
	 * is unset or does not exist; the temp folder itself need not exist.
	 */
	public File GetTempDirectory()
	{
		File tempDir = null;
		if(outputTargetDirectory != null && outputTargetDirectory.exists())
		{
			String outputTargetPath = outputTargetDirectory.getAbsolutePath();
			outputTargetPath = outputTargetDirectory.getAbsolutePath() + File.separator + "temp";
			tempDir = new File(outputTargetPath);
		}
		return tempDir;
	}
	/**
	 * Deletes everything inside the directory depth-first but keeps the directory itself. It
	 * returns false for null and stops at the first entry that fails to delete, leaving the rest
	 * in place; it returns true when the directory does not exist.
	 */
	public static boolean removeFiles(File directory) 
	{
		if(directory == null)
			return false;
		if (!directory.exists())
			return true;
		String[] list = directory.list();
		File entry;

		// File.list() may return null
		if (list != null)
		{
			for (int i = 0; i < list.length; i++)
			{
				entry = new File(directory, list[i]);
				// recurse down directories
				if (entry.isDirectory())
				{
					// A subdirectory is emptied before it is deleted, because File.delete fails on
					// a non-empty directory.
					if (!removeFiles(entry))
						return false;
					if (!entry.delete())
						return false;
				} 
				else
				{
					if (!entry.delete())
						return false;
				}
			}
		}
		list = null;
		return true;
	}

	/**
	 * Picks the key source from the soft-token table: exactly one row means that entry's PKCS12
	 * file, and any other count means the Windows store. Nothing is loaded if a key or a chain was
	 * already supplied. Failures are caught and end the lookup without raising an error.
	 */
	private void getCertificateForSignature()
	{
		String selectedCertificate = "";
		KeyStoreEntry storeEntry = null;
		String  alias = null;
		KeyStore keyStore = null;
		String certSelected = null;

		if((frame.getSoftTokenstoreTable()!=null) && (frame.getSoftTokenstoreTable().getRowCount()==1))
		{
			storeEntry = frame.getSoftTokenstoreTable().getSelectedEntry();
			selectedCertificate = "From Soft Token";
		}
		else
		{
			selectedCertificate  = "Windows Store";    		
		}
		if(privateKey == null && certificateChain == null)
		{
			if((!selectedCertificate.equals("Windows Store")))
			{
				{ 
					boolean firstAsk = true;
					// A null password means the prompt was cancelled, so the method returns with
					// the key and chain still null.
					char[] password = DialogBox.askPassword(frame, "Enter the token Password.", firstAsk);
					//Loading Certificate with Selected SoftToken Certificate
					File certFile = storeEntry.getFile();

					char[] password1 = password;
					if (password == null) {
						return;
					}
					firstAsk = false;
					try {
						keyStore = KeyStoreUtils.getPKCS12Store(certFile,
								password1);
						// Keeps asking until the store opens; a cancelled prompt (null password) throws
						// KeyStoreException, which ends the lookup like a cancelled first prompt.
						while (keyStore == null) {
							password1 = DialogBox.askPassword(frame,
									"Enter the correct token password.", true);
							keyStore = KeyStoreUtils.getPKCS12Store(certFile,
									password1);
						}
						Enumeration<String> aliases = keyStore.aliases();
						// Only the first alias in the PKCS12 file is used, and its key is read
						// with the same password that opened the store.
						alias = aliases.nextElement();
						privateKey = (PrivateKey) keyStore.getKey(alias, password1);
						certificateChain = keyStore.getCertificateChain(alias);
					} catch (UnrecoverableKeyException e) {
						return;
					} catch (KeyStoreException e) {
						return;
					} catch (NoSuchAlgorithmException e) {
						return;
					} finally {
						certFile = null;
						password1 = null;
					}
				}
			}
			//Loading Certificate with Windows MyStore Certificate
			else if ((selectedCertificate != null)
					&& (selectedCertificate.equals("Windows Store"))){

				try {
					// The SunMSCAPI provider's WINDOWS-MY type gives access to the current user's
					// personal certificate store, and load(null, null) opens it without a
					// password.
					keyStore = KeyStore.getInstance("WINDOWS-MY", "SunMSCAPI");
					keyStore.load(null, null);
				} catch (KeyStoreException e) {
				} catch (NoSuchProviderException e) {
				} catch (NoSuchAlgorithmException e) {
				} catch (CertificateException e) {
				} catch (IOException e) {						
				}


				// The key and chain come from the alias of the selected row in the store table. An
				// empty table leaves them unset, and a table with no selection returns early.
				if (frame.getStoreTable()!=null && frame.getStoreTable().getRowCount()!=0)
				{
					if (frame.getStoreTable().getSelectedEntry() == null)
					{
						return ;
					}
					storeEntry = frame.getStoreTable().getSelectedEntry();
					alias = storeEntry.getAlias().trim();
					try {
						privateKey = (PrivateKey) keyStore.getKey(alias, null);
						certificateChain = keyStore.getCertificateChain(alias);
					} catch (UnrecoverableKeyException e) {
					} catch (KeyStoreException e) {
					} catch (NoSuchAlgorithmException e) {
					}

				}

				//Setting Details to Frame	
				if(keyStore==null)
				{
					keyStore = storeEntry.getLoadedKeyStore();
				}
				try {
					// Shows the selected certificate's subject common name, expiry date and issuer
					// common name in the frame; any failure here is ignored.
					certSelected = storeEntry.getAlias();
					frame.setCertificateName(storeEntry.getSubjectCN().trim(),storeEntry.getAlias().trim()); 
					frame.setValidity(((X509Certificate)keyStore.getCertificate(certSelected)).getNotAfter().toString());
					frame.setIssuerName(new X500Name((((X509Certificate)keyStore.getCertificate(certSelected)).getIssuerDN()).getName()).getCommonName());
				} catch (IOException | KeyStoreException e) {
				}
				catch (Exception e) {
				}
			}}
	}

	/**
	 * Signs one staged PDF. It reads output/temp/fileCreated into memory, has PdfSigner place a
	 * visible signature box on the last page, and writes the signed bytes under the same name in
	 * the output folder. A read or write error, or a failure status, returns without writing. The
	 * unsigned temp copy is never removed here.
	 */
	private void signPDF(String fileCreated)
	{
		boolean showSignature = true;
		Rectangle signRectangle = null;
		int[] signatureOnPage = null;

		PdfSigner pdfSigner = new PdfSigner();

		String reason = "";
		String location = "";

		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;

		String status = "";
		List<Rectangle> rectangles = new ArrayList<Rectangle>();

		File signPdfFile = null;

		try{
			// The box runs from x 425 to 525 and y 30 to 80 in PDF points measured from the
			// lower-left corner, giving a 100 by 50 area near the bottom edge.
			signRectangle = new Rectangle(425, 30, 525, 80);
			signPdfFile = new File(outputTargetDirectory.getAbsolutePath() + File.separator + "temp" + File.separator + fileCreated);
			String errorMessage = null;
			StringBuilder sbInvalidPageNos = new StringBuilder();
			// A file that is missing from temp, for example because signing is off and the PDF
			// went straight to the output folder, is not signed at all.
			if(signPdfFile.isFile() && signPdfFile.getName().toLowerCase().endsWith("pdf"))
			{
				String fileName = outputTargetDirectory.getAbsolutePath() + File.separator + "temp" + File.separator + fileCreated;

				PdfReader reader = null;
				try {
					reader = new PdfReader(fileName);
				} catch (IOException e) {
				}
				int totalPages = reader.getNumberOfPages();
				// the signature goes on the last page only
				signatureOnPage = new int[1];
				signatureOnPage[0] = totalPages;


				if(signatureOnPage != null)
				{
					byte[] pdfBytes = null;
					try{
						FileInputStream fis = new FileInputStream(fileName);
						pdfBytes = new byte[fis.available()];
						fis.read(pdfBytes);
						fis.close();
					}
					catch(Exception ex){
						return;
					}

					bais = new ByteArrayInputStream(pdfBytes);
					baos = new ByteArrayOutputStream();

					status = pdfSigner.sign(bais, baos, privateKey, certificateChain, "", false, showSignature,
							signRectangle, signatureOnPage, reason, location,
							frame.getImagePath(), rectangles,
							frame.getSignerType());

					// Only these two status strings count as failure; any other value is treated
					// as success and the signed bytes are written.
					if (status.equals("failure")) {
						return;
					} 
					else if (status.equals("e1002")) {
						return;
					} 

					byte[] signedBytes = baos.toByteArray();

					//Closing ByteArrayInputStream and ByteArrayOutputStream streams.
					try {
						bais.close();
						baos.close();
					} catch (IOException e1) {
					} 

					FileOutputStream fos = null;
					File signedPDFfile = null;

					try {
						signedPDFfile = new File(outputTargetDirectory.getAbsolutePath());
						if(!signedPDFfile.exists())
							signedPDFfile.mkdirs();
						// The signed file keeps the staged file's name, so each staged PDF yields
						// one signed PDF in the output folder.
						fos = new FileOutputStream(signedPDFfile.getAbsolutePath() + "/" + signPdfFile.getName());
						fos.write(signedBytes);
						fos.close();
					} catch (FileNotFoundException fe) {
						errorMessage = fe.getMessage();
						// Takes the operating-system reason from inside the parentheses of the
						// exception message; for example, "x.pdf (Access is denied)" gives "Access
						// is denied".
						errorMessage = errorMessage.substring(errorMessage.indexOf("(")+1,errorMessage.lastIndexOf(")"));
						if(errorMessage!= null && errorMessage.equals("The process cannot access the file because it is being used by another process"))
						{
						}
					}catch (Exception ex) {
						return;
					}finally {
						signedBytes = null;
						fos = null;
						signedPDFfile = null;
					}
				}
			}

			if(!sbInvalidPageNos.toString().equals(""))
			{
			}

		}catch(Exception e)
		{
			// Any other error, such as a PDF that cannot be opened, is printed and the file is
			// left unsigned; the error does not reach doInBackground.
			e.printStackTrace();
		}finally{
			signRectangle = null;
			signatureOnPage = null;
			pdfSigner =null;
			reason = null;
			location = null;
			bais = null;
			baos = null;
			rectangles = null;
			status = null;
		}

	}

}
