package com.evrirel.taxefi.utils;

import android.webkit.MimeTypeMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small formatting helpers: times and dates for display, file names and MIME types.
 */
public class Constant {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // Same format as the "time" of chat messages the server sends.
    public static String getCurrentTime() {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date());
    }

    public static String getFormattedDate(String date) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(date);
            return getFormattedDate(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String getFormattedDate(Date date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }

    public static String getChatTime(String addedOn) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(addedOn);
            return new SimpleDateFormat("dd MMM, hh:mm a", Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            return addedOn;
        }
    }

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getMimeFromFileName(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            return "*/*";
        }
        return mime;
    }
}
