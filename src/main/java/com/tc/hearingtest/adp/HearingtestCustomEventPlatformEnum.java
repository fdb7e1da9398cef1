/*
 * Three constants naming the custom event platform slots.
 */
package com.tc.hearingtest.adp;

public enum HearingtestCustomEventPlatformEnum {
	HearingtestCustomEventPlatform_1, HearingtestCustomEventPlatform_2, HearingtestCustomEventPlatform_3
}
