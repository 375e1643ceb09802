/*
 * Collects the fields for one grid ad through chained setters, each storing one value and
 * returning the same builder, then turns them into a GridAdView in build. When debug logging is
 * on, build logs each field still null, zero or -1 and carries on. It picks the detail flag from
 * GridConfig2 by grid type and packs the collected values into an AdData for the view. It reports
 * a show event with package, sid, index and entry before returning, so every call to build counts
 * as one show.
 */
package com.dl.shell.grid;

import android.content.Context;

import com.dl.shell.grid.download.AdData;
import com.dl.shell.grid.report.GridEventReporter;
import com.dl.shell.grid.view.GridAdView;
import com.dl.shell.scenerydispatcher.utils.DebugLog;

/**
 * 构建者模式,使用grid构架
 */
public class GridBuilder {
    private Context mContext;
    private String mTitle;
    private String btnText;
    private String shortDesc;
    private String tip;
    private String providedText;
    private String pkgName;
    private int adResId;
    private int bigImageResId;
    private int smallImageResId;
    private int sid;
    /**
     * -1 marks an index that was never set; build logs it under debug logging and passes it to the
     * show report unchanged.
     */
    private int mIndex = -1;
    /**
     * Filled from GridConfig2 at construction, but build overwrites it from the grid type before
     * use, so the debug log prints the constructor value.
     */
    private boolean showDetail;
    private String gridType;

    public GridBuilder() {
        showDetail = GridConfig2.isShowDetail();
    }

    public GridBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public GridBuilder setGridType(String gridType) {
        this.gridType = gridType;
        return this;
    }

    public GridBuilder setAdResId(int adResId) {
        this.adResId = adResId;
        return this;

    }

    public GridBuilder setIndex(int index) {
        this.mIndex = index;
        return this;
    }

    public GridBuilder setBigImageResId(int bigImageResId) {
        this.bigImageResId = bigImageResId;
        return this;

    }


    public GridBuilder setBtnText(String btnText) {
        this.btnText = btnText;
        return this;

    }

    public GridBuilder setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
        return this;

    }

    public GridBuilder setTitle(String title) {
        this.mTitle = title;
        return this;

    }


    public GridBuilder setTip(String tip) {
        this.tip = tip;
        return this;

    }

    public GridBuilder setSid(int sid) {
        this.sid = sid;
        return this;

    }

    public GridBuilder setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;

    }

    /**
     * 返回grid广告view模板
     */
    public GridAdView build() {
        // A missing type falls back to "fun", which takes the non-card branch below and is the
        // type passed to GridConfig2.getEntry.
        if (gridType == null) {
            gridType = "fun";
        }
        // These checks only write debug lines; none of them stops the build, so unset fields still
        // reach AdData and the report.
        if (DebugLog.isLogEnabled()) {
            if (mContext == null) {
                DebugLog.d("SDKGrid", "builder context = null");
                new IllegalArgumentException("context can't null");
            }
            if (sid == 0) {
                DebugLog.d("SDKGrid", "builder sid = 0");
            }
            if (mIndex == -1) {
                DebugLog.d("SDKGrid", "builder mIndex = -1");
                new IllegalArgumentException("mIndex can't = -1");
            }
            if (pkgName == null) {
                DebugLog.d("SDKGrid", "builder pkgname = null");
                new IllegalArgumentException("pkgname can't null");
            }

            if (mTitle == null) {
                DebugLog.d("SDKGrid", "builder title = null");
            }

            if (shortDesc == null) {
                DebugLog.d("SDKGrid", "builder shortDesc = null");
            }

            if (tip == null) {
                DebugLog.d("SDKGrid", "builder tip = null");
            }


            if (btnText == null) {
                DebugLog.d("SDKGrid", "builder mBtnText = null");
            }

            if (providedText == null) {
                DebugLog.d("SDKGrid", "builder mProvidedText = null");
            }

            if (adResId == 0) {
                DebugLog.d("SDKGrid", "builder mAdResId = 0");
            }

            if (bigImageResId == 0) {
                DebugLog.d("SDKGrid", "builder mBigImageResId = 0");
            }

            if (smallImageResId == 0) {
                DebugLog.d("SDKGrid", "builder mSmallImageResId = 0");
            }

            DebugLog.d("SDKGrid", "builder mShowDetail = " + showDetail);
            DebugLog.d("SDKGrid", "builder mGridType = " + gridType);
        }

        // Only the exact string "card" selects the card detail flag; "fun", the defaulted type and
        // any other value use the general flag, and the chosen value goes to the show report.
        if ("card".equals(gridType)) {
            showDetail = GridConfig2.isShowCardDetail();
        } else {
            showDetail = GridConfig2.isShowDetail();
        }
        AdData addata = new AdData(true, adResId, bigImageResId,
                smallImageResId, shortDesc, tip, sid, pkgName, mTitle, btnText, providedText);
        final GridAdView adView = new GridAdView(mContext, addata);
        // Runs on each build, so building the same ad twice records two shows; the entry comes
        // from GridConfig2 for this type and package.
        GridEventReporter.reportShow(mContext,
                pkgName, sid, mIndex, GridConfig2.getEntry(gridType, pkgName), showDetail);
        return adView;
    }


}
