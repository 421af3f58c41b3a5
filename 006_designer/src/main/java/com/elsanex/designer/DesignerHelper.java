/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elsanex.designer;

final class DesignerHelper {

}
