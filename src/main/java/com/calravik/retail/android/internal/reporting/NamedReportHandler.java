package com.calravik.retail.android.internal.reporting;

/**
 * A ReportHandler that also exposes a tag string through getTag.
 */
public interface NamedReportHandler extends ReportHandler {
    String getTag();
}
