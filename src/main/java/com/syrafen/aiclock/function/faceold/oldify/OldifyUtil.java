package com.syrafen.aiclock.function.faceold.oldify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.sollavex.face_plus.bean.Face;
import com.sollavex.face_plus.bean.FaceplusDetectResult;
import com.sollavex.face_plus.bean.Point;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.function.faceold.config.Config;
import com.syrafen.aiclock.function.faceold.face.bean.FaceDetectResult;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class OldifyUtil {
    /** 灰度基础值     用于计算面部年龄化的灰度，值越小灰度越明显 */
    public static float grayBase = 0.8f;
    /** 灰度梯度度      60减渐渐加深灰度          80减更深          99减最深 */
    public static float grayLevel = 0.05f;

    /**
     * 检测脸位置，输出老化后的图片
     *
     * @param context      上下文
     * @param image        原图
     * @param detectResult 人脸检测结果
     * @param age          年龄
     * @return 老化后的图片，无法处理时为null
     */
    public static Bitmap getOldify(Context context, Bitmap image, FaceDetectResult detectResult, int age) {
        FaceplusDetectResult fpDetectResult = detectResult.getDetectResult();
        // Only the first detected face is aged; with no faces the result is null.
        if (fpDetectResult.getFaces().size() > 0) {
            Face face = fpDetectResult.getFaces().get(0);
            float absPitch = Math.abs(face.getAttributes().getHeadpose().getPitch_angle());
            float absYaw = Math.abs(face.getAttributes().getHeadpose().getYaw_angle());

            // absPitch，absYaw值大小，调整在多少范围内有效 此处都调为了20°，对于面部识别的精度要求较高
            if (absPitch > 20 || absYaw > 20) {
                return null;
            } else {
                float roll = face.getAttributes().getHeadpose().getRoll_angle();
                float yaw = face.getAttributes().getHeadpose().getYaw_angle();
                Point left = face.getLandmark().getContour_left1();
                Point right = face.getLandmark().getContour_right1();

                GPUImage gpuImage = new GPUImage(context);
                gpuImage.setImage(image);

                // 按不同年龄调整灰度
                float grayShade = grayBase;
                int resId;

                // Each age step lowers the mix factor by grayLevel: 20→0.8, 30→0.75, 40→0.7,
                // 50→0.65, 60→0.6. Lower means greyer. Ages 30 to 60 use the masks named 40, 60,
                // 80 and 99.
                switch (age) {
                    case Config.TYPE_AGE_20:
                        resId = R.drawable.old_mask_20;
                        grayShade -= 0 * grayLevel;
                        break;
                    case Config.TYPE_AGE_30:
                        resId = R.drawable.old_mask_40;
                        grayShade -= 1 * grayLevel;
                        break;
                    case Config.TYPE_AGE_40:
                        resId = R.drawable.old_mask_60;
                        grayShade -= 2 * grayLevel;
                        break;
                    case Config.TYPE_AGE_50:
                        resId = R.drawable.old_mask_80;
                        grayShade -= 3 * grayLevel;
                        break;
                    case Config.TYPE_AGE_60:
                        resId = R.drawable.old_mask_99;
                        grayShade -= 4 * grayLevel;
                        break;
                    // Other ages fall back to the 20 mask with the base grey level.
                    default:
                        resId = R.drawable.old_mask_20;
                        break;
                }

                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), resId);
                // Target width is the distance between the two contour points; target height is
                // 1.6 times the face rectangle height.
                mask = resizeMask(image, mask, right.getX() - left.getX(), face.getFace_rectangle().getHeight() * 1.6f, roll, left, yaw);
                // 灰度老化滤镜
                GPUImageTwoInputFilter filter = new GPUImageOldManFilter(grayShade);
                filter.setBitmap(mask);
                gpuImage.setFilter(filter);

                return gpuImage.getBitmapWithFilterApplied();
            }
        } else {
            return null;
        }
    }

    /**
     * 把模板调整正常大小
     *
     * @param image    原bitmap
     * @param mask     模板图
     * @param maskW    脸部宽度
     * @param maskH    目标高度
     * @param roll     滚动角度
     * @param point    脸左侧轮廓点
     * @param faceYaw  脸偏移角度
     * @return 与原图同尺寸、已放置模板的图
     */
    private static Bitmap resizeMask(Bitmap image, Bitmap mask,
                                     float maskW, float maskH,
                                     float roll, Point point, float faceYaw) {
        Matrix matrix = new Matrix();

        // The mask is made 1.2 times the face width so it overhangs both contour points.
        matrix.postScale(maskW / mask.getWidth() * 1.2f, maskH / mask.getHeight() * 0.8f);
        mask = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(), matrix, true);

        // The mask goes onto a transparent bitmap the size of the photo, so its pixels sit at the
        // same coordinates as the face.
        Bitmap resultBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        // Shifting left by 0.1 of the face width centres the 1.2x widening, e.g. a width of 200
        // gives a 240 mask starting 20 px left of the contour point. It also starts 0.45 of the
        // target height above that point. The mask is turned by the head's roll about that point,
        // so it lies along a tilted face.
        canvas.save();
        canvas.rotate(roll, point.getX(), point.getY());
        canvas.drawBitmap(mask, point.getX() - (maskW * 0.1f), point.getY() - (maskH * 0.45f), null);
        canvas.restore();
        return resultBitmap;
    }
}
