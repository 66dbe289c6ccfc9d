/*
 * Declares nothing, so each instance carries no data beyond its type.
 */
package com.base.event;

public class GuideRewardEvent {
}
