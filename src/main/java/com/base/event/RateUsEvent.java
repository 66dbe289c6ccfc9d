/*
 * A payload-free type; its class alone tells receivers what occurred.
 */
package com.base.event;

public class RateUsEvent {
}
