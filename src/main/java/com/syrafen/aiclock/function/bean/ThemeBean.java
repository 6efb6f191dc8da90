/*
 * Holds one clock theme entry that is read from or written to JSON with a "clocktheme" array and
 * carried between Android components as a Parcelable. parseThemeBean creates one bean per array
 * element, with type fixed at 1 and selected false; downloaded is true only when a file exists at
 * the path given by the element's video_url. toJson writes back only name, video_url, photo_url
 * and index, so a round trip through both keeps those four and recomputes or resets the rest.
 * progress is set only through setProgress and is carried only in the Parcel.
 */
package com.syrafen.aiclock.function.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBean implements Parcelable {

    private String name;
    private String videoUrl;
    private String imageUrl;
    private int index;
    private int type;
    private boolean downloaded;
    private boolean selected;
    /**
     * Has no constructor argument and no JSON key, so it starts at 0 on every construction path
     * except the Parcel one.
     */
    private int progress;


    public ThemeBean() { }


    /**
     * The video_url string is used as a local file path here, so an entry counts as downloaded
     * only when that exact path exists on the device.
     */
    private static boolean isExist(String path) {
        File file = new File(path);

        return file.exists();
    }

    /**
     * Returns null for a null or empty string, malformed JSON, or a missing or empty "clocktheme"
     * array; otherwise returns one bean per element, in array order.
     */
    public static List<ThemeBean> parseThemeBean(Context context, String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<ThemeBean> list = null;
        try {
            // Only this constructor can throw JSONException; the opt calls return defaults ("" for
            // strings, 0 for index), so a failure here leaves list null.
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("clocktheme");
            if (array == null || array.length() == 0) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String name = item.optString("name");
                String video_url = item.optString("video_url");
                String photo_url = item.optString("photo_url");
                int index = item.optInt("index");

                boolean downloaded = isExist(video_url);

                // Every parsed theme gets type 1 and selected false; callers must mark the current
                // theme themselves.
                ThemeBean bean = new ThemeBean(name, video_url, photo_url, index, 1, downloaded, false);
                list.add(bean);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return list;
    }

    /**
     * Returns null for a null or empty list or a JSONException; otherwise it writes the same keys
     * that parseThemeBean reads, in list order, so the output can be parsed again.
     */
    public static String toJson(List<ThemeBean> data) {
        if (data == null || data.size() == 0) {
            return null;
        }

        String json = null;
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                ThemeBean bean = data.get(i);
                JSONObject item = new JSONObject();
                // org.json's put drops the key when the value is null, so a null name is left out
                // and is read back by parseThemeBean as "".
                item.put("name", bean.getName());
                item.put("video_url", bean.getVideoUrl());
                item.put("photo_url", bean.getImageUrl());
                item.put("index", bean.getIndex());
                array.put(item);
            }

            JSONObject root = new JSONObject();
            root.put("clocktheme", array);
            json = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }




    public ThemeBean(String name, String videoUrl, String imageUrl, int index, int type, boolean downloaded, boolean selected) {
        this.name = name;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.index = index;
        this.type = type;
        this.downloaded = downloaded;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public int getProgress() {
        return progress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, videoUrl, imageUrl, index, type, downloaded, selected, progress, with
        // booleans as int 1 or 0; the Parcel constructor must read in this same order.
        dest.writeString(this.name);
        dest.writeString(this.videoUrl);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.index);
        dest.writeInt(this.type);
        dest.writeInt(this.downloaded ? 1 : 0);
        dest.writeInt(this.selected ? 1 : 0);
        dest.writeInt(this.progress);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; reordering either side would shift
     * every later field.
     */
    protected ThemeBean(Parcel in) {
        this.name = in.readString();
        this.videoUrl = in.readString();
        this.imageUrl = in.readString();
        this.index = in.readInt();
        this.type = in.readInt();
        this.downloaded = in.readInt() != 0;
        this.selected = in.readInt() != 0;
        this.progress = in.readInt();
    }

    public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel source) {
            return new ThemeBean(source);
        }

        @Override
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };
}
