/*
 * Has no fields or methods, so an instance signals only by its type.
 */
package com.base.event;

public class AdEvent {
}
