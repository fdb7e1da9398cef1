/*
 * A final class with no members; none of its code runs.
 */
package com.tc.hearingtest.provider;

public final class ProviderPlaceholder {
}
