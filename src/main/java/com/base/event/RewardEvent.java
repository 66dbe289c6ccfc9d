/*
 * Declares no members, so instances are interchangeable and carry no state.
 */
package com.base.event;

public class RewardEvent {
}
