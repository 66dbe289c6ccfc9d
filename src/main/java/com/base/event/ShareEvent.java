/*
 * A data-free type, told apart from the others only by class.
 */
package com.base.event;

public class ShareEvent {
}
