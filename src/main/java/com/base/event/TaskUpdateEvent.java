/*
 * Holds no payload; the class name is the only information.
 */
package com.base.event;

public class TaskUpdateEvent {
}
