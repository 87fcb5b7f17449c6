/*
 * Groups Android helpers: a connectivity check, timestamp formatting into day/month/year strings
 * with seconds and the locale's AM/PM marker, and a stream-to-file copy. Only the connectivity
 * check needs an instance, since it reads system services through the stored Context; the other
 * methods are static.
 */
package com.jalsarel.smasfrontline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

class UtilityManager {
    private final Context _context;
    private static String TAG = UtilityManager.class.getCanonicalName();

    public UtilityManager(Context context) {
        this._context = context;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null service or null network list
     * falls through to false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this._context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Builds the date and local time without AM/PM, appends the seconds from the
    // full date-time string, then puts the AM/PM marker back at the end.
    public static String timeDateStringFromTimestamp(Context context, long timestamp) {
        String time;
        String lastTime;
        String am_pm = "";
        // The device time format may be 12- or 24-hour and usually has no seconds, which is why
        // seconds are borrowed from the default date-time string below.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(timestamp)) + " " + DateFormat.getTimeFormat(context).format(new Date(timestamp));
        String defaultDateTime = java.text.DateFormat.getDateTimeInstance().format(new Date(timestamp));
        // A trailing digit means there is no AM/PM marker, so nothing is stripped.
        if (Character.isDigit(date.charAt(date.length() - 1))) {
            time = date;
        } else {
            // In the default symbols, index 0 is the AM string and index 1 is the PM string.
            if (date.contains(new SimpleDateFormat().getDateFormatSymbols().getAmPmStrings()[0])) {
                am_pm = " " + new SimpleDateFormat().getDateFormatSymbols().getAmPmStrings()[0];
            } else {
                am_pm = " " + new SimpleDateFormat().getDateFormatSymbols().getAmPmStrings()[1];
            }
            time = date.replace(am_pm, "");
        }
        if (Character.isDigit(defaultDateTime.charAt(defaultDateTime.length() - 1))) {
            lastTime = defaultDateTime;
        } else {
            lastTime = defaultDateTime.replace(" " + new SimpleDateFormat().getDateFormatSymbols().getAmPmStrings()[0], "").replace(" " + new SimpleDateFormat().getDateFormatSymbols().getAmPmStrings()[1], "");
        }
        // The last three characters of the marker-free default string are the seconds. For
        // example, a time ending "10:30 PM" and a default ending "10:30:45" give "10:30:45 PM".
        return time.concat(lastTime.substring(lastTime.length() - 3)).concat(am_pm);
    }

    public static String getStaticTime() {
        // Uses a 12-hour clock with seconds and the marker.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(new Date(System.currentTimeMillis()));
    }

    // Writes the stream into the file and closes both.
    public static void copy(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Copies in 8192-byte chunks.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }
}
