/*
 * Implementation for 3.3 and later runtimes. It keeps the lightweight system, compiler and error
 * lookup inherited from the 3.2 version and replaces only the editor input. That input is built
 * the same way from the local file store but uses FileStoreEditorInput.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.ChainedRuntimeException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.ui.IEditorInput;

public class Eclipse33Compatibility extends Eclipse32Compatibility {
	
    @Override
    public final IEditorInput createEditorInput(File f) {
    	try {
	    	Class fsCls = Class.forName("org.eclipse.core.filesystem.IFileStore");
	    	Class ifsCls = Class.forName("org.eclipse.core.filesystem.IFileSystem");
	    	Class efsCls = Class.forName("org.eclipse.core.filesystem.EFS");
	    	Class ediCls = Class.forName("org.eclipse.ui.ide.FileStoreEditorInput");
	    	
			Method m1 = efsCls.getMethod("getLocalFileSystem", new Class[0]);
			Object localFS = m1.invoke(null, new Object[0]);
			
			Method m2 = ifsCls.getMethod("fromLocalFile", new Class[] { File.class });
			Object fileStore = m2.invoke(localFS, new Object[] { f });
			
			Class cargs[] = new Class[] { fsCls };
			Object cparams[] = new Object[] { fileStore };

	    	// The input class needs a public constructor taking an IFileStore. If none exists, the
	    	// NoSuchMethodException is wrapped below.
	    	Constructor c = ediCls.getConstructor(cargs);
	    	return (IEditorInput)c.newInstance(cparams);
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new ChainedRuntimeException(ex);
		}
	}

}
