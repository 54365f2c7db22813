/*
 * Queues a download with Android's DownloadManager and names the file after the text that follows
 * the URL's last slash. The file is saved under the public Downloads directory, with a
 * notification that stays after completion. Metered and roaming networks are allowed. The call
 * returns once the download is queued, not when it finishes.
 */
package com.evrirel.taxefi.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class MyDownloader {

    public static void downloadFile(Context context, String url) {
        String filename = url.substring(url.lastIndexOf('/') + 1);

        DownloadManager downloadManager = context.getSystemService(DownloadManager.class);

        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(Constant.getMimeFromFileName(filename))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(filename)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        // Add the request to the DownloadManager queue.
        downloadManager.enqueue(r);
    }
}
