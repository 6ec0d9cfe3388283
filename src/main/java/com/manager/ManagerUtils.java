/*
 * Declares an empty final class with no fields or methods.
 */
package com.manager;

public final class ManagerUtils {
}
