/*
 * Bare marker class with no data, distinguished from other events by type.
 */
package com.base.event;

public class LoadOffersEvent {
}
