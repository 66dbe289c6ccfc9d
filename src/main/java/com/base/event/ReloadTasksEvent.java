/*
 * Carries no data; only the type itself distinguishes this event.
 */
package com.base.event;

public class ReloadTasksEvent {
}
