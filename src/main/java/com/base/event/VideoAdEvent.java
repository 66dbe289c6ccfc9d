/*
 * Bare class with no state, meaningful only through its type.
 */
package com.base.event;

public class VideoAdEvent {
}
