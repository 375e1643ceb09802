/*
 * Feeds a list-style view with pip entries plus an optional native ad card. The constructor builds
 * one combined list: a default entry at index 0, then the given entries, with the ad inserted at
 * index 1 when one is supplied. getItemViewType tells entries from the ad by class alone, and
 * getView inflates and caches a holder for each type. Each entry row shows a thumbnail, a name, a
 * selection mark, and either an ad badge or a lock icon whose state comes from isPremiumLocked,
 * which can also write an unlock record. Selection is tracked as a position in the combined list.
 */
package com.zalratec.popcollage.pip;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.entity.cache.d;
import com.duapps.resultcard.adbase.b_2;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.ad.filter.FilterAdController;
import com.zalratec.popcollage.ad.filter.NativeAdCardView;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.pip.utils.ResourceLoader;
import com.zalratec.popcollage.posterdown.PosterDownManager;
import com.zalratec.popcollage.posterdown.PosterDownloadUtils;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PipAdapter extends BaseAdapter
{
	private Context mContext;
	private List<Object> items;
	private int selectedPosition = 0;
	/**
	 * Two row kinds: pip entries use 0 and the ad card uses 1. getView throws on any other type.
	 */
	private final int viewTypeCount = 2;
	private final int itemViewType = 0;
	private final int adViewType = itemViewType + 1;
	/**
	 * Slot of the ad in the combined list. Index 0 always holds the default entry, so the list has
	 * at least one element when the ad is inserted here.
	 */
	private final int adPosition = 1;
	/**
	 * Cleared after the first ad view is created, so the "facs" event is reported at most once per
	 * adapter. reportShow still runs for each newly built ad view.
	 */
	private boolean reportFacs = true;

	/**
	 * Maps record keys 0, 2 and 4 to path suffixes. isPremiumLocked reads exactly these three
	 * entries by position through keyAt.
	 */
	private SparseArray<String> pathKeys;

	private d mNativeAd;

	public PipAdapter(Context itemContext, List<PipResourcesInfo> items, PipResourcesInfo selectedItem)
	{
		this(itemContext, items, selectedItem, FilterAdController.getInstance().getCacheAd());
	}

	public PipAdapter(Context itemContext, List<PipResourcesInfo> items, PipResourcesInfo selectedItem, d ad)
	{
		mContext = itemContext;
		this.items = new ArrayList<>();
		// The default entry is inserted into the caller's list itself before the copy, so the
		// passed list also grows by one.
		items.add(0, ResourceLoader.getDefaultPip());
		this.items.addAll(items);

		if(ad != null)
		{
			mNativeAd = ad;
			this.items.add(adPosition, mNativeAd);
		}

		// Searched after the ad is inserted, so the index matches the combined list. An item that
		// is not found gives -1, and then no row shows the selection mark.
		selectedPosition = indexOf(selectedItem);

		pathKeys = new SparseArray<String>();
		pathKeys.append(0, "/a002");
		pathKeys.append(2, "/a003");
		pathKeys.append(4, "/a004");
	}

	@Override
	public int getCount()
	{
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int i)
	{
		// Returns null only for an empty list. Any other out-of-range index throws from List.get.
		return (items == null || items.isEmpty()) ? null : items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Anything that is not a pip entry counts as the ad.
		return items.get(position) instanceof PipResourcesInfo ? itemViewType : adViewType;
	}

	@Override
	public int getViewTypeCount()
	{
		return viewTypeCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final int type = getItemViewType(position);
		Object holderObj = null;

		if(convertView == null)
		{
			final Object holder;

			switch (type)
			{
				case itemViewType:

					holder = new ItemHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.dq, parent, false);

					((ItemHolder) holder).thumbnail = (ImageView) convertView.findViewById(R.id.rp);
					((ItemHolder) holder).selectedMark = (ImageView) convertView.findViewById(R.id.rq);
					((ItemHolder) holder).adIcon = (ImageView) convertView.findViewById(R.id.rt);
					((ItemHolder) holder).lockIcon = (ImageView) convertView.findViewById(R.id.rs);
					((ItemHolder) holder).nameText = (TextView) convertView.findViewById(com.facebook.ads.R.id.text);
					((ItemHolder) holder).mContainer = (ViewGroup) convertView.findViewById(R.id.p8);

					convertView.setTag(holder);
					holderObj = holder;

					break;

				// The ad card is built only when no recycled view is given. A recycled ad view is
				// returned as it is, with no rebinding.
				case adViewType:

					holder = new AdHolder();

					final NativeAdCardView cardView = new NativeAdCardView(mContext, mNativeAd);
					final FrameLayout mAdParent = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.d1, parent, false);
					mAdParent.addView(cardView);

					((AdHolder) holder).cardView = cardView;

					cardView.reportShow();
					if(reportFacs)
					{
						FilterAdController.getInstance().reportFilterEvent("facs", mNativeAd);
						reportFacs = false;
					}
					cardView.setDXClickListener(new b_2()
					{
						@Override
						public void lS()
						{
							FilterAdController.getInstance().reportFilterEvent("facc", mNativeAd);
						}
					});

					convertView = mAdParent;

					convertView.setTag(holder);

					break;

				default:
					throw new IllegalStateException("unknown type!");
			}
		}
		else
		{
			switch (type)
			{
				case itemViewType:

					holderObj = convertView.getTag();
					ItemHolder typedHolder = (ItemHolder) holderObj;

					break;

				case adViewType:
					holderObj = convertView.getTag();
					AdHolder adItemViewHolder = (AdHolder) holderObj;
					break;

				default:
					throw new IllegalStateException("unknown type!");
			}
		}

		if(type == itemViewType)
		{
			final ItemHolder typedHolder = (ItemHolder) holderObj;
			final PipResourcesInfo item = (PipResourcesInfo) items.get(position);

			typedHolder.selectedMark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

			typedHolder.nameText.setText(item.mName);

			// The empty entry always shows a fixed drawable and never a lock.
			if (item.isEmptyPip())
			{
				typedHolder.thumbnail.setImageResource(R.drawable.a45);
				typedHolder.lockIcon.setVisibility(View.GONE);
			}
			else
			{
				com.daldato.outerads.ad.base.d.bV(mContext).a("assets://" + item.mThumbPath, typedHolder.thumbnail);

				// An entry flagged mShowAd shows the ad badge in place of the lock, so
				// isPremiumLocked is not consulted for it.
				if(item.mShowAd)
				{
					typedHolder.adIcon.setVisibility(View.VISIBLE);
					typedHolder.lockIcon.setVisibility(View.GONE);
				}
				else
				{
					typedHolder.adIcon.setVisibility(View.GONE);
					typedHolder.lockIcon.setVisibility(isPremiumLocked(item) ?  View.VISIBLE : View.GONE);
				}
			}

			// Adds 15dp at the outer edges of the strip: left padding on the first row, right
			// padding on the last, none in between. With a single row, only the left branch runs.
			if(position == 0)
			{
				typedHolder.mContainer.setPadding(DensityUtils.dpToPx(15.0F), 0, 0, 0);
			}
			else if (position == getCount() - 1)
			{
				typedHolder.mContainer.setPadding(0, 0, DensityUtils.dpToPx(15.0F), 0);
			}
			else
			{
				typedHolder.mContainer.setPadding(0, 0, 0, 0);
			}
		}

		return convertView;
	}

	/**
	 * Takes a position in the combined list, which counts the ad at index 1 when it is present.
	 * This method does not call notifyDataSetChanged.
	 */
	public void setSelectedItem(int selected)
	{
		selectedPosition = selected;
	}

	/**
	 * Linear scan with equals over the combined list. Returns the first match, or -1 for a null
	 * item, an empty list or no match.
	 */
	public int indexOf(PipResourcesInfo item)
	{
		int index = -1;

		if ( !items.isEmpty() && item != null )
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (item.equals(items.get(i)))
				{
					index = i;
					break;
				}
			}
		}

		return index;
	}

	/**
	 * Decides the lock icon. Under global unlock, and for the empty entry, nothing is locked.
	 * Use-unlocked entries stay locked until AdPrefs records their name as used. Any other entry
	 * is unlocked once more than three records exist, or when no poster config is stored.
	 */
	public boolean isPremiumLocked(PipResourcesInfo item)
	{
		boolean isLocked = false;

		if(AdPrefs.isAllUnlocked() || item.isEmptyPip())
		{
			isLocked = false;
		}
		else if(item.isUnlockByUse())
		{
			final boolean clicked = AdPrefs.isPipUsed(item.mName);
			isLocked = !clicked;
		}
		else
		{
			final String rootPath = PosterDownManager.getUnlockRecord();

			final int count = PosterDownloadUtils.countRecords(rootPath);
			if(count > 3 || TextUtils.isEmpty(PosterDownManager.getPosterConfig()))
			{
				isLocked = false;
			}
			else
			{
				// Checks the three keyed paths. Example: mPath "pip/a003" matches key 2. If the
				// stored record has no 2, the record is saved with "2," appended and the entry is
				// reported locked. A path that matches none of the three is unlocked.
				for (int i = 0; i < 3; i++)
				{
					final int index = pathKeys.keyAt(i);
					final String path = pathKeys.get(index);

					if(!TextUtils.isEmpty(path))
					{
						if(item.mPath.equalsIgnoreCase("pip" + path))
						{
							if(!PosterDownloadUtils.hasRecord(rootPath, index))
							{
								// append this key to the stored comma separated record
								PosterDownManager.saveUnlockRecord(rootPath + index + ",");
								isLocked = true;
							}
							break;
						}
					}
				}
			}
		}

		return isLocked;
	}

	/**
	 * Cached child views of a pip row, kept as the row's tag.
	 */
	class ItemHolder
	{
		public ViewGroup mContainer;
		public ImageView thumbnail;
		public TextView nameText;
		public ImageView selectedMark;
		public ImageView lockIcon;
		public ImageView adIcon;
	}

	/**
	 * Holds the card of an ad row, kept as its tag.
	 */
	class AdHolder
	{
		public BaseCardView cardView;
	}
}
