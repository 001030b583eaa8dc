/*
 * Shows a dialog of twenty colour swatches and passes the tapped colour to the parent fragment
 * through shared preferences. onCreateView inflates the swatch layout, removes the dialog title
 * and routes every swatch's clicks to onClick. onClick maps the tapped view's id to a hex colour
 * string and writes it under the "fontcolor" key, along with a "callbackfrom" marker, in the
 * "backgroundid" preferences. It then calls changeFontColor on the parent fragment, which reads
 * the stored value rather than receiving it as an argument.
 */
package com.galrira.hindishayari;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class ChangeFontColor extends DialogFragment implements OnClickListener {

	/**
	 * Twenty swatch views, bound in order to R.id.color1 through R.id.color20, so tvN always holds
	 * the view whose id onClick maps to the Nth colour.
	 */
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12,
			tv13, tv14, tv15, tv16, tv17, tv18, tv19, tv20;
	int prevcheck = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_change_fontcolor,
				container, false);

		// The title bar is removed here, before the fragment's view becomes the dialog's content,
		// because window features can no longer be requested once content has been set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		tv1 = (TextView) rootView.findViewById(R.id.color1);
		tv2 = (TextView) rootView.findViewById(R.id.color2);
		tv3 = (TextView) rootView.findViewById(R.id.color3);
		tv4 = (TextView) rootView.findViewById(R.id.color4);
		tv5 = (TextView) rootView.findViewById(R.id.color5);
		tv6 = (TextView) rootView.findViewById(R.id.color6);
		tv7 = (TextView) rootView.findViewById(R.id.color7);
		tv8 = (TextView) rootView.findViewById(R.id.color8);
		tv9 = (TextView) rootView.findViewById(R.id.color9);
		tv10 = (TextView) rootView.findViewById(R.id.color10);
		tv11 = (TextView) rootView.findViewById(R.id.color11);
		tv12 = (TextView) rootView.findViewById(R.id.color12);
		tv13 = (TextView) rootView.findViewById(R.id.color13);
		tv14 = (TextView) rootView.findViewById(R.id.color14);
		tv15 = (TextView) rootView.findViewById(R.id.color15);
		tv16 = (TextView) rootView.findViewById(R.id.color16);
		tv17 = (TextView) rootView.findViewById(R.id.color17);
		tv18 = (TextView) rootView.findViewById(R.id.color18);
		tv19 = (TextView) rootView.findViewById(R.id.color19);
		tv20 = (TextView) rootView.findViewById(R.id.color20);

		// Every swatch shares this one listener, so onClick has to tell the swatches apart by view
		// id rather than by listener.
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		tv8.setOnClickListener(this);
		tv9.setOnClickListener(this);
		tv10.setOnClickListener(this);
		tv11.setOnClickListener(this);
		tv12.setOnClickListener(this);
		tv13.setOnClickListener(this);
		tv14.setOnClickListener(this);
		tv15.setOnClickListener(this);
		tv16.setOnClickListener(this);
		tv17.setOnClickListener(this);
		tv18.setOnClickListener(this);
		tv19.setOnClickListener(this);
		tv20.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// White is the fallback for a view whose id matches none of the twenty checks. The ids are
		// distinct, so at most one branch below replaces it, and color19 maps to white as well.
		String color = "#ffffff";
		int id = v.getId();
		if (id == R.id.color1) {
		    color = "#F44336";
		}
		if (id == R.id.color2) {
		    color = "#E91E63";
		}
		if (id == R.id.color3) {
		    color = "#9C27B0";
		}
		if (id == R.id.color4) {
		    color = "#673AB7";
		}
		if (id == R.id.color5) {
		    color = "#3F51B5";
		}
		if (id == R.id.color6) {
		    color = "#2196F3";
		}
		if (id == R.id.color7) {
		    color = "#009688";
		}
		if (id == R.id.color8) {
		    color = "#4CAF50";
		}
		if (id == R.id.color9) {
		    color = "#F06292";
		}
		if (id == R.id.color10) {
		    color = "#CDDC39";
		}
		if (id == R.id.color11) {
		    color = "#FFEB3B";
		}
		if (id == R.id.color12) {
		    color = "#FFC107";
		}
		if (id == R.id.color13) {
		    color = "#FF9800";
		}
		if (id == R.id.color14) {
		    color = "#795548";
		}
		if (id == R.id.color15) {
		    color = "#D500F9";
		}
		if (id == R.id.color16) {
		    color = "#9E9E9E";
		}
		if (id == R.id.color17) {
		    color = "#000000";
		}
		if (id == R.id.color18) {
		    color = "#607D8B";
		}
		if (id == R.id.color19) {
		    color = "#ffffff";
		}
		if (id == R.id.color20) {
		    color = "#827717";
		}
		// The colour is stored as a "#RRGGBB" string, so tapping color5 saves "#3F51B5".
		// "callbackfrom" is set to "formatfont" in the same edit, so both values land in one
		// commit.
		SharedPreferences.Editor edit = getActivity().getSharedPreferences("backgroundid", Context.MODE_PRIVATE).edit();
		edit.putString("callbackfrom", "formatfont");
		edit.putString("fontcolor", color);
		// commit writes synchronously, so the parent reads the new color in the next call. The
		// cast needs a HindiShayriDetails_Fragment parent, or the callback throws.
		edit.commit();
		((HindiShayriDetails_Fragment)getParentFragment()).changeFontColor();
	}

	public void hideprev(int previous, int current) {
		if (previous != 0) {
			if (previous != current) {
				switch (previous) {
				case 1:
					break;
				case 2:
				}
			}
		}
	}

}
