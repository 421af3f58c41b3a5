/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.elsanex.designer.builder;

final class EmptyHolder {
}
