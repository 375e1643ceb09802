package com.dl.shell.grid.download;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One grid ad: a preset one built in the app (resource images) or a cloud one from an ad response
 * (image, video and gif urls). The stat fields name the values that the video reports send.
 */
public class AdData implements Parcelable {
    public boolean preset;
    public long id;
    public int sid;
    public int adCode;
    public String pkgName;
    public String adName;
    public String description;
    public String tip;
    public String buttonText;
    public String providedBy;
    public String label;
    public String logId;
    public String clickUrl;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
    public String gifUrl;
    public String videoImageUrl;
    public String gifImageUrl;
    public int iconResId;
    public int imageResId;
    public int smallImageResId;
    public int adFlagResId;
    public long imageReportValue;
    public long videoReportValue;
    public long gifReportValue;
    public int statTag;
    public String statSource;
    public long statExtra;

    public AdData(boolean preset, int iconResId, int imageResId, int smallImageResId, String description,
                  String tip, int sid, String pkgName, String adName, String buttonText, String providedBy) {
        this.preset = preset;
        this.iconResId = iconResId;
        this.imageResId = imageResId;
        this.smallImageResId = smallImageResId;
        this.description = description;
        this.tip = tip;
        this.sid = sid;
        this.pkgName = pkgName;
        this.adName = adName;
        this.buttonText = buttonText;
        this.providedBy = providedBy;
        this.adCode = sid;
        this.statTag = sid;
        this.statSource = adName;
    }

    /** A cloud ad from one entry of a response's "list". */
    public AdData(JSONObject json) {
        id = json.optLong("id");
        sid = json.optInt("sid");
        adCode = json.optInt("adCode", sid);
        pkgName = json.optString("pkg");
        adName = json.optString("title");
        description = json.optString("desc");
        tip = json.optString("tip");
        buttonText = json.optString("btn");
        providedBy = json.optString("provided");
        label = json.optString("label");
        logId = json.optString("logId");
        clickUrl = json.optString("clickUrl", "usedefault");
        iconUrl = json.optString("icon");
        imageUrl = json.optString("image");
        videoUrl = json.optString("video");
        gifUrl = json.optString("gif");
        videoImageUrl = videoUrl;
        gifImageUrl = gifUrl;
        imageReportValue = json.optLong("imageId");
        videoReportValue = json.optLong("videoId");
        gifReportValue = json.optLong("gifId");
        statTag = adCode;
        statSource = adName;
        statExtra = videoReportValue;
    }

    protected AdData(Parcel in) {
        preset = in.readInt() != 0;
        id = in.readLong();
        sid = in.readInt();
        adCode = in.readInt();
        String[] texts = in.createStringArray();
        pkgName = texts[0];
        adName = texts[1];
        description = texts[2];
        tip = texts[3];
        buttonText = texts[4];
        providedBy = texts[5];
        label = texts[6];
        logId = texts[7];
        clickUrl = texts[8];
        iconUrl = texts[9];
        imageUrl = texts[10];
        videoUrl = texts[11];
        gifUrl = texts[12];
        videoImageUrl = texts[13];
        gifImageUrl = texts[14];
        statSource = texts[15];
        iconResId = in.readInt();
        imageResId = in.readInt();
        smallImageResId = in.readInt();
        adFlagResId = in.readInt();
        statTag = in.readInt();
        imageReportValue = in.readLong();
        videoReportValue = in.readLong();
        gifReportValue = in.readLong();
        statExtra = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(preset ? 1 : 0);
        dest.writeLong(id);
        dest.writeInt(sid);
        dest.writeInt(adCode);
        dest.writeStringArray(new String[]{pkgName, adName, description, tip, buttonText, providedBy,
                label, logId, clickUrl, iconUrl, imageUrl, videoUrl, gifUrl, videoImageUrl, gifImageUrl,
                statSource});
        dest.writeInt(iconResId);
        dest.writeInt(imageResId);
        dest.writeInt(smallImageResId);
        dest.writeInt(adFlagResId);
        dest.writeInt(statTag);
        dest.writeLong(imageReportValue);
        dest.writeLong(videoReportValue);
        dest.writeLong(gifReportValue);
        dest.writeLong(statExtra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
