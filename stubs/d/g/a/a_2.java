package d.g.a;

/**
 * Stand-in for the download library's task type (FileDownloader's BaseDownloadTask, obfuscated
 * here as d.g.a.a_2), which no registry serves. The app's own DownloadManager does the download;
 * one task stands for one download and passes its progress and completion to the listener x.
 */
public class a_2 {

    private final x mListener;

    public a_2(x listener) {
        mListener = listener;
    }

    /**
     * soFarBytes of totalBytes (totalBytes > 0) are saved.
     */
    public void notifyProgress(int soFarBytes, int totalBytes) {
        mListener.progress(this, soFarBytes, totalBytes);
    }

    /**
     * The file is complete at its path.
     */
    public void notifyCompleted() {
        mListener.completed(this);
    }
}
