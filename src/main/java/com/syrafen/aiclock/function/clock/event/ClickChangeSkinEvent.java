/*
 * Empty class: instances carry no data, only their type matters.
 */
package com.syrafen.aiclock.function.clock.event;

public class ClickChangeSkinEvent {
}
