/*
 * Picks, once per process, a version-specific implementation of four Eclipse operations that
 * differ between platform releases: creating the draw2d lightweight system, an editor input for a
 * local file, a JDT compiler, and the errors of a compilation result. The choice rests on the
 * Bundle-Version header of the core runtime bundle. The matching class is loaded by name and kept
 * in a static field, so callers go through getInstance and then call the abstract methods on what
 * it returns.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.ChainedRuntimeException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.internal.compiler.ClassFile;
import org.eclipse.jdt.internal.compiler.CompilationResult;
import org.eclipse.jdt.internal.compiler.Compiler;
import org.eclipse.jdt.internal.compiler.ICompilerRequestor;
import org.eclipse.jdt.internal.compiler.IErrorHandlingPolicy;
import org.eclipse.jdt.internal.compiler.IProblemFactory;
import org.eclipse.jdt.internal.compiler.env.INameEnvironment;
import org.eclipse.ui.IEditorInput;
import org.osgi.framework.Bundle;

public abstract class Compatibility {
	
	private static Compatibility instance;
	
	/**
	 * Creates the instance lazily on the first call, and later calls return that same object.
	 */
	public static Compatibility getInstance() {
		if (instance == null)
			instance = createInstance();
		return instance;
	}
	
	private static Compatibility createInstance() {
		String id = "org.eclipse.core.runtime";
		Bundle bundle = Platform.getBundle(id);
		String runtimeVersionString = (String)bundle.getHeaders().get("Bundle-Version");
		PluginVersionIdentifier runtimeVersion = new PluginVersionIdentifier(runtimeVersionString);

		String str = "Default";
		// Version 3.2.x maps to Eclipse32, 3.3 or later and any major version above 3 map to
		// Eclipse33, and anything else, such as 3.1.2, stays Default.
		if (runtimeVersion.getMajorComponent() == 3) {
			if (runtimeVersion.getMinorComponent() == 2) {
				str = "Eclipse32";
			}
			else if (runtimeVersion.getMinorComponent() > 2) {
				str = "Eclipse33";
			}
		}
		else if (runtimeVersion.getMajorComponent() > 3) {
			str = "Eclipse33";
		}
		
		// For example "Eclipse33" yields
		// com.elsanex.designer.compatibility.Eclipse33Compatibility, which must have a public
		// no-argument constructor.
		String c = "com.elsanex.designer.compatibility." +
			str + "Compatibility";
		try {
			Class cls = Class.forName(c);
			return (Compatibility)cls.newInstance();
		}
		catch (Exception ex) {
			throw new ChainedRuntimeException(ex);
		}
	}
	
    public abstract LightweightSystem createLightweightSystem();
    
    public abstract IEditorInput createEditorInput(File f);

    public abstract Compiler createCompiler(INameEnvironment environment,
    		IErrorHandlingPolicy policy, Map settings, ICompilerRequestor requestor,
    		IProblemFactory problemFactory);

    public abstract IProblem[] getErrors(CompilationResult result);

    /**
     * Reads the public compiledTypes field reflectively and returns the first value its map
     * iterates. An empty map makes next() throw, and that runtime exception is rethrown unchanged,
     * while checked reflection failures are wrapped.
     */
    public static ClassFile getCompiledTypes(CompilationResult result) {
		try {
    		Field f = CompilationResult.class.getField("compiledTypes");
    		Map m = (Map)f.get(result);
    		return (ClassFile)m.values().iterator().next();
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new ChainedRuntimeException(ex);
		}
    }

}
