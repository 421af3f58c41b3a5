/*
 * Implementation for 3.2 runtimes and the base of the 3.3 one. The editor input is built by
 * reflection in the order File, local file system, IFileStore, then an editor input constructed
 * from that store. The compiler comes from a reflectively found six-argument constructor, and
 * errors come from a reflective getErrors call.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.ChainedRuntimeException;
import com.elsanex.designer.graphics.ReportLightweightSystem;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.internal.compiler.CompilationResult;
import org.eclipse.jdt.internal.compiler.Compiler;
import org.eclipse.jdt.internal.compiler.ICompilerRequestor;
import org.eclipse.jdt.internal.compiler.IErrorHandlingPolicy;
import org.eclipse.jdt.internal.compiler.IProblemFactory;
import org.eclipse.jdt.internal.compiler.env.INameEnvironment;
import org.eclipse.ui.IEditorInput;

public class Eclipse32Compatibility extends Compatibility {

    @Override
    public final LightweightSystem createLightweightSystem() {
    	return new ReportLightweightSystem();
    }
    
    /**
     * Not final, so the Eclipse33 subclass can swap the editor input class while keeping the same
     * file-store steps.
     */
    @Override
    public IEditorInput createEditorInput(File f) {
		try {
	    	Class fsCls = Class.forName("org.eclipse.core.filesystem.IFileStore");
	    	Class ifsCls = Class.forName("org.eclipse.core.filesystem.IFileSystem");
	    	Class efsCls = Class.forName("org.eclipse.core.filesystem.EFS");
	    	Class ediCls = Class.forName("org.eclipse.ui.internal.editors.text.JavaFileEditorInput");

			Method m1 = efsCls.getMethod("getLocalFileSystem", new Class[0]);
			// getLocalFileSystem is static, hence the null receiver.
			Object localFS = m1.invoke(null, new Object[0]);
			
			Method m2 = ifsCls.getMethod("fromLocalFile", new Class[] { File.class });
			// fromLocalFile is an instance method on the file system obtained just above, so these
			// two calls must run in this order.
			Object fileStore = m2.invoke(localFS, new Object[] { f });
			
			Class cargs[] = new Class[] { fsCls };
			Object cparams[] = new Object[] { fileStore };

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
	
	/**
	 * Parameter types for the six-argument Compiler constructor. Their order must match the
	 * argument array built in createCompiler, where the trailing boolean is passed as
	 * Boolean.TRUE.
	 */
	private final Class compilerConstructorTypes[] = new Class[] {
		INameEnvironment.class,
		IErrorHandlingPolicy.class,
		Map.class,
		ICompilerRequestor.class,
		IProblemFactory.class,
		boolean.class
	};

    @Override
    public final Compiler createCompiler(INameEnvironment environment,
    		IErrorHandlingPolicy policy, Map settings, ICompilerRequestor requestor,
    		IProblemFactory problemFactory) {
		try {
	    	Class cls = Compiler.class;
	    	Constructor c = cls.getConstructor(compilerConstructorTypes);
	    	return (Compiler)c.newInstance(new Object[] {
	    			environment, policy, settings, requestor, problemFactory, Boolean.TRUE });
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new ChainedRuntimeException(ex);
		}
	}

	@Override
	public final IProblem[] getErrors(CompilationResult result) {
		try {
	    	Class cls = result.getClass();
	    	// Looks up getErrors on the result's runtime class, so the call is bound at run time
	    	// rather than to a compile-time signature.
	    	Method m = cls.getMethod("getErrors", new Class[0]);
			return (IProblem[])m.invoke(result, new Object[0]);
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new ChainedRuntimeException(ex);
		}
	}

}
