/*
 * Presents an in-memory source string as a JDT compilation unit in the default package. The file
 * name doubles as the main type name, and each getter returns a new char array built from the
 * stored strings.
 */
package com.elsanex.designer.builder;

import org.eclipse.jdt.internal.compiler.env.ICompilationUnit;

final class CompilationUnitSource implements ICompilationUnit {
    private String source;
    protected String fileName;

    public CompilationUnitSource(String source, String fileName) {
        this.source = source;
        this.fileName = fileName;
    }

    public final char[] getFileName() {
        return fileName.toCharArray();
    }

    public final char[] getContents() {
        return source.toCharArray();
    }

    public final char[] getMainTypeName() {
        return fileName.toCharArray();
    }

    public final char[][] getPackageName() {
        return new char[0][0];
    }
}
