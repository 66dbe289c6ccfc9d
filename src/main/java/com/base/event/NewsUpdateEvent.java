/*
 * Empty marker type carrying no payload, only its class identity.
 */
package com.base.event;

public class NewsUpdateEvent {
}
