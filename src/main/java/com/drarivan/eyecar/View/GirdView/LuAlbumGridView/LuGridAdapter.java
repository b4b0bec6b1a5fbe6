/*
 * Feeds a header-grouped grid of album thumbnails, where each list element is a LuDevFileModel
 * when isCloudFile is set and a LuLocalFileModel otherwise. getView binds one thumbnail cell,
 * while getHeaderId and getHeaderView supply the sghSimpleAdapter date headers. Selection lives in
 * each model's isChecked flag, which selectAll writes and getSelectCount and getSelectFiles read.
 * A broadcast receiver registered by init lets edit-mode and select-all intents drive the adapter,
 * and removeReceivers unregisters it.
 */
package com.drarivan.eyecar.View.GirdView.LuAlbumGridView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.GirdView.sghGridLib.sghSimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LuGridAdapter extends BaseAdapter implements sghSimpleAdapter
{
	private Context m_context = null;
	/**
	 * The element type depends on isCloudFile, and every accessor casts without checking, so a
	 * list of the other model type throws ClassCastException.
	 */
	private final List mList= new ArrayList();
	private LayoutInflater mInflater = null;
	private GridView mGridView = null;
	private LuAlbumStateReceiver mAlbumReceiver = null;
	public boolean mIsEdit = false;
	boolean isCloudFile;
	public static final String g_albumEnterEditIntent = "g_albumEnterEditIntent";
	public static final String g_albumSelectAllIntent = "g_albumSelectAllIntent";
	public static final String g_albumSelectIntent = "g_albumSelectIntent";

	/**
	 * Holds the header's title view. mSelectBtn is set to null rather than looked up in the
	 * layout.
	 */
	public static class AlbumGirdHeaderHolder
	{
		public AlbumGirdHeaderHolder(View convertView)
		{
			mTitleView = convertView.findViewById(R.id.title_textview);
			mSelectBtn = null;
		}
		
		public TextView mTitleView;
		public Button mSelectBtn;
	}

	public static class AlbumGirdItemHolder
	{

		public AlbumGirdItemHolder(View convertView)
		{
			mPreviewImgView = convertView.findViewById(R.id.preview_imageview);
			mVideoFlagImgView = convertView.findViewById(R.id.video_flag_imageview);
			mSelectImgView = convertView.findViewById(R.id.select_imageview);
			mFiletimeTextview = convertView.findViewById(R.id.filetime_textview);
			mDurationTextview = convertView.findViewById(R.id.duration_textview);
		}

		public ImageView mPreviewImgView;
		public ImageView mVideoFlagImgView;
		public ImageView mSelectImgView;
		public TextView mFiletimeTextview;
		public TextView mDurationTextview;
	}

	public LuGridAdapter(Context context, GridView gridView, boolean isCloudFile)
	{
		this.isCloudFile = isCloudFile;
		m_context = context;
		mInflater = LayoutInflater.from(m_context);
		mGridView = gridView;
		// init registers a receiver, so each adapter built through a constructor needs a matching
		// removeReceivers call.
		this.init();
	}

	public LuGridAdapter(Context context, List filelist, GridView gridView, boolean isCloudFile)
	{
		this.isCloudFile = isCloudFile;
		m_context = context;
		mInflater = LayoutInflater.from(m_context);
		mGridView = gridView;
		synchronized (mList)
		{
			mList.clear();
			mList.addAll(filelist);

		}
		this.init();
	}

	public void init()
	{
		mAlbumReceiver = new LuAlbumStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(g_albumEnterEditIntent);
		intentFilter.addAction(g_albumSelectAllIntent);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		ContextCompat.registerReceiver(m_context, mAlbumReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void removeReceivers()
	{
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
		// The empty catch lets this method run more than once without failing.
		try {
			m_context.unregisterReceiver(mAlbumReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Switching edit mode in either direction clears every selection before redrawing.
	 */
	public void setEdit(boolean flag)
	{
		mIsEdit = flag;
		selectAll(false);
		notifyDataSetChanged();
	}

	public boolean hasSelectAny(){
		return (getSelectCount() > 0);
	}

	/**
	 * With an empty list the count 0 equals the size 0, so this returns true.
	 */
	public boolean hasSelectAll(){
		return (getSelectCount() == mList.size());
	}

	public void selectAll(boolean flag)
	{
		for (int i = 0; i < mList.size(); i++){
			if (isCloudFile) {
				LuDevFileModel bean = (LuDevFileModel)mList.get(i);
				bean.isChecked = flag;
			}
			else {
				LuLocalFileModel bean = (LuLocalFileModel)mList.get(i);
				bean.isChecked = flag;
			}
		}
		notifyDataSetChanged();
	}

	public int getSelectCount() {
		int count = 0;
		synchronized (mList){
			if (isCloudFile) {
				for (int i = 0; i < mList.size(); i++){
					LuDevFileModel fileModel = (LuDevFileModel) mList.get(i);
					if (fileModel.isChecked){
						count++;
					}
				}
			}
			else {
				for (int i = 0; i < mList.size(); i++){
					LuLocalFileModel fileModel = (LuLocalFileModel) mList.get(i);
					if (fileModel.isChecked){
						count++;
					}
				}
			}
		}

		return count;
	}

	/**
	 * Returns the checked models in list order as the same objects the adapter holds, so later
	 * isChecked changes show through both lists.
	 */
	public List getSelectFiles() {
		List list = new ArrayList();
		synchronized (mList) {
			if (isCloudFile) {
				for (int i = 0; i < mList.size(); i++){
					LuDevFileModel fileModel = (LuDevFileModel) mList.get(i);
					if (fileModel.isChecked){
						list.add(fileModel);
					}
				}
			}
			else {
				for (int i = 0; i < mList.size(); i++){
					LuLocalFileModel fileModel = (LuLocalFileModel) mList.get(i);
					if (fileModel.isChecked){
						list.add(fileModel);
					}
				}
			}
		}

		return list;
	}


	/**
	 * Replaces the contents in place, keeping the same mList object, and then redraws the grid.
	 */
	public void setList(List list)
	{
		synchronized (this)
		{
			mList.clear();
			mList.addAll(list);
			this.notifyDataSetChanged();
		}
	}



	@Override
	public int getCount()
	{
		return mList.size();// 内存中gallery项数量
	}

	@Override
	public Object getItem(int location)
	{
		// Out-of-range positions return null here, whereas getView and getHeaderId index mList
		// directly.
		if (location < 0 || location >= mList.size())
			return null;
		return mList.get(location);
	}

	@Override
	public long getItemId(int location)
	{
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container)
	{

		AlbumGirdItemHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_album_gird, container, false);
			holder = new AlbumGirdItemHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AlbumGirdItemHolder) convertView.getTag();
		}
		// Three columns share the container width less 8 pixels, and the height keeps an 11:16
		// ratio. A 1088-pixel container gives 360 by 247, because 3960/16 rounds down.
		int itemWidth = (container.getWidth()-8) / 3;
		int itemHeight = itemWidth * 11 / 16;
		AbsListView.LayoutParams itemsize = new AbsListView.LayoutParams(itemWidth, itemHeight);
		convertView.setLayoutParams(itemsize);
		if (isCloudFile) {
			LuDevFileModel fileModel = (LuDevFileModel) mList.get(position);
			holder.mSelectImgView.setSelected(fileModel.isChecked);
			holder.mFiletimeTextview.setText(fileModel.timeStr);
			holder.mDurationTextview.setText("");
			// The select mark shows only in edit mode and the video badge only for videos outside
			// edit mode, so the two never appear together.
			holder.mSelectImgView.setVisibility((mIsEdit) ? View.VISIBLE : View.GONE);
			holder.mVideoFlagImgView.setVisibility((fileModel.isVideo() && !mIsEdit) ? View.VISIBLE : View.GONE);
			// download state 4: preview downloaded locally
			if (fileModel.downloadState == 4) {
				// The signature ties Glide's cached image to the file's modification time, so a
				// rewritten preview at the same path is loaded again rather than served from
				// cache.
				File tmpFile = new File(fileModel.previewPath);
				ObjectKey signature = new ObjectKey(tmpFile.lastModified());
				Glide.with(m_context)
						.load(fileModel.previewPath)
						.signature(signature)
						.placeholder(R.mipmap.alarm_msg_day_preview)
						.fitCenter()
						.into(holder.mPreviewImgView);
			}
			else {
				// Any other download state loads the preview from cloudPreviewPath.
				Glide.with(m_context)
						.load(fileModel.cloudPreviewPath)
						.placeholder(R.mipmap.alarm_msg_day_preview)
						.fitCenter()
						.into(holder.mPreviewImgView);
			}
		}
		else {
			LuLocalFileModel fileModel = (LuLocalFileModel) mList.get(position);

			holder.mSelectImgView.setSelected(fileModel.isChecked);
			holder.mFiletimeTextview.setText(fileModel.getFileTime());
			if (fileModel.isVideo()) {
				// For local videos this text view shows the file size from LuUtils.MBFromBytes
				// rather than a duration, and photos get an empty string.
				holder.mDurationTextview.setText(LuUtils.MBFromBytes(fileModel.fileSize));
			}
			else {
				holder.mDurationTextview.setText("");
			}
			holder.mSelectImgView.setVisibility((mIsEdit) ? View.VISIBLE : View.GONE);
			holder.mVideoFlagImgView.setVisibility((fileModel.isVideo() && !mIsEdit) ? View.VISIBLE : View.GONE);
			Glide.with(m_context)
					.load(fileModel.previewPath)
					.placeholder(R.mipmap.alarm_msg_day_preview)
					.fitCenter()
					.into(holder.mPreviewImgView);
		}
		return convertView;
	}

	/**
	 * The model's getHeaderID value is the key that assigns the item to a header.
	 */
	@Override
	public long getHeaderId(int position)
	{
		long id = -1;
		if (isCloudFile) {
			LuDevFileModel fileModel = (LuDevFileModel) mList.get(position);
			id = fileModel.getHeaderID();
		} else {
			LuLocalFileModel fileModel = (LuLocalFileModel) mList.get(position);
			id = fileModel.getHeaderID();
		}
		return id;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		AlbumGirdHeaderHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.view_album_gird_header, parent, false);
			holder = new AlbumGirdHeaderHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AlbumGirdHeaderHolder) convertView.getTag();
		}
		// An out-of-range position gets a blank title instead of an exception.
		if (position < 0 || position >= mList.size()) {
			holder.mTitleView.setText("");
			return convertView;
		}

		if (isCloudFile) {
			LuDevFileModel fileModel = (LuDevFileModel)mList.get(position);
			// Cloud headers show dateStr, and local headers show getFileDate.
			holder.mTitleView.setText(fileModel.dateStr);
		}
		else {
			LuLocalFileModel fileModel = (LuLocalFileModel)mList.get(position);
			holder.mTitleView.setText(fileModel.getFileDate());
		}

		return convertView;
	}



	class LuAlbumStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Both actions read the "value" extra, which defaults to false when missing. A bare
			// edit intent therefore leaves edit mode, and a bare select-all intent clears all
			// selections.
			if (g_albumEnterEditIntent.equals(intent.getAction()))
			{
				boolean bFlag = intent.getBooleanExtra("value", false);
				setEdit(bFlag);
			}
			else if (g_albumSelectAllIntent.equals(intent.getAction()))
			{
				boolean bFlag = intent.getBooleanExtra("value", false);
				selectAll(bFlag);
			}
		}

	}
}
