/*
 * Declares an empty final class with no fields or methods.
 */
package com.brirorix.scan;

final class NoOpHolder {
}
