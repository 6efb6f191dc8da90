package com.syrafen.aiclock.base.application;

/**
 * Signals that global data loading is done; initialization tasks can be started after it is received.
 */
public class GlobalDataLoadingDoneEvent {
}
