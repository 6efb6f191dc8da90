/*
 * Runs single-file HTTP downloads on ThreadUtil workers and relays the outcome to the main thread.
 * download wraps the caller's listener in a task and a Job subclass that forwards only the events
 * that listener takes; start records the Job in mJobs and queues it; run streams the body into the
 * temp file, renames it and posts the result. removeAll and the worker share each Job's mCancelled
 * flag, checked between reads and again when a posted result runs, so a cancelled job goes quiet
 * at either stage.
 */
package com.syrafen.aiclock.utils;

import com.syrafen.aiclock.base.log.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import d.g.a.a_2;
import d.g.a.x;
import downloader.core.task.DownloadCallback;
import downloader.core.task.DownloadTask;

/**
 * Downloads a url to a file on a background thread and reports to the listener on the main
 * thread. The data goes to "path.temp" first and is renamed to path when complete, so a
 * half-loaded file never sits at path (SkinMainManager skips ".temp" files in the skin folder).
 * A failed download is logged and its temp file deleted; a DownloadCallback hears error(task, e).
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final String TEMP_SUFFIX = ".temp";
    private static final int TIMEOUT = 15 * 1000;

    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile DownloadManager sInstance;

    /**
     * Downloads still running. Guarded by itself.
     */
    private final List<Job> mJobs = new ArrayList<>();

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    private DownloadManager() {
    }

    /**
     * progress(task, soFar, total) comes each time the whole percentage grows (only when the
     * server gives the length), then completed(task) once the file is at path.
     */
    public void download(String url, String path, x listener) {
        // This Job overrides no onError, so a failure of this download is only logged and reaches
        // no listener.
        final a_2 task = new a_2(listener);
        start(new Job(url, path) {
            @Override
            void onProgress(int soFarBytes, int totalBytes) {
                task.notifyProgress(soFarBytes, totalBytes);
            }

            @Override
            void onCompleted() {
                task.notifyCompleted();
            }
        });
    }

    /**
     * completed(task) comes once the file is at path, or error(task, e) when the download fails.
     */
    public void download(String url, String path, DownloadCallback callback) {
        final DownloadTask task = new DownloadTask(callback);
        start(new Job(url, path) {
            @Override
            void onCompleted() {
                task.notifyCompleted();
            }

            @Override
            void onError(Exception e) {
                task.notifyError(e);
            }
        });
    }

    /**
     * Stops every running download. Their temp files are deleted and their listeners are not
     * called again.
     */
    public void removeAll() {
        // Flags are set before the list is cleared so workers still running see them; their later
        // finish then removes nothing.
        synchronized (mJobs) {
            for (Job job : mJobs) {
                job.mCancelled = true;
            }
            mJobs.clear();
        }
    }

    private void start(Job job) {
        // Recorded before the worker is queued, so a removeAll that comes first still reaches a
        // job not yet started.
        synchronized (mJobs) {
            mJobs.add(job);
        }
        ThreadUtil.async(job);
    }

    private void finish(Job job) {
        synchronized (mJobs) {
            mJobs.remove(job);
        }
    }

    /**
     * One download. Runs on a ThreadUtil worker; the on* methods run on the main thread and only
     * while the job is not cancelled.
     */
    private abstract class Job implements Runnable {
        final String mUrl;
        final String mPath;
        volatile boolean mCancelled;

        Job(String url, String path) {
            mUrl = url;
            mPath = path;
        }

        void onProgress(int soFarBytes, int totalBytes) {
        }

        abstract void onCompleted();

        void onError(Exception e) {
        }

        @Override
        public void run() {
            File target = new File(mPath);
            File temp = new File(mPath + TEMP_SUFFIX);
            HttpURLConnection connection = null;
            try {
                // Creates missing folders of path so the temp file can be opened; a failed mkdirs
                // shows up later as an exception from FileOutputStream.
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                connection = (HttpURLConnection) new URL(mUrl).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("response " + code);
                }
                // -1 when the server sends no length, which turns progress reporting off below.
                final int total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int soFar = 0;
                    int lastPercent = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        // Checked after each read, so a cancel takes effect within one buffer; the
                        // loop then leaves and the temp file is deleted.
                        if (mCancelled) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        soFar += len;
                        // Posted only when the whole percentage grows, so a large file does not
                        // flood the main thread.
                        if (total > 0 && soFar * 100L / total > lastPercent) {
                            // Percent is computed in long so soFar times 100 cannot overflow int;
                            // with total 200000 the first 8192-byte read gives 4, so progress is
                            // posted, and later reads post again only past 4.
                            lastPercent = (int) (soFar * 100L / total);
                            final int progress = soFar;
                            post(() -> onProgress(progress, total));
                        }
                    }
                } finally {
                    // Both closed before the rename or delete below, so the temp file is complete
                    // and no longer held open.
                    out.close();
                    in.close();
                }
                if (mCancelled) {
                    temp.delete();
                    return;
                }
                // File.renameTo does not promise to replace an existing file, so an older copy at
                // path is removed first.
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot rename " + temp + " to " + target);
                }
                Loger.d(TAG, "download completed: " + mUrl + " -> " + mPath);
                // Posted only after the rename, so the listener always finds the whole file at
                // path.
                post(this::onCompleted);
            } catch (Exception e) {
                Loger.e(TAG, "download failed: " + mUrl, e);
                // Keeps partial data out of path's folder; a temp that was never made makes this a
                // no-op.
                temp.delete();
                post(() -> onError(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // Always runs, so mJobs holds only downloads still in progress.
                finish(this);
            }
        }

        private void post(Runnable runnable) {
            // mCancelled is read again when the runnable runs, because removeAll may come between
            // the post and the main thread reaching it.
            ThreadUtil.main(() -> {
                if (!mCancelled) {
                    runnable.run();
                }
            });
        }
    }
}
