/*
 * Shows one image cell per string in the given array. A "0" gets the grid_imit background, and any
 * other value, null included, gets grid_checked. The cell count follows the array's length, and
 * the array is held by reference.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welmenix.bocop.pension.R;

public class GridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private String[] gridList;

	public GridAdapter(Context mContext, String[] gridList) {
		super();
		this.mContext = mContext;
		this.gridList = gridList;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return gridList.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.locus_gridview_image, null);
			imageView = (ImageView) convertView.findViewById(R.id.imageView_grid);
			// The ImageView itself is the tag, so recycled cells skip findViewById.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		if ("0".equals(gridList[position])) {
			imageView.setBackgroundResource(R.drawable.grid_imit);
		} else {
			imageView.setBackgroundResource(R.drawable.grid_checked);
		}

		return convertView;
	}

}
