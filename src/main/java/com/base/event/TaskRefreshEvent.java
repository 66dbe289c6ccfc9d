/*
 * Empty marker with no fields, so any two instances carry the same nothing.
 */
package com.base.event;

public class TaskRefreshEvent {
}
