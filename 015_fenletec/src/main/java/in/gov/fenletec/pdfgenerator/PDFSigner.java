/*
 * Shows the Form 16C generator window and runs one background job from it. The constructor lays
 * out the path fields, the signing choices and two certificate tables, then fills the store table
 * from the Windows key store. Generate reads the fields, creates the output folder and starts a
 * CreatePDFTask. When that task reaches DONE, the button comes back and the status line shows a
 * summary that report builds from the folder's new PDFs and the task's result. The window passes
 * itself to the task, and its public getters and label setters expose the image path, signer type,
 * both tables and the certificate details.
 */
package in.gov.fenletec.pdfgenerator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import util.KeyStoreEntry;

/**
 * The Form 16C generator window: pick the data file and the output folder, choose whether to
 * sign and with which certificate (one PKCS12 soft token, or an entry of the Windows store),
 * then generate; CreatePDFTask does the work.
 */
public class PDFSigner extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JTextField dataFileField = new JTextField(30);
	private final JTextField outputDirField = new JTextField(30);
	private final JTextField imagePathField = new JTextField(30);
	private final JCheckBox signBox = new JCheckBox("Sign the PDFs");
	private final JComboBox<String> signerTypeBox = new JComboBox<String>(
			new String[] { "Deductor", "Authorised signatory" });
	/**
	 * The two tables are filled separately: addSoftToken only touches the soft-token table, and
	 * loadWindowsStore only the store table.
	 */
	private final CertificateTable softTokenTable = new CertificateTable();
	private final CertificateTable storeTable = new CertificateTable();
	/**
	 * A single space instead of empty text gives each label a line's height when pack runs, so the
	 * layout does not grow when text arrives later.
	 */
	private final JLabel certificateLabel = new JLabel(" ");
	private final JLabel validityLabel = new JLabel(" ");
	private final JLabel issuerLabel = new JLabel(" ");
	private final JLabel statusLabel = new JLabel(" ");
	private final JButton generateButton = new JButton("Generate");

	public PDFSigner() {
		super("Form 16C");
		// Closing disposes only this frame and leaves the JVM running, so tests can dispose it and
		// open a new one.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Zero rows lets the grid grow as needed with three columns, so each group of three adds
		// fills one row: label, field, button; the last row is the checkbox, the signer type and
		// the token button.
		JPanel files = new JPanel(new GridLayout(0, 3, 4, 4));
		files.add(new JLabel("Data file"));
		files.add(dataFileField);
		files.add(browseButton(dataFileField, JFileChooser.FILES_ONLY));
		files.add(new JLabel("Output folder"));
		files.add(outputDirField);
		files.add(browseButton(outputDirField, JFileChooser.DIRECTORIES_ONLY));
		files.add(new JLabel("Signature image (optional)"));
		files.add(imagePathField);
		files.add(browseButton(imagePathField, JFileChooser.FILES_ONLY));
		files.add(signBox);
		files.add(signerTypeBox);
		JButton tokenButton = new JButton("Soft token...");
		// The chooser has no filter, so any file is accepted here; addSoftToken then replaces
		// whatever token was chosen before.
		tokenButton.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				addSoftToken(chooser.getSelectedFile());
			}
		});
		files.add(tokenButton);

		JPanel tables = new JPanel(new GridLayout(1, 2, 4, 4));
		tables.add(titled(new JScrollPane(softTokenTable), "Soft token"));
		tables.add(titled(new JScrollPane(storeTable), "Windows certificate store"));

		JPanel details = new JPanel(new GridLayout(0, 1));
		details.add(certificateLabel);
		details.add(validityLabel);
		details.add(issuerLabel);
		details.add(statusLabel);
		details.add(generateButton);
		generateButton.addActionListener(e -> generate());

		getContentPane().add(files, BorderLayout.NORTH);
		getContentPane().add(tables, BorderLayout.CENTER);
		getContentPane().add(details, BorderLayout.SOUTH);
		// Runs before pack so the store entries, or the failure text in statusLabel, are in place
		// when the frame is sized.
		loadWindowsStore();
		pack();
	}

	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, where Swing components must
		// be created.
		SwingUtilities.invokeLater(() -> new PDFSigner().setVisible(true));
	}

	/** Makes file the soft token to sign with; one token at a time. */
	public void addSoftToken(File file) {
		// Clearing first keeps the table at one row, so getSelectedEntry falls back to that row
		// even when nothing is selected.
		softTokenTable.clearEntries();
		// The file name serves as both alias and display name; a null key store and a set file
		// mark the entry as a soft token.
		softTokenTable.addEntry(new KeyStoreEntry(file.getName(), file.getName(), null, file));
	}

	/** Starts CreatePDFTask with the window's choices; the result shows in the status line. */
	public CreatePDFTask generate() {
		// The folder is created before the task starts, and report later lists this same folder.
		final File outputDir = new File(outputDirField.getText().trim());
		outputDir.mkdirs();
		final CreatePDFTask task = new CreatePDFTask(dataFileField.getText().trim(),
				signBox.isSelected(), outputDir, null, null, this);
		// Whole seconds: some file systems keep modification times no finer.
		final long started = System.currentTimeMillis() / 1000 * 1000;
		// Stays disabled until the task is DONE, so the window runs one job at a time.
		generateButton.setEnabled(false);
		statusLabel.setText("Generating...");
		// SwingWorker notifies its listeners on the event dispatch thread, so the button and label
		// can be changed here; the state check skips the earlier STARTED change.
		task.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (task.getState() == SwingWorker.StateValue.DONE) {
					generateButton.setEnabled(true);
					statusLabel.setText(report(task, outputDir, started));
				}
			}
		});
		// The work runs on a worker thread; the task is returned so callers can wait on its get.
		task.execute();
		return task;
	}

	/**
	 * Counts the PDFs this run wrote into the output folder (not its temp copies); the task's list
	 * also names files whose signing failed, and a failed row ends the task with null after the
	 * rows before it were written.
	 */
	private static String report(CreatePDFTask task, File outputDir, long started) {
		List<String> written = new ArrayList<String>();
		// Only regular files directly in the folder are counted, so copies in its temp subfolder
		// are left out; the extension test ignores case. listFiles gives null when the folder
		// cannot be listed, which the loop guard handles as zero files.
		File[] pdfs = outputDir.listFiles(f -> f.isFile()
				&& f.getName().toLowerCase().endsWith(".pdf") && f.lastModified() >= started);
		for (int i = 0; pdfs != null && i < pdfs.length; i++) {
			written.add(pdfs[i].getName());
		}
		String created = written.size() + " PDF(s) created in " + outputDir.getAbsolutePath();
		try {
			// The task is already DONE, so get returns at once; an exception thrown by the task
			// arrives here as an ExecutionException and is reported by the catch below.
			List<String> files = task.get();
			if (files == null) {
				// With nothing written this reads "No PDF created: check the data file and the
				// certificate."; after one file, "1 PDF(s) created in <folder>, then failed: check
				// ...".
				return (written.isEmpty() ? "No PDF created" : created + ", then failed")
						+ ": check the data file and the certificate.";
			}
			// Names are compared as plain strings: a result of A.pdf and B.pdf with only A.pdf
			// found new in the folder leaves one unsigned name.
			List<String> unsigned = new ArrayList<String>(files);
			unsigned.removeAll(written);
			if (!unsigned.isEmpty()) {
				return created + "; signing failed for " + unsigned.size()
						+ " (unsigned copies in temp).";
			}
			return created;
		} catch (Exception e) {
			return created + "; failed: " + e.getMessage();
		}
	}

	/** Lists the Windows store's key entries; elsewhere the store is absent and says so. */
	private void loadWindowsStore() {
		try {
			// This key store type and provider exist only on Windows; elsewhere getInstance
			// throws, the catch puts the message in the status line, and the store table stays
			// empty.
			KeyStore store = KeyStore.getInstance("WINDOWS-MY", "SunMSCAPI");
			store.load(null, null);
			for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements();) {
				String alias = aliases.nextElement();
				// Only key entries are listed, since signing needs a private key; certificate-only
				// entries are skipped.
				if (store.isKeyEntry(alias)) {
					X509Certificate cert = (X509Certificate) store.getCertificate(alias);
					storeTable.addEntry(new KeyStoreEntry(alias,
							commonName(cert.getSubjectX500Principal().getName()), store, null));
				}
			}
		} catch (Exception e) {
			statusLabel.setText("Windows certificate store not available: " + e.getMessage());
		}
	}

	/**
	 * LdapName lists the RDNs from the right end of the name, so the first CN found here is the
	 * rightmost one: "CN=Test Signer,O=X" gives "Test Signer", and a name with no CN is returned
	 * whole. An unparsable name throws, which stops loadWindowsStore at that entry.
	 */
	private static String commonName(String dn) throws Exception {
		for (Rdn rdn : new LdapName(dn).getRdns()) {
			if ("CN".equalsIgnoreCase(rdn.getType())) {
				return rdn.getValue().toString();
			}
		}
		return dn;
	}

	private JButton browseButton(final JTextField target, final int mode) {
		JButton button = new JButton("Browse...");
		button.addActionListener(e -> {
			// The chooser opens at the field's current text and writes back an absolute path.
			JFileChooser chooser = new JFileChooser(target.getText());
			chooser.setFileSelectionMode(mode);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				target.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		return button;
	}

	private static JScrollPane titled(JScrollPane pane, String title) {
		// Returns the same pane so it can be built and added in one expression.
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}

	public CertificateTable getSoftTokenstoreTable() {
		return softTokenTable;
	}

	public CertificateTable getStoreTable() {
		return storeTable;
	}

	public void setCertificateName(String cn, String alias) {
		certificateLabel.setText("Certificate: " + cn + " (" + alias + ")");
	}

	public void setValidity(String validity) {
		validityLabel.setText("Valid until: " + validity);
	}

	public void setIssuerName(String issuer) {
		issuerLabel.setText("Issuer: " + issuer);
	}

	public String getImagePath() {
		return imagePathField.getText().trim();
	}

	public String getSignerType() {
		return (String) signerTypeBox.getSelectedItem();
	}

	/** For the window's callers and tests: the data file, output folder and signing choice. */
	public void setJob(String dataFile, String outputDir, boolean sign) {
		dataFileField.setText(dataFile);
		outputDirField.setText(outputDir);
		signBox.setSelected(sign);
	}

	/**
	 * Package-private so tests can read the line that report fills in after a run.
	 */
	String getStatus() {
		return statusLabel.getText();
	}
}
