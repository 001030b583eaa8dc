/*
 * In onCreateView, the text and size are taken from the arguments bundle rather than the fields. A
 * page that the system rebuilds with the empty constructor therefore shows the same shayari at the
 * same size.
 */
package com.galrira.hindishayari;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the detail pager: the shayari at the saved font size, in the font colour that
 * ChangeFontColor saved.
 */
public class TruitonListFragment extends Fragment {
	String shayari;
	int fontsize;

	public TruitonListFragment(int position, String shayari, int fontsize) {
		this.shayari = shayari;
		this.fontsize = fontsize;
		Bundle args = new Bundle();
		args.putString("shayari", shayari);
		args.putInt("fontsize", fontsize);
		setArguments(args);
	}

	// The system recreates the fragment with this constructor, from its arguments.
	public TruitonListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shayari = getArguments().getString("shayari");
		fontsize = getArguments().getInt("fontsize");
		TextView tv = (TextView) inflater.inflate(R.layout.fragment_truiton_list,
				container, false);
		// The colour is read each time the view is created, so pages rebuilt after a colour change
		// show the new colour. "#ffffff" gives white when nothing is stored.
		String color = getActivity().getSharedPreferences("backgroundid", Context.MODE_PRIVATE)
				.getString("fontcolor", "#ffffff");
		tv.setText(shayari);
		tv.setTextSize(fontsize);
		tv.setTextColor(Color.parseColor(color));
		return tv;
	}
}
