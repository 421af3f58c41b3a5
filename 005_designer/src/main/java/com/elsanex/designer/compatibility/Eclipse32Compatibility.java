/*
 * Implementation chosen for 3.2 and the base of Eclipse33Compatibility. It turns a File into a
 * file store through the local file system and hands it to JavaFileEditorInput. The compiler comes
 * from a six-argument constructor looked up reflectively, and errors are read through a reflective
 * getErrors call. Class objects are cached in public static fields that are filled on first use.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.DesignRuntimeException;
import com.elsanex.designer.DesignerLightweightSystem;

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

    public Eclipse32Compatibility() {
        super();
    }
    
    public LightweightSystem createLightweightSystem() {
        return new DesignerLightweightSystem();
    }
    
    public static Class fileClass;
    
    public IEditorInput createEditorInput(File file) {
        try {
            Class fileStoreClass = Class.forName("org.eclipse.core.filesystem.IFileStore");
            Class fileSystem = Class.forName("org.eclipse.core.filesystem.IFileSystem");
            Class efs = Class.forName("org.eclipse.core.filesystem.EFS");
            Class javaEditorInput = Class.forName("org.eclipse.ui.internal.editors.text.JavaFileEditorInput");

            // A null parameter list means no parameters, and invoke gets a null target because the
            // method is static.
            Method getLocalFileSystemMethod = efs.getMethod("getLocalFileSystem", null);
            Object localFileSystem = getLocalFileSystemMethod.invoke(null, null);
            // fromLocalFile is looked up on the IFileSystem interface and invoked on the local
            // file system object it returns.
            Method fromLocalFileMethod = fileSystem.getMethod("fromLocalFile", new Class[] {fileClass == null ? fileClass = loadClassOrThrow("java.io.File") : fileClass});
            Object fileStore = fromLocalFileMethod.invoke(localFileSystem, new Object[] {file});
            Constructor editorInputConstructor = javaEditorInput.getConstructor(new Class[] {fileStoreClass});
            return (IEditorInput)editorInputConstructor.newInstance(new Object[] {fileStore});
            
        } catch (RuntimeException e) {
            throw e;
            
        } catch (Exception e) {
            throw new DesignRuntimeException(e);
        }
    }

    public static Class nameEnvironmentClass;
    public static Class errorHandlingPolicyClass;
    public static Class mapClass;
    public static Class compilerRequestorClass;
    public static Class problemFactoryClass;
    
    /**
     * Runs for every new instance, but once the statics are set the classes are not loaded again.
     * Entries must follow the constructor's parameter order, and boolean.class matches a primitive
     * boolean parameter rather than Boolean. A missing class throws NoClassDefFoundError during
     * construction, and createInstance's catch (Exception) does not catch it.
     */
    private final Class[] compilerConstructorParams = {
            nameEnvironmentClass == null ? nameEnvironmentClass = loadClassOrThrow("org.eclipse.jdt.internal.compiler.env.INameEnvironment") : nameEnvironmentClass,
            errorHandlingPolicyClass == null ? errorHandlingPolicyClass = loadClassOrThrow("org.eclipse.jdt.internal.compiler.IErrorHandlingPolicy") : errorHandlingPolicyClass,
            mapClass == null ? mapClass = loadClassOrThrow("java.util.Map") : mapClass,
            compilerRequestorClass == null ? compilerRequestorClass = loadClassOrThrow("org.eclipse.jdt.internal.compiler.ICompilerRequestor") : compilerRequestorClass,
            problemFactoryClass == null ? problemFactoryClass = loadClassOrThrow("org.eclipse.jdt.internal.compiler.IProblemFactory") : problemFactoryClass,
            boolean.class
    };
    
    public static Class compilerClass;
    
	public Compiler createCompiler(INameEnvironment environment, IErrorHandlingPolicy policy, Map map, ICompilerRequestor requestor, IProblemFactory problemFactory) {
	    try {
	        if (compilerClass == null) {
	            compilerClass = loadClassOrThrow("org.eclipse.jdt.internal.compiler.Compiler");
	        }
	        // getConstructor requires a public constructor with exactly these six types; otherwise
	        // the NoSuchMethodException is wrapped below.
	        Constructor compilerConstructor = compilerClass.getConstructor(compilerConstructorParams);
	        // Reflection unboxes Boolean.TRUE into the primitive boolean slot.
	        return (Compiler)(compilerConstructor.newInstance(new Object[] {environment, policy, map, requestor, problemFactory, Boolean.TRUE}));
	        
	    } catch (RuntimeException e) {
	        throw e;
	        
	    } catch (Exception e) {
	        throw new DesignRuntimeException(e);
	    }
	}
	
	public IProblem[] getProblems(CompilationResult compilationResult) {
	    try {
	        // The argument's runtime class is used, so a public getErrors declared or inherited
	        // there is found.
	        Class compilationResultClass = compilationResult.getClass();
            Method getErrorsMethod = compilationResultClass.getMethod("getErrors", null);
            // An exception thrown inside getErrors arrives as InvocationTargetException and is
            // wrapped below.
            return (IProblem[])getErrorsMethod.invoke(compilationResult, null);
            
	    } catch (RuntimeException e) {
	        throw e;
	        
	    } catch (Exception e) {
	        throw new DesignRuntimeException(e);
	    }
	}

    public static Class loadClassOrThrow(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError ncde = new NoClassDefFoundError(e.getMessage());
            throw ncde;
        }
    }
}
