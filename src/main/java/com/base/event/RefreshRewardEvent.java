/*
 * Empty class; an instance holds no values beyond its type.
 */
package com.base.event;

public class RefreshRewardEvent {
}
