/*
 * Lets the user pick one of fifteen backgrounds in a dialog shown inside a
 * HindiShayriDetails_Fragment. It marks the chosen tile with a check image and remembers the
 * choice across openings. Each tile click calls the parent's changeBG with the matching drawable.
 * hideprev then clears the old check, the new check is shown, and the number is written to the
 * "backgroundid" preferences under "bgval". prevcheck holds the selected tile number, from 1 to
 * 15, or 0 for none. Reopening the dialog reads the saved number back and shows its check again
 * through hideprev.
 */
package com.galrira.hindishayari;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ChangeBG extends DialogFragment implements View.OnClickListener {

	/**
	 * Check marks indexed by tile number. Only chk1 to chk15 are looked up in onCreateView.
	 */
	ImageView chk1, chk2, chk3, chk4, chk5, chk6, chk7, chk8, chk9, chk10,
			chk11, chk12, chk13, chk14, chk15, chk16, chk17, chk18;
	/**
	 * 0 means no background has been picked yet, so no check is shown.
	 */
	int prevcheck = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rv = inflater.inflate(R.layout.activity_change_bg, container,
				false);

		// The title bar is removed here because window features must be requested before the
		// dialog's content is shown.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		chk1 = (ImageView) rv.findViewById(R.id.ivCheck1);
		chk2 = (ImageView) rv.findViewById(R.id.ivCheck2);
		chk3 = (ImageView) rv.findViewById(R.id.ivCheck3);
		chk4 = (ImageView) rv.findViewById(R.id.ivCheck4);
		chk5 = (ImageView) rv.findViewById(R.id.ivCheck5);
		chk6 = (ImageView) rv.findViewById(R.id.ivCheck6);
		chk7 = (ImageView) rv.findViewById(R.id.ivCheck7);
		chk8 = (ImageView) rv.findViewById(R.id.ivCheck8);
		chk9 = (ImageView) rv.findViewById(R.id.ivCheck9);
		chk10 = (ImageView) rv.findViewById(R.id.ivCheck10);
		chk11 = (ImageView) rv.findViewById(R.id.ivCheck11);
		chk12 = (ImageView) rv.findViewById(R.id.ivCheck12);
		chk13 = (ImageView) rv.findViewById(R.id.ivCheck13);
		chk14 = (ImageView) rv.findViewById(R.id.ivCheck14);
		chk15 = (ImageView) rv.findViewById(R.id.ivCheck15);

		LinearLayout ll1 = (LinearLayout) rv.findViewById(R.id.llBG1);
		LinearLayout ll2 = (LinearLayout) rv.findViewById(R.id.llBG2);
		LinearLayout ll3 = (LinearLayout) rv.findViewById(R.id.llBG3);
		LinearLayout ll4 = (LinearLayout) rv.findViewById(R.id.llBG4);
		LinearLayout ll5 = (LinearLayout) rv.findViewById(R.id.llBG5);
		LinearLayout ll6 = (LinearLayout) rv.findViewById(R.id.llBG6);
		LinearLayout ll7 = (LinearLayout) rv.findViewById(R.id.llBG7);
		LinearLayout ll8 = (LinearLayout) rv.findViewById(R.id.llBG8);
		LinearLayout ll9 = (LinearLayout) rv.findViewById(R.id.llBG9);
		LinearLayout ll10 = (LinearLayout) rv.findViewById(R.id.llBG10);
		LinearLayout ll11 = (LinearLayout) rv.findViewById(R.id.llBG11);
		LinearLayout ll12 = (LinearLayout) rv.findViewById(R.id.llBG12);
		LinearLayout ll13 = (LinearLayout) rv.findViewById(R.id.llBG13);
		LinearLayout ll14 = (LinearLayout) rv.findViewById(R.id.llBG14);
		LinearLayout ll15 = (LinearLayout) rv.findViewById(R.id.llBG15);
		// All tiles share this fragment as their listener, and onClick tells them apart by view
		// id.
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		ll5.setOnClickListener(this);
		ll6.setOnClickListener(this);
		ll7.setOnClickListener(this);
		ll8.setOnClickListener(this);
		ll9.setOnClickListener(this);
		ll10.setOnClickListener(this);
		ll11.setOnClickListener(this);
		ll12.setOnClickListener(this);
		ll13.setOnClickListener(this);
		ll14.setOnClickListener(this);
		ll15.setOnClickListener(this);
		
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"backgroundid", Context.MODE_PRIVATE);
		// With no saved choice the value is 0, and hideprev then leaves every check as the layout
		// set it.
		int preval = prefs.getInt("bgval", 0);
		prevcheck = preval;
		// Passing 0 as the current tile makes hideprev show the saved check instead of hiding it.
		// For example, a saved 4 makes chk4 visible.
		hideprev(preval, 0);
		return rv;
	}

	@Override
	public void onClick(View v) {

		// The parent fragment must be a HindiShayriDetails_Fragment, or the cast fails on the
		// first click.
		switch (v.getId()) {
		case R.id.llBG1:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg1);
			// Hides the old check before showing the new one. For example, with prevcheck 4, a
			// click on tile 7 hides chk4, shows chk7 and sets prevcheck to 7.
			hideprev(prevcheck, 1);
			chk1.setVisibility(View.VISIBLE);
			prevcheck = 1;
			break;

		case R.id.llBG2:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg2);
			hideprev(prevcheck, 2);
			chk2.setVisibility(View.VISIBLE);
			prevcheck = 2;
			break;

		case R.id.llBG3:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg3);
			hideprev(prevcheck, 3);
			chk3.setVisibility(View.VISIBLE);
			prevcheck = 3;
			break;

		case R.id.llBG4:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg4);
			hideprev(prevcheck, 4);
			chk4.setVisibility(View.VISIBLE);
			prevcheck = 4;
			break;

		case R.id.llBG5:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg5);
			hideprev(prevcheck, 5);
			chk5.setVisibility(View.VISIBLE);
			prevcheck = 5;
			break;

		case R.id.llBG6:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg6);
			hideprev(prevcheck, 6);
			chk6.setVisibility(View.VISIBLE);
			prevcheck = 6;
			break;

		case R.id.llBG7:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg7);
			hideprev(prevcheck, 7);
			chk7.setVisibility(View.VISIBLE);
			prevcheck = 7;
			break;

		case R.id.llBG8:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg8);
			hideprev(prevcheck, 8);
			chk8.setVisibility(View.VISIBLE);
			prevcheck = 8;
			break;

		case R.id.llBG9:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg9);
			hideprev(prevcheck, 9);
			chk9.setVisibility(View.VISIBLE);
			prevcheck = 9;
			break;

		case R.id.llBG10:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg10);
			hideprev(prevcheck, 10);
			chk10.setVisibility(View.VISIBLE);
			prevcheck = 10;
			break;

		case R.id.llBG11:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg11);
			hideprev(prevcheck, 11);
			chk11.setVisibility(View.VISIBLE);
			prevcheck = 11;
			break;

		case R.id.llBG12:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg12);
			hideprev(prevcheck, 12);
			chk12.setVisibility(View.VISIBLE);
			prevcheck = 12;
			break;

		case R.id.llBG13:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg13);
			hideprev(prevcheck, 13);
			chk13.setVisibility(View.VISIBLE);
			prevcheck = 13;
			break;

		case R.id.llBG14:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg14);
			hideprev(prevcheck, 14);
			chk14.setVisibility(View.VISIBLE);
			prevcheck = 14;
			break;

		case R.id.llBG15:
			((HindiShayriDetails_Fragment) getParentFragment())
					.changeBG(R.drawable.bg15);
			hideprev(prevcheck, 15);
			chk15.setVisibility(View.VISIBLE);
			prevcheck = 15;
			break;

		}
		// Runs after every click, so the latest tile number is saved even when the same tile is
		// clicked again.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("backgroundid",
				   	Context.MODE_PRIVATE).edit();
			   	editor.putInt("bgval", prevcheck);
			   	// commit writes synchronously, so the value is stored before the next opening
			   	// reads it.
			   	editor.commit();
	}

	/**
	 * Changes only the check for tile previous. It hides that check when moving to a different
	 * tile, and shows it when current is 0, which marks the restore on opening.
	 */
	public void hideprev(int previous, int current) {
		// Nothing happens when there was no selection, or when the same tile is clicked again. For
		// example, hideprev(7, 7) leaves chk7 visible.
		if (previous != 0 && previous != current) {
			int v = View.GONE;
			if (current == 0) {
				v = View.VISIBLE;
			}
			// A previous value outside 1 to 15 matches no case and changes nothing.
			switch (previous) {
			case 1:
				chk1.setVisibility(v);
				break;
			case 2:
				chk2.setVisibility(v);
				break;
			case 3:
				chk3.setVisibility(v);
				break;
			case 4:
				chk4.setVisibility(v);
				break;
			case 5:
				chk5.setVisibility(v);
				break;
			case 6:
				chk6.setVisibility(v);
				break;
			case 7:
				chk7.setVisibility(v);
				break;
			case 8:
				chk8.setVisibility(v);
				break;
			case 9:
				chk9.setVisibility(v);
				break;
			case 10:
				chk10.setVisibility(v);
				break;
			case 11:
				chk11.setVisibility(v);
				break;
			case 12:
				chk12.setVisibility(v);
				break;
			case 13:
				chk13.setVisibility(v);
				break;
			case 14:
				chk14.setVisibility(v);
				break;
			case 15:
				chk15.setVisibility(v);
				break;
			}
		}
	}

}
