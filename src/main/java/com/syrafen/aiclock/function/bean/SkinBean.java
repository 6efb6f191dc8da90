/*
 * Holds one clock skin entry that can be passed between Android components as a Parcelable.
 * parseSkinBean turns JSON with a "clockskin" array into beans, marking each downloaded when a
 * file named after the skin exists in the directory from c_2.getSkinDir, and selected when its
 * name equals SkinMainManager's current skin key. The six-argument constructor sets downloaded to
 * match local, and the setters let callers change state afterwards. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.syrafen.aiclock.function.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.syrafen.aiclock.utils.SkinMainManager;

import f.a.a.c.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinBean implements Parcelable {

    /**
     * Not set by any constructor argument; parseSkinBean fills it from the current-skin
     * comparison.
     */
    private boolean selected;
    private boolean downloaded;
    private int index;
    private boolean local;
    private String name;
    private String thumb;
    private String skinUrl;
    private String imageUrl;



    public SkinBean() { }


    /**
     * Looks for the file by name directly under the skin directory, so download detection only
     * works if the skin was saved under exactly its JSON "name".
     */
    private static boolean isExist(Context context, String name) {
        File skin = new File(c_2.getSkinDir(context), name);
        return skin.exists();
    }

    /**
     * Returns null for a null or empty string, malformed JSON, or a missing or empty "clockskin"
     * array; otherwise returns one bean per element, in array order, so callers must handle null
     * rather than an empty list.
     */
    public static List<SkinBean> parseSkinBean(Context context, String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<SkinBean> list = null;
        try {
            // Only this constructor can throw here; the opt calls below return defaults instead,
            // so a parse failure leaves list null.
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("clockskin");
            if (array == null || array.length() == 0) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Missing keys give "" for the strings and 0 for index, so {"name":"a"} yields
                // thumb "" and index 0.
                String name = item.optString("name");
                String thumbUrl = item.optString("thumbUrl");
                String imageUrl = item.optString("imageUrl");
                String skinUrl = item.optString("skinUrl");
                int index = item.optInt("index");

                // Passing local as false makes downloaded start false; the file check on the next
                // lines then replaces it.
                SkinBean bean = new SkinBean(index, name, thumbUrl, imageUrl, skinUrl, false);
                boolean downloaded = isExist(context, name);
                bean.setDownloaded(downloaded);

                boolean selected = isSelected(name);
                bean.setSelected(selected);

                list.add(bean);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return list;
    }


    /**
     * selected is not touched here and stays false until setSelected is called.
     */
    public SkinBean(int index, String name, String thumb, String imageUrl, String skinUrl, boolean local) {
        this.index = index;
        this.name = name;
        this.thumb = thumb;
        this.imageUrl = imageUrl;
        this.skinUrl = skinUrl;
        this.local = local;
        // local skins need no download
        this.downloaded = local;
    }

    /**
     * The current key is the receiver of equals, so a null skin name just gives false.
     */
    private static boolean isSelected(String name) {
        return SkinMainManager.getInstance().getCurrentSkinKey().equals(name);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isLocal() {
        return local;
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

    public String getSkinUrl() {
        return skinUrl;
    }

    public String getThumb() {
        return thumb;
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

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as index, local, name, thumb, imageUrl, skinUrl, downloaded, selected, with
        // booleans as int 1 or 0; the Parcel constructor reads in this same order.
        dest.writeInt(this.index);
        dest.writeInt(this.local ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeString(this.imageUrl);
        dest.writeString(this.skinUrl);
        dest.writeInt(this.downloaded ? 1 : 0);
        dest.writeInt(this.selected ? 1 : 0);
    }

    protected SkinBean(Parcel in) {
        this.index = in.readInt();
        this.local = in.readInt() != 0;
        this.name = in.readString();
        this.thumb = in.readString();
        this.imageUrl = in.readString();
        this.skinUrl = in.readString();
        this.downloaded = in.readInt() != 0;
        this.selected = in.readInt() != 0;
    }

    public static final Creator<SkinBean> CREATOR = new Creator<SkinBean>() {
        @Override
        public SkinBean createFromParcel(Parcel source) {
            return new SkinBean(source);
        }

        @Override
        public SkinBean[] newArray(int size) {
            return new SkinBean[size];
        }
    };
}
