package in.gov.fenletec.constants;

/**
 * Fixed names of the Form 16C report designs.
 */
public final class F16CConstant {

	/** Classpath location of the main Form 16C design. */
	public static final String F16C_INITIAL_FILE_PATH = "/resources/Form-16C.jrxml";

	private F16CConstant() {
	}
}
