/*
 * One object entry parsed from a bucket listing XML "Contents" element, mapped by Simple XML
 * annotations onto its key, timestamp, ETag, size and storage class. name, imageUrl and isSelect
 * are not in the XML and are filled and toggled by the app. The class is Parcelable so entries can
 * be passed in Intents and Bundles. writeToParcel and the Parcel constructor must handle fields in
 * the same order.
 */
package com.sollavex.face_plus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser ignore child elements that have no matching field.
 */
@Root(name = "Contents", strict = false)
public class Content implements Parcelable {
    @Element(name = "Key")
    private String Key;
    @Element(name = "LastModified")
    private String LastModified;
    @Element(name = "ETag")
    private String ETag;
    @Element(name = "Size")
    private long Size;
    @Element(name = "StorageClass")
    private String StorageClass;
    /**
     * 自定义名字，不是网络请求返回
     */
    private String name;
    /**
     * 自定义图片url，不是网络请求返回
     */
    private String imageUrl;
    /**
     * 是否选中
     */
    private boolean isSelect;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getETag() {
        return ETag;
    }

    public void setETag(String ETag) {
        this.ETag = ETag;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public String getStorageClass() {
        return StorageClass;
    }

    public void setStorageClass(String storageClass) {
        StorageClass = storageClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "Content{" +
                "Key='" + Key + '\'' +
                ", LastModified='" + LastModified + '\'' +
                ", ETag='" + ETag + '\'' +
                ", Size=" + Size +
                ", StorageClass='" + StorageClass + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: the four strings and the long from the XML fields, then name, imageUrl, and
        // isSelect as a byte. Any change here must be mirrored in the Parcel constructor.
        dest.writeString(this.Key);
        dest.writeString(this.LastModified);
        dest.writeString(this.ETag);
        dest.writeLong(this.Size);
        dest.writeString(this.StorageClass);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        // Parcel has no boolean writer in this form, so the flag is stored as 1 or 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Simple XML builds entries through this no-argument constructor and then sets the annotated
     * fields. It has to be written out because another constructor exists.
     */
    public Content() {
    }

    protected Content(Parcel in) {
        this.Key = in.readString();
        this.LastModified = in.readString();
        this.ETag = in.readString();
        this.Size = in.readLong();
        this.StorageClass = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        // Any non-zero byte reads back as true.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild entries and arrays from a
     * Parcel.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
