/*
 * A field-less marker; what it means lies in its type alone.
 */
package com.base.event;

public class GuideTaskEvent {
}
