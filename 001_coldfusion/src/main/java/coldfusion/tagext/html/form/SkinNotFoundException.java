package coldfusion.tagext.html.form;

import coldfusion.runtime.ApplicationException;

/**
 * Defines a skin not found exception.
 *  
 */
public class SkinNotFoundException extends ApplicationException {

    /**
     * Name of the skin that could not be found.
     */
    public String name;

    /**
     * Create a new instance of SkinNotFoundException
     *  
     */
    public SkinNotFoundException(String name) {
        this.name = name;
    }
}
