/*
 * Builds a standalone HTML status page with a block of six status values, followed by a table that
 * has one titled section per geofence notification. render turns each notification into a header
 * row plus six label/value rows through row. It joins those rows and formats them, the status
 * values and an inline style sheet into one document template. row is the only place where values
 * are escaped, and which way it escapes depends on the platform level at runtime.
 */
package com.calravik.retail.android.internal.report;

import android.os.Build;
import android.text.Html;

import com.calravik.retail.android.internal.model.GeofenceNotification;

import java.util.Collection;
import java.util.Locale;

public final class HtmlReport {

    /**
     * Produces one two-cell table row. A null value becomes an empty cell, and only the value goes
     * through escaping, not the label.
     */
    private static String row(String label, Object value) {
        String text = value != null?value.toString():"";
        Locale locale = Locale.US;
        Object[] args = new Object[]{label, null};
        int index;
        StringBuilder builder;
        char[] chars;
        int length;
        // Html.escapeHtml is available from API level 16, so older devices take the character
        // filter below.
        if(Build.VERSION.SDK_INT >= 16) {
            args[1] = Html.escapeHtml(text);
        } else {
            // Without Html.escapeHtml only letters, digits, '-' and '_' are kept; anything else becomes '?'
            chars = text.toCharArray();
            builder = new StringBuilder();
            length = chars.length;

            for(index = 0; index < length; ++index) {
                char c = chars[index];
                // The checks run in order: 97..122, 65..90, 48..57, then 45 and 95. A character
                // that fails all of them is replaced, so "a<b c" becomes "a?b?c".
                if(c < 97 || c > 122) {
                    if(c < 65 || c > 90) {
                        if(c < 48 || c > 57) {
                            if(c != 45 && c != 95) {
                                builder.append("?");
                                continue;
                            }
                        }
                    }
                }

                builder.append(c);
            }

            args[1] = builder.toString();
        }

        // Locale.US keeps the output independent of the device locale. Argument 1 is the label and
        // argument 2 is the escaped text.
        return String.format(locale, "<tr>\n      <th>%1$s:</th>\n      <td>%2$s</td>\n    </tr>", args);
    }
    public static String render(Collection<GeofenceNotification> notifications, String lastGeofenceUpdate, String lastBeaconUpdate, String lastLocation, String lastLocationAccuracy, String lastFullUpdate, String lastQuickUpdate)
    {
        StringBuilder rows = new StringBuilder();

        for (GeofenceNotification notification : notifications) {
            String header = String.format(Locale.US, "<tr>\n    <th colspan=\"2\">%1$s</th>\n    </tr>\n", notification.name);
            // Both numbers are cut to int before the subtraction, so fractional metres are
            // dropped. A negative result means the point lies inside the radius.
            int distanceToEdge = notification.distance.intValue() - notification.radius.intValue();
            // For example, distance 40 and radius 100 give -60, shown as "60m (inside)". Distance
            // 150 and radius 100 give 50, shown as a bare number with no unit.
            Object distance = distanceToEdge < 0 ? -distanceToEdge + "m (inside)" : Integer.valueOf(distanceToEdge);
            rows.append(header + row("Distance to edge", distance) + row("Region type", notification.regionType) + row("Trigger type", notification.triggerType) + row("Notification message", notification.message) + row("Last received", notification.dateSentText) + row("Notification status", notification.status));
        }

        String style = "body {\n    font-family: Roboto, sans-serif;\n    width: 100%; \n    margin: 0px;  }\n  table {\n    border-collapse:separate;\n    border-spacing: 0 1em;\n  }\n.row {\n    display: flex;\n }\n.column {\n    flex: 50%;\n    margin-left: 5px;}  .location-status {\n    width: 100%;\n    overflow-wrap: break-word; \n    background-color: #f8f9fa;\n    border: 1px solid #eaecf0;\n    margin-bottom: 5px;\n    border-collapse: collapse; \n  }\n  .location-status th[colspan=\"2\"] {\n    color: white;\n    text-align: center;\n    background: #FE6B0C;\n  }\n  .location-status td {\n    padding: 7px 10px;\n    overflow-wrap: break-word;\n    border-bottom: 1px solid #eaecf0;\n  }\n  .location-status th {\n    padding: 7px 10px;\n    width: 100px;\n    font-weight: bold;\n    vertical-align: top;\n    text-align: left;\n    border-bottom: 1px solid #eaecf0;\n  }\n  .location-status tr:last-child th {\n    border-bottom: 0px;\n  }\n  .location-status tr:last-child td {\n    border-bottom: 0px;\n  }";
        String template = "<!doctype html>\n<html>\n<head>\n  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n  <title>Example Corp Console</title>\n  <style>%1$s</style>\n</head>\n<body>\n<br>   <div class=\"row\">\n       <div class=\"column\">Last Geofence check:</div>\n       <div class=\"column\">%2$s</div>\n   </div>   <div class=\"row\">\n       <div class=\"column\">Last Beacon check:</div>\n       <div class=\"column\">%3$s</div>\n   </div><br>   <div class=\"row\">\n       <div class=\"column\">Last location:</div>\n       <div class=\"column\">%4$s</div>\n   </div>   <div class=\"row\">\n       <div class=\"column\">Last location accuracy:</div>\n       <div class=\"column\">%5$s</div>\n   </div><br>   <div class=\"row\">\n       <div class=\"column\">Last full update:</div>\n       <div class=\"column\">%6$s</div>\n   </div>   <div class=\"row\">\n       <div class=\"column\">Last quick update:</div>\n       <div class=\"column\">%7$s</div>\n   </div><br>  <table class=\"location-status\">\n  %8$s\n  </table>\n</body>\n\n</html>";
        // The style sheet is passed as argument 1 instead of being written into the template, so
        // its "100%" and "50%" are never read as format specifiers. Arguments 2 to 7 fill the
        // status rows in order, and argument 8 is the joined notification rows.
        return String.format(Locale.US, template, style, lastGeofenceUpdate, lastBeaconUpdate, lastLocation, lastLocationAccuracy, lastFullUpdate, lastQuickUpdate, rows.toString());
    }
}
