// Stand-in for the mobile ads SDK (not served): the status handed to the initialization callback.
package com.google.android.gms.ads.initialization;

/**
 * Declares no methods, unlike the SDK's interface, which offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
