// Stand-in for the mobile ads SDK (not served): a banner size in dp; adaptive banners get the standard 50 dp height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        // The height is fixed at 50 and the context is ignored, unlike the SDK, which derives the
        // adaptive height from the device's screen.
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
