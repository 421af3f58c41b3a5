package in.gov.fenletec.beans;

/**
 * What the exporter needs for one certificate: the data row, the file header and footer lines
 * (joined by a newline) and the folder the PDF goes to.
 */
public class FormRequest {

	private String body;
	private String footer;
	private String outputFolderPath;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getOutputFolderPath() {
		return outputFolderPath;
	}

	public void setOutputFolderPath(String outputFolderPath) {
		this.outputFolderPath = outputFolderPath;
	}
}
