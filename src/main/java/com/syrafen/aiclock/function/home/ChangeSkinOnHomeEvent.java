/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.syrafen.aiclock.function.home;

public class ChangeSkinOnHomeEvent {
}
