package d.g.a;

/**
 * Stand-in for the download library's listener (FileDownloader's FileDownloadSampleListener,
 * obfuscated here as d.g.a.x), which no registry serves. Callers override the methods they need;
 * the defaults do nothing. The app's DownloadManager calls them, through the task a_2, on the
 * main thread.
 */
public class x {

    protected void progress(a_2 task, int soFarBytes, int totalBytes) {
    }

    protected void completed(a_2 task) {
    }
}
