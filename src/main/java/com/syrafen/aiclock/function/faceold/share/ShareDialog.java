/*
 * Builds a dialog entirely in code: a vertical layout with an image preview on top and a clickable
 * Share label below it. The caller creates it with a listener, sets the preview through setImage
 * and then shows it. Tapping the label dismisses the dialog first and then calls the listener,
 * which may be null.
 */
package com.syrafen.aiclock.function.faceold.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrafen.aiclock.function.faceold.util.MachineUtil;

/**
 * 分享弹窗：预览分享图片，点击分享后交给 DialogClickListener
 */
public class ShareDialog extends Dialog {

    public interface DialogClickListener {
        void share();
    }

    private ImageView mImageView;

    public ShareDialog(Activity activity, final DialogClickListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        mImageView = new ImageView(activity);
        // Lets the view keep the bitmap's aspect ratio while it fills the width, so the
        // WRAP_CONTENT height follows the picture.
        mImageView.setAdjustViewBounds(true);
        layout.addView(mImageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView share = new TextView(activity);
        share.setText("Share");
        share.setGravity(Gravity.CENTER);
        // Twelve dp converted to pixels for the current screen, used on all four sides to enlarge
        // the tap area.
        int padding = MachineUtil.dp2px(12);
        share.setPadding(padding, padding, padding, padding);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.share();
                }
            }
        });
        layout.addView(share, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /**
     * 设置预览的图片文件；null 清空预览
     */
    public void setImage(String path) {
        // decodeFile runs on the calling thread with no sampling options; a path that cannot be
        // decoded also yields null and so an empty preview.
        mImageView.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
    }
}
