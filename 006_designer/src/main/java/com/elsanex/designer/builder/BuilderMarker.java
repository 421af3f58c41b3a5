/*
 * Declares an empty final class, visible only inside its package.
 */
package com.elsanex.designer.builder;

final class BuilderMarker {

}
