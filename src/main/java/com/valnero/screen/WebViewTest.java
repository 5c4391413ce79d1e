/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.valnero.screen;

public class WebViewTest {
}
