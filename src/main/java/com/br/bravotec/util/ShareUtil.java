/*
 * Declares an empty utility class with no fields or methods.
 */
package com.br.bravotec.util;

public class ShareUtil {
}
