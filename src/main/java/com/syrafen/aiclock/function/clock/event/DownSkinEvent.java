/*
 * No fields or methods; an instance conveys nothing beyond its type.
 */
package com.syrafen.aiclock.function.clock.event;

public class DownSkinEvent {
}
