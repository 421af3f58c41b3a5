package in.gov.fenletec.beans;

/**
 * What the exporter hands back: the name of the PDF it wrote into the request's output folder.
 */
public class FormResponse {

	private String outputFileName;

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}
}
