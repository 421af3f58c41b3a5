/*
 * Selects, creates and caches one implementation that matches the running platform version.
 * Subclasses supply the lightweight system, the editor input for a file, the JDT compiler and the
 * compile problems. getClassFile is shared by all subclasses and reads the compiled types from a
 * compilation result by reflection.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.DesignRuntimeException;
import com.elsanex.designer.DesignerPlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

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

public abstract class Compatibility {
	
	private static Compatibility instance;
	
	public static Compatibility getInstance() {
		// The first call fixes the implementation, and every later call returns that same object.
		if (instance == null) {
			instance = createInstance();
		}
		return instance;
	}
	
	// Picks the implementation class matching the running platform version
	private static Compatibility createInstance() {
	    String localName = "Default";
	    PluginVersionIdentifier version = DesignerPlugin.getRuntimeVersion();
	    // Traced cases: 3.0 and 3.1 give Default, 3.2 gives Eclipse32, 3.3 and later give
	    // Eclipse33, any major above 3 gives Eclipse33, and any major below 3 gives Default.
	    if (version.getMajorComponent() == 3) {
    	    if (version.getMinorComponent() == 2) {
    	        localName = "Eclipse32";
    	    } else if (version.getMinorComponent() > 2) {
    	        localName = "Eclipse33";
    	    }
	    } else if (version.getMajorComponent() > 3) {
	        localName = "Eclipse33";
	    }
	    // Example: version 3.4 gives
	    // "com.elsanex.designer.compatibility.Eclipse33Compatibility".
	    String className = "com.elsanex.designer.compatibility." + localName + "Compatibility";
	    try {
	        // Reflection needs a public no-argument constructor, and each subclass shown declares
	        // one.
	        return (Compatibility)Class.forName(className).newInstance();
	        
	    } catch (Exception e) {
	        // Lookup, instantiation and cast failures reach the caller as an unchecked
	        // DesignRuntimeException.
	        throw new DesignRuntimeException(e);
	    }
	}
	
	public Compatibility() {
	    super();
	}
	
    public abstract LightweightSystem createLightweightSystem();
	
    public abstract IEditorInput createEditorInput(File file);
	
    public abstract Compiler createCompiler(INameEnvironment environment, IErrorHandlingPolicy policy, Map map, ICompilerRequestor requestor, IProblemFactory problemFactory);
	
	public abstract IProblem[] getProblems(CompilationResult compilationResult);
	
	public static Class compilationResultClass;
	
	// Returns the first compiled type, read reflectively from the result
	public ClassFile getClassFile(CompilationResult compilationResult) {
	    Map compiledTypes = null;

	    try {
	        if (compilationResultClass == null) {
	            compilationResultClass = loadClassOrThrow("org.eclipse.jdt.internal.compiler.CompilationResult");
	        }
	        // getField finds only public fields, so compiledTypes must be public on the loaded
	        // class.
	        Field compiledTypesField = compilationResultClass.getField("compiledTypes");
	        compiledTypes = (Map)compiledTypesField.get(compilationResult);
	        
	    } catch (RuntimeException e) {
	        throw e;
	        
	    } catch (Exception e) {
	        throw new DesignRuntimeException(e);
	    }
	    
	    // Which entry counts as first depends on the map's iteration order; an empty map makes
	    // next() throw NoSuchElementException.
	    return (ClassFile)compiledTypes.values().iterator().next();
	}
	
	/**
	 * A missing class surfaces as an Error, so the catch (Exception) blocks around the callers do
	 * not wrap it.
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
