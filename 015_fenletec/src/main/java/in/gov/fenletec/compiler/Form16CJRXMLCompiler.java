/*
 * Compiles six JasperReports JRXML designs, one main report and five table or verification
 * layouts, into .jasper files in a "resources" folder under the working directory. The single
 * static method first decides whether the designs sit inside a jar. Inside a jar, each design is
 * streamed through a JarURLConnection and parsed into a JasperDesign before compiling. Otherwise,
 * each one is compiled straight from its filesystem path. Any failure surfaces as a
 * PDFCreationException with one fixed message.
 */
package in.gov.fenletec.compiler;

import in.gov.fenletec.constants.F16CConstant;
import in.gov.fenletec.exception.PDFCreationException;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * @description - This class will create compiled jasperfile
 */
public class Form16CJRXMLCompiler {

	public static void compileFiles() throws PDFCreationException {

		try {
			// The empty-path File resolves to the process working directory, so the output
			// location depends on where the program is launched, not on where the jar or classes
			// live.
			String currentPath = new File("").getAbsolutePath();
			// This is a JVM-wide system property set before any compile call, so it also applies
			// to any other JasperReports compilation later in the same process.
			System.setProperty("jasper.reports.compiler.class",
					"net.sf.jasperreports.compilers.JRBshCompiler");
			// Looking the resource up through this class uses the application's class loader; the
			// path must be absolute (leading "/"). If the resource is not found, this returns null
			// and getPath() throws.
			String mainJRXMLPath = Form16CJRXMLCompiler.class.getResource(
					F16CConstant.F16C_INITIAL_FILE_PATH).getPath();
			// A "!" in the resource path means the reports are packed inside a jar
			boolean fromJar = false;
			// A jar resource path looks like "file:/app/tool.jar!/resources/...", which gives a
			// positive index here. A plain classpath directory path has no "!", so it returns -1
			// and the filesystem branch runs.
			if (mainJRXMLPath.lastIndexOf("!") > 0) {
				fromJar = true;
			}

			// The output folder "resources" is created if it does not exist; the compiled files
			// are written into it.
			new File(currentPath, "resources").mkdirs();
			// The compiled file names match the JRXML names with a .jasper extension, and every
			// output goes into the same folder as the main report.
			String paymentTableCompiledPath = currentPath
					+ "/resources/Payment_Summary.jasper";
			String mainCompiledPath = currentPath
					+ "/resources/Form-16C.jasper";
			String taxTableCompiledPath = currentPath
					+ "/resources/Tax_Deducted.jasper";
			String cinTableCompiledPath = currentPath
					+ "/resources/CIN_Tax_Deducted.jasper";
			String binTableCompiledPath = currentPath
					+ "/resources/BIN_Tax_Deducted.jasper";
			String verifCompiledPath = currentPath
					+ "/resources/Verification.jasper";

			if (fromJar) {

				URL mainJRXMLfilePath = Form16CJRXMLCompiler
						.class
						.getResource(F16CConstant.F16C_INITIAL_FILE_PATH);
				// The cast holds because a resource found inside a jar yields a jar: URL. If it
				// ever fails, the ClassCastException reaches the generic catch below.
				JarURLConnection jarurl = (JarURLConnection) mainJRXMLfilePath
						.openConnection();

				InputStream is = jarurl.getInputStream();
				// In this branch all six designs are parsed before any compile starts. As a
				// result, a malformed design stops the method before any .jasper file is written.
				JasperDesign mainJRXMLDesign = JRXmlLoader.load(is);

				URL paymentTableFilePath = Form16CJRXMLCompiler
						.class
						.getResource("/resources/Payment_Summary.jrxml");
				JarURLConnection paymentTableJarURL = (JarURLConnection) paymentTableFilePath
						.openConnection();
				InputStream paymentTableIS = paymentTableJarURL
						.getInputStream();
				JasperDesign paymentTableDesign = JRXmlLoader
						.load(paymentTableIS);

				URL taxTableFilePath = Form16CJRXMLCompiler
						.class
						.getResource("/resources/Tax_Deducted.jrxml");
				JarURLConnection taxTableJarURL = (JarURLConnection) taxTableFilePath
						.openConnection();
				InputStream taxTableIS = taxTableJarURL.getInputStream();
				JasperDesign taxTableDesign = JRXmlLoader.load(taxTableIS);

				URL cinTableFilePath = Form16CJRXMLCompiler
						.class
						.getResource("/resources/CIN_Tax_Deducted.jrxml");
				JarURLConnection cinTableJarURL = (JarURLConnection) cinTableFilePath
						.openConnection();
				InputStream cinTableIS = cinTableJarURL.getInputStream();
				JasperDesign cinTableDesign = JRXmlLoader.load(cinTableIS);

				URL binTableFilePath = Form16CJRXMLCompiler
						.class
						.getResource("/resources/BIN_Tax_Deducted.jrxml");
				JarURLConnection binTableJarURL = (JarURLConnection) binTableFilePath
						.openConnection();
				InputStream binTableIS = binTableJarURL.getInputStream();
				JasperDesign binTableDesign = JRXmlLoader.load(binTableIS);

				URL verifTableFilePath = Form16CJRXMLCompiler
						.class
						.getResource("/resources/Verification.jrxml");
				JarURLConnection verifTableJarURL = (JarURLConnection) verifTableFilePath
						.openConnection();
				InputStream verificationIS = verifTableJarURL.getInputStream();
				JasperDesign verificationDesign = JRXmlLoader
						.load(verificationIS);

				// The main report is compiled first, followed by the payment, tax, BIN, CIN and
				// verification layouts.
				JasperCompileManager.compileReportToFile(mainJRXMLDesign,
						mainCompiledPath.toString());
				JasperCompileManager.compileReportToFile(paymentTableDesign,
						paymentTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(taxTableDesign,
						taxTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(binTableDesign,
						binTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(cinTableDesign,
						cinTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(verificationDesign,
						verifCompiledPath.toString());

			} else {

				// Outside a jar, each resource URL is turned into a filesystem path that
				// JasperCompileManager can read directly. URL-encoded characters such as "%20" are
				// decoded, so a path containing spaces resolves.
				String mainJRXMLFilePath = new File(Form16CJRXMLCompiler.class
						.getResource(F16CConstant.F16C_INITIAL_FILE_PATH)
						.toURI()).getPath();

				// If a resource is absent, getResource returns null and toURI throws a
				// NullPointerException. The generic catch turns that into PDFCreationException.
				String paymentTableFilePath = new File(Form16CJRXMLCompiler.class
						.getResource(
								"/resources/Payment_Summary.jrxml")
						.toURI()).getPath();

				String taxTableFilePath = new File(Form16CJRXMLCompiler.class
						.getResource(
								"/resources/Tax_Deducted.jrxml")
						.toURI()).getPath();

				String cinTableFilePath = new File(Form16CJRXMLCompiler.class
						.getResource(
								"/resources/CIN_Tax_Deducted.jrxml")
						.toURI()).getPath();

				String binTableFilePath = new File(Form16CJRXMLCompiler.class
						.getResource(
								"/resources/BIN_Tax_Deducted.jrxml")
						.toURI()).getPath();

				String verifFilePath = new File(Form16CJRXMLCompiler.class.getResource(
						"/resources/Verification.jrxml").toURI()).getPath();

				// Here each call both reads and writes one design. If a later design fails, the
				// .jasper files already produced stay on disk.
				JasperCompileManager.compileReportToFile(
						mainJRXMLFilePath.toString(),
						mainCompiledPath.toString());
				JasperCompileManager.compileReportToFile(
						paymentTableFilePath.toString(),
						paymentTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(
						taxTableFilePath.toString(),
						taxTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(
						binTableFilePath.toString(),
						binTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(
						cinTableFilePath.toString(),
						cinTableCompiledPath.toString());
				JasperCompileManager.compileReportToFile(
						verifFilePath,
						verifCompiledPath.toString());

			}

		} catch (JRException e) {
			// Only compilation or parse errors from JasperReports print a stack trace before being
			// wrapped.
			e.printStackTrace();
			throw new PDFCreationException(
					"Error in compiling JRXMLS");
		} catch (Exception e) {
			// Any other failure, such as a missing resource, an I/O error or a bad URI, is wrapped
			// without printing. The new exception carries only the fixed message.
			throw new PDFCreationException(
					"Error in compiling JRXMLS");
		}
	}

}
