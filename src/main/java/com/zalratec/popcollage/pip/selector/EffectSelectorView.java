/*
 * Bottom panel for choosing image filters in two categories, foreground and background, each with
 * its own FilterAdapter shown in one shared horizontal list. Tab clicks from the bottom selector
 * switch which adapter the list shows. Item clicks apply the chosen filter through the image
 * source's EditorHost, mark it selected and scroll toward it. When an adapter finishes loading,
 * its listener looks up the filter named in the constructor and preselects it. Scrolling,
 * selection and the load callbacks all act on whichever adapter currentAdapter holds.
 */
package com.zalratec.popcollage.pip.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.jingling.lib.filters.SmoothSkinProcessor;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.pip.EditorHost;
import com.zalratec.popcollage.pip.FilterAdapter;
import com.zalratec.popcollage.pip.model.ImageFilters;
import com.zalratec.popcollage.pip.model.ImageFiltersAD;
import com.zalratec.popcollage.pip.image.ImageSource;
import com.zalratec.popcollage.pip.utils.ProductType;
import com.zalratec.popcollage.pip.view.BottomSelectorView;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.DensityUtils;
import com.zalratec.popcollage.view.HorizontalListView;

import java.util.HashMap;
import java.util.Map;

public class EffectSelectorView extends RelativeLayout implements AdapterView.OnItemClickListener, BottomSelectorView.OnIndexClickListener {

    private ProductType currentType = null;;

    /**
     * Tab positions map to types in this order: position 0 is foreground, 1 is background.
     */
    private final ProductType[] effectTypes = {ProductType.EFFECT_FOREGROUND, ProductType.EFFECT_BACKGROUND};

    private Map<ProductType, FilterAdapter> adapters = new HashMap<ProductType, FilterAdapter>();

    private HorizontalListView horizontalList;

    private FilterAdapter currentAdapter = null;

    private EditorHost filterApplier;

    private ImageSource imageSource;

    private View rootView;

    private Context mContext;

    private BottomSelectorView bottomSelector;

    public EffectSelectorView(Context context, ImageSource imageSource, ProductType defaultType, String name) {
        super(context);
        mContext = context;
        this.imageSource = imageSource;

        filterApplier = this.imageSource.getEditorHost();

        // Set before setupAdapters; the list gets no adapter until showAdapter is called.
        currentType = defaultType;

        rootView = LayoutInflater.from(context).inflate(R.layout.ct, this);

        bottomSelector = (BottomSelectorView) rootView.findViewById(R.id.ot);
        bottomSelector.setOnItemClickListener(this);

        horizontalList = (HorizontalListView) rootView.findViewById(R.id.os);
        horizontalList.setOnItemClickListener(this);

        setupAdapters(name);
    }

    /**
     * Only the EFFECT_BOTH type moves the tab to position 0; any other type leaves the tab as it
     * is.
     */
    public void syncTabSelection() {
        if (currentType == ProductType.EFFECT_BOTH) {
            bottomSelector.setSelectedItem(0);
        }
    }

    private void setupAdapters(final String name) {
        final FilterAdapter foregroundAdapter = new FilterAdapter(mContext, ProductType.EFFECT_FOREGROUND, imageSource);
        adapters.put(ProductType.EFFECT_FOREGROUND, foregroundAdapter);

        final FilterAdapter backgroundAdapter = new FilterAdapter(mContext, ProductType.EFFECT_BACKGROUND, imageSource);
        adapters.put(ProductType.EFFECT_BACKGROUND, backgroundAdapter);

        // The foreground adapter stays current until showAdapter replaces it.
        currentAdapter = foregroundAdapter;
        foregroundAdapter.setLoadListener(new FilterAdapter.LoadListener() {
            @Override
            public void onLoaded(boolean success) {
                if (success) {
                    // setSelectedItem applies the filter at this index from currentAdapter, so the
                    // match is applied to the foreground list while it is current. openCache runs
                    // only after a successful match.
                    int index = foregroundAdapter.indexOfName(name);
                    if (index != -1) {
                        setSelectedItem(index);
                        SmoothSkinProcessor.openCache();
                    }
                }
            }
        });

        backgroundAdapter.setLoadListener(new FilterAdapter.LoadListener() {
            @Override
            public void onLoaded(boolean success) {
                if (success) {
                    // A background match is marked selected without applying the filter. The list
                    // scrolls to it only if the background list is the one showing.
                    int index = backgroundAdapter.indexOfName(name);
                    if (index != -1) {
                        backgroundAdapter.setSelectedItem(index);
                        backgroundAdapter.notifyDataSetChanged();
                        if (currentAdapter == backgroundAdapter) {
                            scrollToItem(index);
                        }
                    }
                }
            }
        });
    }

    private void scrollToItem(int position) {
        if (position >= 0 && position <= currentAdapter.getCount() - 1) {
            int itemViewPadding = (int) getResources().getDimension(R.dimen.rn);
            int w = (int) getResources().getDimension(R.dimen.rm);
            // Offsets the scroll by half the screen (less padding) from the item's left edge. With
            // w 100, padding 10, position 5 and a 1080 screen: 500 + 50 - 535 = 15.
            int dx = w * position + itemViewPadding * position - (DensityUtils.screenWidth - itemViewPadding) / 2;
            horizontalList.scrollToOffset(dx);
        }
    }

    @Override
    public boolean onIndexClick(int position) {
        // Clicking the tab already shown changes nothing; only a real switch logs an analytics
        // event. The method returns true either way.
        if (!effectTypes[position].equals(currentType)) {
            switchType(position);

            Analytics.logEvent("pip_pcp", effectTypes[position] == ProductType.EFFECT_FOREGROUND ? "pcfc" : "pcbc");
        }
        return true;
    }

    private void switchType(int position) {
        currentType = effectTypes[position];
        showAdapter(currentType);
    }

    /**
     * Only the foreground and background types have adapters in the map.
     */
    public void showAdapter(ProductType type) {
        currentAdapter = adapters.get(type);
        int dividerWidth = DensityUtils.dipToPx(15.0F);
        horizontalList.setDividerWidth(dividerWidth);
        horizontalList.setAdapter(currentAdapter);
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * Only records the type; the adapter shown stays the same.
     */
    public void setCurrentType(ProductType type) {
        currentType = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelectedItem(position);
    }

    public ProductType getCurrentType() {
        return currentType;
    }

    public void setBottomSelecotVisibility(int visibility) {
        bottomSelector.setVisibility(visibility);
    }

    public int getBottomSelectorVisibility() {
        return bottomSelector.getVisibility();
    }

    public void setSelectedTab(int position) {
        bottomSelector.setSelectedItem(position);
    }

    public void setSelectedItem(int position) {
        ImageFilters filter = currentAdapter.getFilter(position);
        // Null filters and ImageFiltersAD entries are ignored: nothing is applied, selected or
        // scrolled.
        if (filter != null && !(filter instanceof ImageFiltersAD)) {
            filterApplier.applyFilter(filter);
            currentAdapter.setSelectedItem(position);
            currentAdapter.notifyDataSetChanged();
            // Scroll to the position.
            scrollToItem(position);
        }
    }
}
