package com.calravik.retail.android.internal.settings;

/**
 * The policy part of a configuration; Config only holds it.
 */
public final class Policy {
}
