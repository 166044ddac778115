/*
 * Each run is one download attempt on a worker thread, and the handler gets one result for it. The
 * result is true when onPrepare found the file ready or the download completed. The task object is
 * updated in place with the offset, total size and progress. Its state is polled during the copy,
 * so setting it to 3 stops the transfer.
 */
package com.qihoo.appstore.common.utils.downloader;

import android.content.Context;

import com.qihoo.appstore.common.utils.ConfigUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.http.ActionHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a task's url to its savePath, resuming from the handler's offset with a Range request. The handler is asked first
 * (onPrepare: true when a complete valid file is already there), told of the progress and, at the end, of the result.
 */
public class DownloadWorker implements Runnable {

    final Context context;
    final BaseTask task;
    final ActionHandler handler;

    public DownloadWorker(Context context, BaseTask task, ActionHandler handler) {
        this.context = context;
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Short-circuits: download() runs only when onPrepare returns false.
        handler.onFinish(task, handler.onPrepare(task) || download());
    }

    private boolean download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ConfigUtil.getServerUrl(task.url)).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (task.downloadedSize > 0) {
                // Resumes from the bytes already saved, e.g. 40000 saved asks for bytes=40000-.
                connection.setRequestProperty("Range", "bytes=" + task.downloadedSize + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return false;
            }
            if (code == HttpURLConnection.HTTP_OK) { // the server sends the whole file
                // Resetting here also makes the stream below overwrite the file instead of
                // appending, since append is chosen by downloadedSize > 0.
                task.downloadedSize = 0;
            }
            // For a 206 reply the content length covers only the remainder, so it is added to the
            // offset: 40000 saved plus 60000 sent gives 100000.
            task.totalSize = task.downloadedSize + connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(task.savePath, task.downloadedSize > 0)) {
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Checked for each buffer read, so cancelling or interrupting stops the copy
                    // within 64 KB; the partial file is left for a later resume.
                    if (task.state == 3 || Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    task.downloadedSize += n;
                    handler.onProgress(task);
                }
            }
            // A stream that ends short of the total counts as failure even without an exception.
            return task.downloadedSize == task.totalSize;
        } catch (IOException e) {
            LogUtil.log("DownloadWorker", task.url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                // Runs on every exit, including the early returns inside the copy loop.
                connection.disconnect();
            }
        }
    }
}
