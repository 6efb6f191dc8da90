/*
 * Picks how to hand a ring path to MediaPlayer by its form: a uri, an absolute file, or an asset
 * inside the APK, each through the matching setDataSource overload.
 */
package com.syrafen.aiclock.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sets a ring as a MediaPlayer's source, whatever form the ring path has.
 */
public class MediaPlayerHelper {

    /**
     * The path may be a uri with a scheme (a system ring such as "content://media/internal/audio/
     * media/12", or "file://..."), an absolute file path (a MediaStore DATA column), or otherwise
     * the name of a file in the APK assets, e.g. "media/darling_kindle.mp3". The player must be
     * idle; the caller prepares it afterwards.
     */
    public static void setMediaPlayerDataSource(Context context, MediaPlayer mediaPlayer, String path) throws IOException {
        // Tested first, so any path with a scheme goes through the uri overload; a null path
        // throws here.
        if (path.contains("://")) {
            mediaPlayer.setDataSource(context, Uri.parse(path));
        } else if (path.startsWith("/")) {
            // Through a descriptor, so the player reads the file with the app's own access rights.
            FileInputStream fis = new FileInputStream(path);
            try {
                // The descriptor may be closed as soon as setDataSource returns, so the stream is
                // closed in finally.
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
        } else {
            // Assets are packed in the APK: the descriptor's offset and length pick the file out.
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
        }
    }
}
