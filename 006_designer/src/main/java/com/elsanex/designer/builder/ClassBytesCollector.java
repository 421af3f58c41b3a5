/*
 * Groovy class-generation callback that keeps the generated bytecode of each class, keyed by class
 * name.
 */
package com.elsanex.designer.builder;

import groovyjarjarasm.asm.ClassVisitor;
import groovyjarjarasm.asm.ClassWriter;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.control.CompilationUnit;

/**
 * Stores class names and corresponding class bytes.
 */
final class ClassBytesCollector
        extends CompilationUnit.ClassgenCallback {

    public Map classBytes = new HashMap();
    public int classCount;

    public final void call(ClassVisitor visitor, ClassNode classNode) {
        // Counts every callback, including repeats of a name whose bytes are already kept, so
        // classCount can exceed the map size.
        this.classCount++;

        String name = classNode.getName();
        if(!classBytes.containsKey(name)) {
            byte[] bytes = ((ClassWriter) visitor).toByteArray();

            classBytes.put(name, bytes);
        }
    }

}
