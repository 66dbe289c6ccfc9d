/*
 * Has no members beyond the default constructor, so it carries no data.
 */
package com.base.event;

public class PlaySoundEvent {
}
