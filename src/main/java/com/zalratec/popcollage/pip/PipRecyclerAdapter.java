/*
 * Backs a RecyclerView strip of pip thumbnails, with a default entry prepended at index 0. Each
 * bound thumbnail carries its entry and its position as view tags. A tap goes through onClick to
 * the ItemSelectListener. Only when the listener returns true does the adapter move the selection,
 * mark that entry used in AdPrefs and rebind the old and new rows. Lock icons come from
 * isPremiumLocked, which applies the same rules as PipAdapter and can write an unlock record.
 */
package com.zalratec.popcollage.pip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.outerads.ad.base.d;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.pip.utils.ResourceLoader;
import com.zalratec.popcollage.posterdown.PosterDownManager;
import com.zalratec.popcollage.posterdown.PosterDownloadUtils;
import com.zalratec.popcollage.utils.AdPrefs;

import java.util.List;

public class PipRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
	private List<PipResourcesInfo> pipResources;
	private ItemSelectListener itemSelectListener;
	private Context mContext;
	private int selectedPosition = 1; // index 0 holds the default entry added in the constructor
	private SparseArray<String> pathKeys;

	/**
	 * Keeps the passed list by reference and inserts the default entry into it. The first real
	 * entry, at index 1, starts selected and is marked used at once, so the given list must hold
	 * at least one entry or get(1) throws.
	 */
	public PipRecyclerAdapter(Context itemContext, List<PipResourcesInfo> res)
	{
		this.pipResources = res;
		pipResources.add(0, ResourceLoader.getDefaultPip());

		mContext = itemContext;
		pathKeys = new SparseArray<String>();
		pathKeys.append(0, "/a002");
		pathKeys.append(2, "/a003");
		pathKeys.append(4, "/a004");


		AdPrefs.markPipUsed(pipResources.get(selectedPosition).mName);
	}

	public void setItemSelectListener(ItemSelectListener l)
	{
		itemSelectListener = l;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return newViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindItem((PipViewHolder) holder, position);
	}

	@Override
	public int getItemCount()
	{
		return (pipResources == null) ? 0 : pipResources.size();
	}

	@Override
	public void onClick(View view)
	{
		if(itemSelectListener != null)
		{
			// The item and position come from the tags set in bindItem, so they reflect the row as
			// it was last bound.
			final boolean res = itemSelectListener.onItemSelect(view, (PipResourcesInfo) view.getTag(R.id.a));

			if(res)
			{
				final int lastSelectedPosition = selectedPosition;
				selectedPosition = (int) view.getTag(R.id.b);

				AdPrefs.markPipUsed(pipResources.get(selectedPosition).mName);

				// Both the new row and the previous row are rebound, so only one shows the
				// selection mark. Tapping the selected row again just rebinds it twice.
				notifyItemChanged(selectedPosition);
				notifyItemChanged(lastSelectedPosition);
			}
		}
	}

	public PipViewHolder newViewHolder(ViewGroup parent, int viewType)
	{
		final View itemView = LayoutInflater.from(mContext).inflate(R.layout.dp, parent, false);

		final PipViewHolder holder = new PipViewHolder(itemView);
		// Only the thumbnail is clickable, and this adapter is the shared listener for every row.
		holder.thumbnail.setOnClickListener(this);

		return holder;
	}

	public void bindItem(PipViewHolder holder, int position)
	{
		final PipResourcesInfo pip = pipResources.get(position);
		// onClick reads these tags back. Both are reset on every bind, so a recycled view reports
		// the entry it currently shows.
		holder.thumbnail.setTag(R.id.a, pip);
		holder.thumbnail.setTag(R.id.b, position);

		if (pip.isEmptyPip())
		{
			holder.thumbnail.setImageResource(R.drawable.a45);
			holder.lockIcon.setVisibility(View.GONE);
		}
		else
		{
			d.bV(mContext).a("assets://" + pip.mThumbPath, holder.thumbnail);

			if(pip.mShowAd)
			{
				holder.adIcon.setVisibility(View.VISIBLE);
				holder.lockIcon.setVisibility(View.GONE);
			}
			else
			{
				holder.adIcon.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(isPremiumLocked(pip) ? View.VISIBLE : View.GONE);
			}
		}

		holder.selectedMark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same rules as PipAdapter.isPremiumLocked. On the first match of a keyed path that has no
	 * record, it saves the record with that key appended and returns locked.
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

	public interface ItemSelectListener
	{
		boolean onItemSelect(View view, PipResourcesInfo item);
	}

	/**
	 * Looks up the four image views of a row once, when the holder is created.
	 */
	public static class PipViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView thumbnail;
		public ImageView selectedMark;
		public ImageView lockIcon;
		public ImageView adIcon;

		public PipViewHolder(View itemView)
		{
			super(itemView);

			thumbnail = (ImageView) itemView.findViewById(R.id.rp);
			selectedMark = (ImageView) itemView.findViewById(R.id.rq);
			lockIcon = (ImageView) itemView.findViewById(R.id.rs);
			adIcon = (ImageView) itemView.findViewById(R.id.rt);
		}
	}
}
