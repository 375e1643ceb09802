/*
 * Horizontal picker of picture-in-picture templates that a ResourceLoader loads into a PipAdapter.
 * Selecting an item either makes it current, saves its name as the last template and notifies the
 * TemplateSelectedListener, or opens the purchase screen for a premium template when no purchase
 * is recorded. In both cases the list scrolls to the item. releaseAll passes cleanup to the
 * loader.
 */
package com.zalratec.popcollage.pip.selector;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.iap.IAPSettingActivity;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.pip.PipAdapter;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.pip.utils.ResourceLoader;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.DensityUtils;
import com.zalratec.popcollage.view.HorizontalListView;

import java.util.List;

public class ResourceSelectorView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private HorizontalListView horizontalList;

    private PipAdapter adapter;

    private TemplateSelectedListener listener;

    private Context mContext;

    private ResourceLoader resourceLoader = new ResourceLoader();

    private List<PipResourcesInfo> resources;

    /**
     * The template currently applied, compared by name so that repeat clicks can be skipped.
     */
    private PipResourcesInfo currentInfo;

    private View rootView;

    public ResourceSelectorView(Context context, PipResourcesInfo info) {
        super(context);
        mContext = context;
        currentInfo = info;

        rootView = LayoutInflater.from(context).inflate(R.layout.hs, this);

        horizontalList = (HorizontalListView) rootView.findViewById(R.id.os);

        // Loaded once, in the constructor; the adapter is built over this list.
        resources = resourceLoader.loadResources();

        setupList();
    }

    private void setupList() {
        adapter = new PipAdapter(mContext, resources, currentInfo);
        int dividerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.vp);
        horizontalList.setDividerWidth(dividerWidth);
        horizontalList.setAdapter(adapter);
        horizontalList.setOnItemClickListener(this);

        adapter.notifyDataSetChanged();
    }

    private void scrollToItem(int position) {
        if (position >= 0 && position <= adapter.getCount() - 1) {
            // Same offset formula as the effect selector, but getDimensionPixelSize rounds the
            // sizes to whole pixels.
            int itemViewPadding = getResources().getDimensionPixelSize(R.dimen.rn);
            int w = getResources().getDimensionPixelSize(R.dimen.rm);
            int dx = w * position + itemViewPadding * position - (DensityUtils.screenWidth - itemViewPadding) / 2;
            horizontalList.scrollToOffset(dx);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position, true);
    }

    private void updateCurrent(PipResourcesInfo info, boolean clickAction) {
        // A click on the template already current is ignored. A programmatic selection
        // (clickAction false) always reapplies it and notifies the listener.
        if (!currentInfo.mName.equals(info.mName) || !clickAction) {
            currentInfo = info;
            AdPrefs.saveLastTemplateName(currentInfo.mName);
            if (listener != null) {
                listener.onTemplateSelected(info);
            }
        }
    }

    public void selectItem(int position, boolean clickAction) {
        Object data = adapter.getItem(position);
        if (data instanceof PipResourcesInfo) {
            PipResourcesInfo info = (PipResourcesInfo) data;
            // A template that is not premium, or any template once a purchase is recorded, is
            // selected. Otherwise the purchase screen opens with ex_from 1 and the current
            // template stays as it was.
            if (!info.isPremium || IapManager.isPurchased()) {
                adapter.setSelectedItem(position);
                updateCurrent(info, clickAction);
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(mContext, IAPSettingActivity.class);
                intent.putExtra("ex_from", 1);
                mContext.startActivity(intent);
                Analytics.logEvent("ivmk", "ivpc");
            }

            // Runs even when the purchase screen opened instead of a selection.
            scrollToItem(position);
        }
    }

    public void setSelectedItem(PipResourcesInfo info) {
        // Selects as a non-click, so the listener fires even if this template is already current.
        // Nothing happens unless the adapter yields a PipResourcesInfo at the looked-up position.
        int position = adapter.indexOf(info);
        selectItem(position, false);
    }

    public void setOnTemplateSelectedListener(TemplateSelectedListener listener) {
        this.listener = listener;
    }

    public interface TemplateSelectedListener {
        public void onTemplateSelected(PipResourcesInfo info);
    }

    public void releaseAll() {
        resourceLoader.release();
    }
}
