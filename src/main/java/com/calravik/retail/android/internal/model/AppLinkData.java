package com.calravik.retail.android.internal.model;

import com.calravik.retail.android.internal.util.Optional;

/**
 * The parsed app link of a notification: what to open, in which package, and where to go when that
 * fails.
 */
public final class AppLinkData {
    public final Optional<String> androidAppUrl;
    public final Optional<String> androidPackageName;
    public final Optional<String> androidFallbackUrl;
    public final Optional<String> androidReferrer;

    public AppLinkData(Optional<String> androidAppUrl, Optional<String> androidPackageName,
                       Optional<String> androidFallbackUrl, Optional<String> androidReferrer) {
        this.androidAppUrl = androidAppUrl;
        this.androidPackageName = androidPackageName;
        this.androidFallbackUrl = androidFallbackUrl;
        this.androidReferrer = androidReferrer;
    }
}
