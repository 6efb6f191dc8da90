package downloader.core.task;

/**
 * Stand-in for the listener of a download library (downloader.core.task), which no registry
 * serves. Callers override what they need; the defaults do nothing. The app's DownloadManager
 * calls it, through DownloadTask, on the main thread.
 */
public class DownloadCallback {

    protected void completed(DownloadTask task) {
    }

    /**
     * The download failed; nothing is at the path.
     */
    protected void error(DownloadTask task, Throwable e) {
    }
}
