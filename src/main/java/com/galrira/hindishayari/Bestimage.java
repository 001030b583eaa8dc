/*
 * Shows a fixed list of image categories in a single-choice list and passes the tapped label to
 * the host activity, which it casts to Mainfragment, through statuscontentlist. onCreateView fills
 * statuslist, then hands that same list to the adapter and to the click listener, so the label
 * sent on a tap always matches the row shown. Any host that is not a Mainfragment causes a
 * ClassCastException on the first tap.
 */
package com.galrira.hindishayari;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class Bestimage extends Fragment{
	ListView listview;
	View rootView;
	/**
	 * The adapter holds this same list object, so anything added here shows up in the rows without
	 * copying.
	 */
	ArrayList<String> statuslist =new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.beststatuslist, container, false);
		statuslist.clear(); // a rebuilt view lists the kinds once

		statuslist.add("Funny Images");
		statuslist.add("Good Morning Images");
		statuslist.add("Good Night Images");
		statuslist.add("Bestwishes Images");
		statuslist.add("Birthday Images");
		statuslist.add("Marriage/Anniversary Images");
		statuslist.add("Festival Images");
		statuslist.add("Father Day Images");
		statuslist.add("Mother Day Images");
		statuslist.add("Women Day Images");
		//status list
		listview=(ListView) rootView.findViewById(R.id.listview);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// getActivity() supplies the Context for the adapter's inflater, so this only works once
		// the fragment is attached.
		listview.setAdapter(new Statuslistadapter(getActivity(), statuslist));
		// Position maps straight into statuslist. For example, position 1 sends "Good Morning
		// Images".
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((Mainfragment)getActivity()).statuscontentlist(statuslist.get(position).toString());
			}
		});
		return rootView;
	}
	//status list adapter

	class Statuslistadapter extends BaseAdapter {
		Context context;
		ArrayList<String> data=new ArrayList<String>();
		JSONObject c = null;
		/**
		 * Fetched once in the constructor from the system service and reused for every row.
		 */
		private  LayoutInflater inflater=null;
		public Statuslistadapter(Context context, ArrayList<String> d) {
			this.context=context;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			data=d;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int arg0) 
		{
			// Callers that need a row's label read it from data or statuslist by position, not
			// from here.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			// The row id is the position itself, so id and position are always equal in the click
			// callback.
			return arg0;
		}
		@Override
		public View getView(int position, View vi, ViewGroup arg2) {
			// A recycled row keeps its inflated layout, and only its title text is replaced below.
			if(vi==null)
				vi = inflater.inflate(R.layout.statuslist_customlist, null);
			TextView prodTitle = (TextView) vi.findViewById(R.id.statusTitle);
			prodTitle.setText(data.get(position));
			return vi;
		}
	}
}
