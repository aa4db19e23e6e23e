package com.calravik.retail.android.internal.settings;

/**
 * A setting of one region in a configuration; Config and ConfigOverride only hold them.
 */
public final class RegionSetting {
}
