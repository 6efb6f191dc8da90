package downloader.core.task;

/**
 * Stand-in for the task type of a download library (downloader.core.task), which no registry
 * serves. The app's own DownloadManager does the download; one task stands for one download and
 * passes its completion or failure to the DownloadCallback.
 */
public class DownloadTask {

    private final DownloadCallback mCallback;

    public DownloadTask(DownloadCallback callback) {
        mCallback = callback;
    }

    /**
     * The file is complete at its path.
     */
    public void notifyCompleted() {
        mCallback.completed(this);
    }

    /**
     * The download failed.
     */
    public void notifyError(Throwable e) {
        mCallback.error(this, e);
    }
}
