/*
 * An empty class: it holds no state and defines no methods.
 */
package com.sellalin.kidsphotosuiteditor.utility;

public class GradientManager {
}
