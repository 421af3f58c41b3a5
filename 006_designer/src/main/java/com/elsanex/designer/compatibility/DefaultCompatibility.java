/*
 * Fallback for runtimes that match no newer version. It uses the canvas-based lightweight system,
 * builds the editor input from a File through a reflectively found JavaFileEditorInput
 * constructor, and calls the five-argument Compiler constructor and getErrors directly.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.ChainedRuntimeException;
import com.elsanex.designer.graphics.CanvasLightweightSystem;

import java.io.File;
import java.lang.reflect.Constructor;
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

public class DefaultCompatibility extends Compatibility {

    @Override
    public final LightweightSystem createLightweightSystem() {
    	return new CanvasLightweightSystem();
    }
    
    @Override
    public final IEditorInput createEditorInput(File f) {
		try {
	    	// The class is loaded by name at run time, so a missing class or constructor surfaces
	    	// as a checked exception and is wrapped below. Runtime exceptions pass through as they
	    	// are.
	    	Class cls = Class.forName("org.eclipse.ui.internal.editors.text.JavaFileEditorInput");
	    	Constructor c = cls.getConstructor(new Class[] { File.class });
	    	return (IEditorInput)c.newInstance(new Object[] { f });
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new ChainedRuntimeException(ex);
		}
	}

	@Override
	public final Compiler createCompiler(INameEnvironment environment,
    		IErrorHandlingPolicy policy, Map settings, ICompilerRequestor requestor,
    		IProblemFactory problemFactory) {
		return new Compiler(environment, policy, settings, requestor, problemFactory);
	}

	@Override
	public final IProblem[] getErrors(CompilationResult result) {
		return result.getErrors();
	}

}
