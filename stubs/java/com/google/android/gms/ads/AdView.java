// Stand-in for the mobile ads SDK (not served): a banner view that no ad network fills; it keeps its unit,
// size and last request.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    public AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Only records the request, unlike the SDK's AdView, which fetches and shows an ad and reports
     * through its AdListener.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }
}
