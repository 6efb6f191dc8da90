/*
 * Root object of a bucket listing XML response, parsed with Simple XML. It holds the bucket name,
 * optional prefix and marker, the MaxKeys and IsTruncated values, and the inline list of Content
 * entries. Unlike Content, it is not Parcelable, so only its entries can be passed on that way.
 */
package com.sollavex.face_plus.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes unknown elements in the response harmless to parsing.
 */
@Root(name = "ListBucketResult", strict = false)
public class ListBucketResult {
    /**
     * Name is required, while Prefix and Marker may be absent, in which case they stay null.
     */
    @Element(name = "Name")
    private String Name;
    @Element(name = "Prefix", required = false)
    private String Prefix;
    @Element(name = "Marker", required = false)
    private String Marker;
    /**
     * MaxKeys and IsTruncated are required, so a response without either one fails the parse.
     */
    @Element(name = "MaxKeys")
    private int MaxKeys;
    @Element(name = "IsTruncated")
    private boolean IsTruncated;
    /**
     * inline means each Contents element sits directly under the root, with no wrapper element.
     * An empty bucket or prefix has no Contents at all, and the list then stays null.
     */
    @ElementList(entry = "Contents", inline = true, required = false)
    private List<Content> Contents;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrefix() {
        return Prefix;
    }

    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    public String getMarker() {
        return Marker;
    }

    public void setMarker(String marker) {
        Marker = marker;
    }

    public int getMaxKeys() {
        return MaxKeys;
    }

    public void setMaxKeys(int maxKeys) {
        MaxKeys = maxKeys;
    }

    public boolean isTruncated() {
        return IsTruncated;
    }

    public void setTruncated(boolean truncated) {
        IsTruncated = truncated;
    }

    public List<Content> getContents() {
        return Contents;
    }

    public void setContents(List<Content> contents) {
        Contents = contents;
    }

    @Override
    public String toString() {
        // Contents is appended through List.toString, which calls Content.toString for each entry.
        // If the list is null, it prints as "null".
        return "ListBucketResult{" +
                "Name='" + Name + '\'' +
                ", Prefix='" + Prefix + '\'' +
                ", Marker='" + Marker + '\'' +
                ", MaxKeys=" + MaxKeys +
                ", IsTruncated=" + IsTruncated +
                ", Contents=" + Contents +
                '}';
    }
}
