/*
 * Implementation chosen for 3.3 and later. It replaces only the editor input, which becomes
 * FileStoreEditorInput built from a file store of the local file system. The lightweight system,
 * compiler creation and problem reading are inherited from Eclipse32Compatibility.
 */
package com.elsanex.designer.compatibility;

import com.elsanex.designer.DesignRuntimeException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.ui.IEditorInput;

public class Eclipse33Compatibility extends Eclipse32Compatibility {

    public Eclipse33Compatibility() {
        super();
    }
    
    /**
     * Hides the parent's fileClass, so this class fills its own cache on first use.
     */
    public static Class fileClass;
    
    public IEditorInput createEditorInput(File file) {
        try {
            Class fileStoreClass = Class.forName("org.eclipse.core.filesystem.IFileStore");
            Class fileSystem = Class.forName("org.eclipse.core.filesystem.IFileSystem");
            Class efs = Class.forName("org.eclipse.core.filesystem.EFS");
            // Loaded by name, so a missing class becomes ClassNotFoundException, wrapped below as
            // DesignRuntimeException.
            Class fileStoreEditorInput = Class.forName("org.eclipse.ui.ide.FileStoreEditorInput");

            Method getLocalFileSystemMethod = efs.getMethod("getLocalFileSystem", null);
            Object localFileSystem = getLocalFileSystemMethod.invoke(null, null);
            Method fromLocalFileMethod = fileSystem.getMethod("fromLocalFile", new Class[] {fileClass == null ? fileClass = loadClassOrThrow("java.io.File") : fileClass});
            Object fileStore = fromLocalFileMethod.invoke(localFileSystem, new Object[] {file});
            Constructor editorInputConstructor = fileStoreEditorInput.getConstructor(new Class[] {fileStoreClass});
            return (IEditorInput)editorInputConstructor.newInstance(new Object[] {fileStore});
            
        } catch (RuntimeException e) {
            throw e;
            
        } catch (Exception e) {
            throw new DesignRuntimeException(e);
        }
    }
    
    /**
     * Hides the inherited helper; the lookup in createEditorInput resolves to this copy.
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
