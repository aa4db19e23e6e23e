package com.calravik.retail.android.internal.reporting;

/**
 * A ReportHandler that also exposes a name string through getName.
 */
public interface NamedReportHandler extends ReportHandler {
    String getName();
}
