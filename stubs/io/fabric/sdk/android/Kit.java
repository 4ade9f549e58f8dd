// Stand-in for Fabric's Kit: a crash-reporting service module (remote service, not rebuilt).
package io.fabric.sdk.android;

public abstract class Kit {
}
