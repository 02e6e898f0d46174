/*
 * Declares an empty class with no fields or methods.
 */
package io.belrero.project288891.utils;

public class NetworkClient {
}
