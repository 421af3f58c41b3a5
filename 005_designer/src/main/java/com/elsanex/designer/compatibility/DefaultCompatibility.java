/*
 * Fallback used for versions below 3.2. It builds the canvas lightweight system, calls the
 * compiler constructor and getErrors directly, and creates the editor input reflectively from
 * JavaFileEditorInput's File constructor.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.CanvasLightweightSystem;
import com.elsanex.designer.DesignRuntimeException;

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

	public DefaultCompatibility() {
		super();
	}
	
	public LightweightSystem createLightweightSystem() {
		return new CanvasLightweightSystem();
	}
	
	/**
	 * Filled on the first createEditorInput call; this static is separate from the same-named
	 * fields in the other subclasses.
	 */
	public static Class fileClass;
	
	public IEditorInput createEditorInput(File file) {
	    try {
	        // Loaded by name, so a missing class becomes ClassNotFoundException, wrapped below.
	        Class editorInputClass = Class.forName("org.eclipse.ui.internal.editors.text.JavaFileEditorInput");
	        Constructor editorInputConstructor = editorInputClass.getConstructor(new Class[] {fileClass == null ? fileClass = loadClassOrThrow("java.io.File") : fileClass});
	        return (IEditorInput)editorInputConstructor.newInstance(new Object[] {file});
	        
	    } catch (RuntimeException e) {
	        throw e;
	        
	    } catch (Exception e) {
	        throw new DesignRuntimeException(e);
	    }
		
	}
	
	public Compiler createCompiler(INameEnvironment environment, IErrorHandlingPolicy policy, Map map, ICompilerRequestor requestor, IProblemFactory problemFactory) {
		return new Compiler(environment, policy, map, requestor, problemFactory);
	}
	
	public IProblem[] getProblems(CompilationResult compilationResult) {
		return compilationResult.getErrors();
	}

	/**
	 * Hides the inherited static helper, and the field initializer above calls this copy.
	 */
	public static Class loadClassOrThrow(String className) {
	    try {
	        return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError ncde = new NoClassDefFoundError(e.getMessage());
            throw ncde;
        }
	}
}
