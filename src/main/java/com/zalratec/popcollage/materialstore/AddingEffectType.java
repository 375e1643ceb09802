/*
 * Fixed set of effect-material kinds, each one a shared instance that holds a path name, passed
 * between components as a Parcelable. Only the name string is written to a parcel. Reading maps
 * the string back through fromName to the matching constant, so a round trip yields the same
 * instance and identity comparison keeps working.
 */
package com.zalratec.popcollage.materialstore;

import android.os.Parcel;
import android.os.Parcelable;

public class AddingEffectType implements Parcelable {
    /**
     * 相框
     */
    public static final AddingEffectType FRAME = new AddingEffectType("frame");

    /**
     * 相框横版
     */
    public static final AddingEffectType FRAME_LAND = new AddingEffectType("frame_land");

    /**
     * 动态边框
     */
    public static final AddingEffectType DYNAMIC_FRAME = new AddingEffectType("dynamic_frame");

    /**
     * 文字
     */
    public static final AddingEffectType BUBBLE = new AddingEffectType("bubble");

    /**
     * 腮红
     */
    public static final AddingEffectType BLUSH = new AddingEffectType("blush");

    /**
     * 酷眼
     */
    public static final AddingEffectType COOLEYE = new AddingEffectType("cooleye");

    /**
     * 口红素材
     */
    public static final AddingEffectType LIPSTICK = new AddingEffectType("lipstick");

    /**
     * 另加的贴图素材
     */
    public static final AddingEffectType ACCE = new AddingEffectType("acce");

    /**
     * 自定义贴图
     */
    public static final AddingEffectType CUSTOM = new AddingEffectType("custom");

    /**
     * 表情
     */
    public static final AddingEffectType JOKE = new AddingEffectType("joke");

    /**
     * 变形贴图
     */
    public static final AddingEffectType WORD = new AddingEffectType("word");

    /**
     * collage 背景
     */
    public static final AddingEffectType COLLAGE_FREE_BG = new AddingEffectType("collagefreebg");

    /**
     * collage 模板 背景
     */
    public static final AddingEffectType COLLAGE_TEMPLATE_BG = new AddingEffectType("collagetemplatebg");

    /**
     * 眼线素材
     */
    public static final AddingEffectType EYELINE = new AddingEffectType("eyeline");

    /**
     * 主题素材
     */
    public static final AddingEffectType THEME = new AddingEffectType("theme");

    /**
     * 魔胸素材
     */
    public static final AddingEffectType CLEAVAGE = new AddingEffectType("cleavage");

    /**
     * Name string that identifies the kind; it is the only state written to a parcel.
     */
    private String mPath;

    /**
     * The constructor is private, so only the constants declared above exist.
     */
    private AddingEffectType(String path) {
        mPath = path;
    }

    /**
     * Unparcelling returns one of the shared constants instead of a new object.
     */
    public static final Parcelable.Creator<AddingEffectType> CREATOR
            = new Parcelable.Creator<AddingEffectType>() {
        public AddingEffectType createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public AddingEffectType[] newArray(int size) {
            return new AddingEffectType[size];
        }

        // A helper of this creator that is not part of the Creator interface; an unknown string
        // yields null.
        public AddingEffectType readFromParcel(Parcel s) {
            return AddingEffectType.fromName(s.readString());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mPath);
    }

    /**
     * Each constant's own name maps back to it, for example "collagefreebg" to COLLAGE_FREE_BG.
     * "text" is an extra alias that also yields BUBBLE, and any other name returns null.
     */
    private static AddingEffectType fromName(String name) {
        return name.equals("frame") ? FRAME
                : name.equals("frame_land") ? FRAME_LAND
                : name.equals("dynamic_frame") ? DYNAMIC_FRAME
                : name.equals("text") ? BUBBLE
                : name.equals("bubble") ? BUBBLE
                : name.equals("blush") ? BLUSH
                : name.equals("acce") ? ACCE
                : name.equals("custom") ? CUSTOM
                : name.equals("joke") ? JOKE
                : name.equals("word") ? WORD
                : name.equals("collagefreebg") ? COLLAGE_FREE_BG
                : name.equals("collagetemplatebg") ? COLLAGE_TEMPLATE_BG
                : name.equals("eyeline") ? EYELINE
                : name.equals("cooleye") ? COOLEYE
                : name.equals("lipstick") ? LIPSTICK
                : name.equals("theme") ? THEME
                : name.equals("cleavage") ? CLEAVAGE
                : null;
    }
}
