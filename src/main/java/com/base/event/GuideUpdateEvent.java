/*
 * Contains no state; creating one needs no arguments and carries no values.
 */
package com.base.event;

public class GuideUpdateEvent {
}
