/* Stand-in for Fabric's kit type (crash-report service): no reports are sent. */
package io.fabric.sdk.android;

public abstract class Kit {
}
