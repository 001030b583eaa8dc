/*
 * Shows one category's shayari in a swipeable pager and lets the user copy, share, favourite,
 * like, dislike, zoom and restyle the page on screen. onCreateView restores the lists and start
 * page from the arguments, reads the server url and each category's latest id from preferences,
 * wires the buttons and builds the pager. currentpage follows the pager and indexes both parallel
 * lists for every action. Favourite, like, dislike and new-shayari state live in the local SQLite
 * database HindishayariDB, which each method opens and closes itself. A like or dislike changes
 * the local tables only after the server answers "1".
 */
package com.galrira.hindishayari;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * Detail pager for one category. shayarilist and shayariIDs are parallel lists, so index i in one belongs
 * with index i in the other, and every page position indexes both.
 */
public class HindiShayriDetails_Fragment extends Fragment{
	String title;
	ImageView changebg,fontstyle,goBack;
	ViewPager mPager;
	public ArrayList<String> shayarilist,shayariIDs;
	/**
	 * Index of the page on screen. The page listener, nextpage and prepage keep it equal to the
	 * pager position, and every button handler reads it.
	 */
	int currentpage = 0;
	/**
	 * Page to open at. It is taken from the arguments in onCreateView, so it survives recreation
	 * through the empty constructor.
	 */
	int startpage;
	ChangeBG newFragment;
	ChangeFontColor changefontcolor;
	TextView Counter;
	ImageView fav,likebtn,dislikebtn,textcopy;
	int fontsize;
	private Dialog pDialog;
	String serverurl;
	/**
	 * Latest known ids per category, kept as decimal strings. checknewshayari parses them with
	 * Integer.parseInt, so they must hold integers; "0" is the default.
	 */
	String newromantic,newfunny,newsad,newothers;
	View rootView;
	/**
	 * Set again for each position in checknewshayari. It is true only when that shayari's id is
	 * above its category's latest id.
	 */
	boolean checkfornew = false;
	MyAdapter mAdapter;
	LinearLayout ll;
	Check check;
	/**
	 * position is the page index to open at, not a shayari id. The category text is matched by
	 * substring in checknewshayari.
	 */
	public HindiShayriDetails_Fragment(int position,ArrayList<String> shayari,ArrayList<String> ids,String category)
	{
		shayarilist = shayari;
		shayariIDs = ids;
		startpage=position;
		title=category;
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putStringArrayList("shayari", shayari);
		args.putStringArrayList("ids", ids);
		args.putString("title", category);
		setArguments(args);
	}

	// The system recreates the fragment with this constructor, from its arguments.
	public HindiShayriDetails_Fragment()
	{
	}
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// Fields are read back from the arguments because a fragment rebuilt through the empty
		// constructor has only its arguments Bundle, not the values the other constructor set.
		shayarilist = getArguments().getStringArrayList("shayari");
		shayariIDs = getArguments().getStringArrayList("ids");
		startpage = getArguments().getInt("position");
		title = getArguments().getString("title");
		rootView = inflater.inflate(R.layout.fragment_hindishayaridetails, container, false);	

		SharedPreferences prefs1 = getActivity().getSharedPreferences("basicinfoprefs", Context.MODE_PRIVATE); 
		serverurl = prefs1.getString("dataurl", "http://www.shayaridata.example");
		newromantic = prefs1.getString("romanticnew", "0");
		newfunny = prefs1.getString("funnynew", "0");
		newsad = prefs1.getString("sadnew", "0");
		newothers = prefs1.getString("othersnew", "0");
		String startappid = prefs1.getString("startappid", "YOUR_STARTAPP_APP_ID");

		// Initialises the SDK with the app id from preferences before any other work in this view.
		StartAppSDK.init(getActivity(), startappid, true);

		check = new Check();

		ll = (LinearLayout)rootView.findViewById(R.id.baselinearlayout);
		Counter = (TextView)rootView.findViewById(R.id.counter);
		changebg = (ImageView)rootView.findViewById(R.id.ivChangebg);
		fontstyle = (ImageView)rootView.findViewById(R.id.ivFontsize);
		goBack  = (ImageView)rootView.findViewById(R.id.ivBack);

		currentpage = startpage;
		// The counter is 1-based. For example, startpage 0 in a list of 12 shows "1/12".
		Counter.setText(String.valueOf(startpage+1)+"/"+String.valueOf(shayarilist.size()));
		ImageView first = (ImageView)rootView.findViewById(R.id.first);
		ImageView last = (ImageView)rootView.findViewById(R.id.last);
		likebtn = (ImageView)rootView.findViewById(R.id.ivLiked);
		dislikebtn = (ImageView)rootView.findViewById(R.id.ivDisLiked);
		fav = (ImageView)rootView.findViewById(R.id.ivFavorite);
		textcopy = (ImageView)rootView.findViewById(R.id.imageView2);
		ImageView sharewithimage = (ImageView)rootView.findViewById(R.id.ivSharewithimage);
		
		// Shares by id, not by text. The id at currentpage is passed to the activity's
		// gotoshareimage.
		sharewithimage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Mainfragment)getActivity()).gotoshareimage(shayariIDs.get(currentpage));
				
				
			}
		});

		textcopy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(shayarilist.get(currentpage));
				Toast.makeText(getActivity(), "Shayari copied successfully.", 3000).show();
			}
		});
		

		goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Mainfragment)getActivity()).backfromdetail();

			}
		});

		likebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Like and dislike need a network connection, because the change is sent to the
				// server before anything is stored locally.
				if(check.hasconnection(getActivity()))
				{
					// chkforupdate false means the server is asked to toggle the like. True would
					// only repaint the icon from the local table.
					checklike(currentpage, false);
				}else{
					Toast.makeText(getActivity(), "Please check internet connection.", 3000).show();
				}
			}
		});

		dislikebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(check.hasconnection(getActivity()))
				{
					checkdislike(currentpage, false);
				}else{
					Toast.makeText(getActivity(), "Please check internet connection.", 3000).show();
				}
			}
		});

		fav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setfav(currentpage);
			}
		});

		changebg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown through the child fragment manager, so it belongs to this
				// fragment. newFragment is kept so closeBG can dismiss it later.
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();

				newFragment = new ChangeBG();
				newFragment.show(ft, "dialog");
			}
		});


		fontstyle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				changefontcolor = new ChangeFontColor();
				changefontcolor.show(ft, "dialog");
			}
		});

		first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				prepage();
			}
		});

		last.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nextpage();
			}
		});
		// Background and font settings live in a separate "backgroundid" preferences file. The
		// zoom handlers write to this same file.
		SharedPreferences prefs = getActivity().getSharedPreferences("backgroundid", Context.MODE_PRIVATE);

		int preval = prefs.getInt("bgval", 0);
		fontsize= prefs.getInt("fontsize", 15);

		// A random background is picked only when the last caller was "main" and no background is
		// stored. nextInt(25) gives 0 to 24, and setbackground changes the layout only for 1 to
		// 15. For example, a roll of 20 keeps the layout's own background.
		if(prefs.getString("callbackfrom", "main").equalsIgnoreCase("main") && preval == 0)
		{
			Random rand = new Random();
			preval = rand.nextInt(25);
		}
		
		setbackground(preval);
		

		// The font size must reach the adapter before setAdapter, because getItem reads it when
		// the pages are built.
		mAdapter = new MyAdapter(getChildFragmentManager(),shayarilist,getActivity());
		mAdapter.setfontsize(fontsize);
		mPager = (ViewPager)rootView.findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// setCurrentItem is called before the page listener is attached, so opening at startpage
		// does not run onPageSelected. That is why checknewshayari and checkfav are called
		// directly for startpage further down.
		mPager.setCurrentItem(startpage);
		mPager.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentpage in step with swipes. Then it refreshes the favourite, like and
				// dislike icons, records new-shayari state and updates the counter for the new
				// position.
				currentpage = position;
				checkfav(currentpage);
				checknewshayari(currentpage);
				Counter.setText(String.valueOf(position+1)+"/"+String.valueOf(shayarilist.size()));
				
				
			}

		});
		
		checknewshayari(startpage);

		ZoomControls zc = (ZoomControls)rootView.findViewById(R.id.zoomControls1);

		zc.setOnZoomInClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The size grows by one and stops at 35. At 35 the value stays the same, but the
				// preference is still written and the activity is still called.
				if(fontsize<35)
				{
					fontsize = fontsize+1;
				}

				int current = mPager.getCurrentItem();
				SharedPreferences preferences = getActivity().getSharedPreferences("backgroundid", Context.MODE_PRIVATE); 
				SharedPreferences.Editor ed = preferences.edit(); 
				// With callbackfrom no longer "main", the next onCreateView skips the random
				// background, so the stored background is kept.
				ed.putString("callbackfrom", "formatfont");
				ed.putInt("fontsize", fontsize);
				ed.commit();
				((Mainfragment)getActivity()).changefragment(current,shayarilist,shayariIDs);

			}
		});

		zc.setOnZoomOutClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The size shrinks by one and stops at 10. For example, 11 becomes 10, and 10
				// stays 10.
				if(fontsize>10)
				{
					fontsize= fontsize-1;
				}

				int current = mPager.getCurrentItem();
				SharedPreferences preferences = getActivity().getSharedPreferences("backgroundid", Context.MODE_PRIVATE); 
				SharedPreferences.Editor ed = preferences.edit(); 
				ed.putString("callbackfrom", "formatfont");
				ed.putInt("fontsize", fontsize);
				ed.commit();
				((Mainfragment)getActivity()).changefragment(current,shayarilist,shayariIDs);
			}
		});

		// checkfav also creates the fav, likeshayari and dislikeshayari tables. checklike and
		// checkdislike query both like tables but create only one, so they rely on this call
		// having run first.
		checkfav(startpage);

		return rootView;
	}

	/**
	 * Changes no colour itself. It hands the current page and lists to the activity's
	 * changefragment so the view is rebuilt.
	 */
	public void changeFontColor()
	{

		int current = mPager.getCurrentItem();
		((Mainfragment)getActivity()).changefragment(current,shayarilist,shayariIDs);

	}
	/**
	 * Maps 1 to 15 to drawables bg1 to bg15. Any other value, including 0, leaves the current
	 * background as it is.
	 */
	public void setbackground(int background)
	{
		if(background == 1)
		{
			ll.setBackgroundResource(R.drawable.bg1);
		}
		if(background == 2)
		{
			ll.setBackgroundResource(R.drawable.bg2);
		}
		if(background == 3)
		{
			ll.setBackgroundResource(R.drawable.bg3);
		}
		if(background == 4)
		{
			ll.setBackgroundResource(R.drawable.bg4);
		}
		if(background == 5)
		{
			ll.setBackgroundResource(R.drawable.bg5);
		}
		if(background == 6)
		{
			ll.setBackgroundResource(R.drawable.bg6);
		}
		if(background == 7)
		{
			ll.setBackgroundResource(R.drawable.bg7);
		}
		if(background == 8)
		{
			ll.setBackgroundResource(R.drawable.bg8);
		}
		if(background == 9)
		{
			ll.setBackgroundResource(R.drawable.bg9);
		}
		if(background == 10)
		{
			ll.setBackgroundResource(R.drawable.bg10);
		}
		if(background == 11)
		{
			ll.setBackgroundResource(R.drawable.bg11);
		}
		if(background == 12)
		{
			ll.setBackgroundResource(R.drawable.bg12);
		}
		if(background == 13)
		{
			ll.setBackgroundResource(R.drawable.bg13);
		}
		if(background == 14)
		{
			ll.setBackgroundResource(R.drawable.bg14);
		}
		if(background == 15)
		{
			ll.setBackgroundResource(R.drawable.bg15);
		}

	}

	/**
	 * Only valid after the changebg button has created and shown the dialog. Before that
	 * newFragment is null.
	 */
	public void closeBG(){
		newFragment.dismiss();
	}

	public void nextpage()
	{
		// Stops at the last index, so on the final page nothing happens. setCurrentItem then moves
		// the pager, and the page listener updates the counter.
		if(currentpage<shayarilist.size()-1)
		{
			currentpage++;
			checknewshayari(currentpage);
			checkfav(currentpage);
			mPager.setCurrentItem(currentpage);
		}
	}
	public void prepage()
	{
		// Stops at index 0, so on the first page nothing happens.
		if(currentpage>0)
		{
			currentpage--;
			checkfav(currentpage);
			checknewshayari(currentpage);
			mPager.setCurrentItem(currentpage);
		}
	}

	public void changeBG(int resource)
	{
		ll.setBackgroundResource(resource);
	}	

	/**
	 * The background is picked from nextInt(4), which gives 0 to 3. A roll of 0 leaves the
	 * background as it is.
	 */
	public void callfrommain()
	{
		Random rand = new Random();
		int getint = rand.nextInt(4);

		if(getint == 1)
		{
			ll.setBackgroundResource(R.drawable.bg1);
		}
		if(getint == 2)
		{
			ll.setBackgroundResource(R.drawable.bg2);
		}
		if(getint == 3)
		{
			ll.setBackgroundResource(R.drawable.bg3);
		}
		if(getint == 4)
		{
			ll.setBackgroundResource(R.drawable.bg4);
		}
	}


	public void setfav(int position)
	{
		String shayari=shayarilist.get(position);
		String shayariid=this.shayariIDs.get(position);
		// The activity's setfavshayari decides whether the shayari was added or removed. Its
		// boolean result sets the icon and the message.
		boolean added = ((Mainfragment)getActivity()).setfavshayari(shayariid, shayari);

		if(added)
		{
			fav.setBackgroundResource(R.drawable.favoritefilled);
			Toast.makeText(getActivity(), "Successfully added to favorite.", 3000).show();
		}else
		{
			fav.setBackgroundResource(R.drawable.favorite);
			Toast.makeText(getActivity(), "Successfully removed from favorite.", 3000).show();
		}
	}
	public void checkfav(int position)
	{
		SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS fav(shayari_id VARCHAR,shayari VARCHAR);");
		db.execSQL("CREATE TABLE IF NOT EXISTS likeshayari(shayari_id VARCHAR);");
		db.execSQL("CREATE TABLE IF NOT EXISTS dislikeshayari(shayari_id VARCHAR);");
		String shayariid = this.shayariIDs.get(position);
		
		// "fav" after the table name is only a table alias. The query counts rows with this id in
		// dislikeshayari.
		Cursor c = db.rawQuery("SELECT * from dislikeshayari fav where shayari_id = ?", new String[]{shayariid});
		if( c.getCount() != 0)
		{
			dislikebtn.setImageResource(R.drawable.ic_thumb_down_blue_24dp);
		}else
		{
			dislikebtn.setImageResource(R.drawable.ic_thumb_down_white_24dp);
		}
		
		Cursor c1 = db.rawQuery("SELECT * from likeshayari fav where shayari_id = ?", new String[]{shayariid});
		if( c1.getCount() != 0)
		{
			likebtn.setImageResource(R.drawable.ic_thumb_up_blue_24dp);
		}else
		{
			likebtn.setImageResource(R.drawable.ic_thumb_up_white_24dp);
		}
		
		Cursor cursor = db.rawQuery("SELECT * FROM fav where shayari_id = ?", new String[]{shayariid});

		if( cursor.getCount() == 0)
		{
			fav.setBackgroundResource(R.drawable.favorite);
		}else
		{
			fav.setBackgroundResource(R.drawable.favoritefilled);
		}
		// Nothing is written here. The three counts only set the dislike, like and favourite icons
		// for the given position.
		db.close();

	}

	public void checklike(int position,boolean chkforupdate)
	{
		SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS likeshayari(shayari_id VARCHAR);");
		String shayariid = this.shayariIDs.get(position);

		// Tells the server whether the opposite vote (a dislike) is already stored for this id, as
		// "yes" or "no".
		String already;
		
		Cursor c = db.rawQuery("SELECT * from dislikeshayari fav where shayari_id = ?", new String[]{shayariid});
		if( c.getCount() == 0)
		{
			already="no";
		}else
		{
			already="yes";
		}
		
		Cursor c1 = db.rawQuery("SELECT * from likeshayari fav where shayari_id = ?", new String[]{shayariid});
		if( c1.getCount() == 0)
		{
			if(!chkforupdate)
			{
				// %2B is the URL encoding of '+', so c=+1. Task arguments: url, "l" for like, "1"
				// to add, then the id.
				String url = serverurl+"/shayariappdata/like_dislike.php?id="+shayariid+"&c=%2B1&type=like&already="+already;
				new updatelikedislike().execute(url,"l","1",shayariid);
			}else
			{
				likebtn.setImageResource(R.drawable.ic_thumb_up_white_24dp);
			}
		}else
		{
			if(!chkforupdate)
			{
				// The like is already stored, so this sends c=-1. Task argument "2" means remove
				// once the server confirms.
				String url = serverurl+"/shayariappdata/like_dislike.php?id="+shayariid+"&c=-1&type=like&already="+already;
				new updatelikedislike().execute(url,"l","2",shayariid);
			}else
			{
				likebtn.setImageResource(R.drawable.ic_thumb_up_blue_24dp);
			}
		}
		c.close();
		c1.close();
		db.close();
		
	}

	/**
	 * Mirror of checklike with the two tables swapped. It sends a dislike toggle, with "already"
	 * saying whether a like is stored.
	 */
	public void checkdislike(int position,boolean chkforupdate)
	{
		SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS dislikeshayari(shayari_id VARCHAR);");
		String shayariid = this.shayariIDs.get(position);

		String already;
		
		Cursor c = db.rawQuery("SELECT * from likeshayari fav where shayari_id = ?", new String[]{shayariid});
		if( c.getCount() == 0)
		{
			already="no";
		}else
		{
			already="yes";
		}
		
		Cursor c1 = db.rawQuery("SELECT * from dislikeshayari fav where shayari_id = ?", new String[]{shayariid});
		if( c1.getCount() == 0)
		{
			if(!chkforupdate)
			{
				String url = serverurl+"/shayariappdata/like_dislike.php?id="+shayariid+"&c=%2B1&type=dislike&already="+already;
				// "d" sends the server's answer to dislikeshayari instead of likeshayari.
				new updatelikedislike().execute(url,"d","1",shayariid);
			}else
			{
				dislikebtn.setImageResource(R.drawable.ic_thumb_down_white_24dp);
			}
		}else
		{
			if(!chkforupdate)
			{
				String url = serverurl+"/shayariappdata/like_dislike.php?id="+shayariid+"&c=-1&type=dislike&already="+already;
				new updatelikedislike().execute(url,"d","2",shayariid);
			}else
			{
				dislikebtn.setImageResource(R.drawable.ic_thumb_down_blue_24dp);
			}
		}
		c.close();
		c1.close();
		db.close();
		
	}

	/**
	 * Builds one page fragment per list entry, at the font size that setfontsize gave before
	 * pages are created.
	 */
	public static class MyAdapter extends FragmentPagerAdapter  {
		ArrayList<String> shayaris;
		Context context;
		int fontsize;

		/**
		 * Keeps a reference to the fragment's list, so getCount always reports that list's current
		 * size.
		 */
		public MyAdapter(FragmentManager fm,ArrayList<String> shayaris,Context context){
			super(fm);
			this.shayaris = shayaris;
			this.context=context;
		}
		
		public void setfontsize(int fontsize)
		{
			this.fontsize = fontsize;
		}

		@Override
		public int getCount() {
			return shayaris.size();
		}

		@Override
		public Fragment getItem(int position)
		{

			// Builds a page from its position, its text and the stored font size.
			// FragmentPagerAdapter calls this only for pages it has not created yet.
			return new TruitonListFragment(position,shayaris.get(position),fontsize);
		} 
	}

	// Sends a like/dislike change to the server and mirrors it locally when the server answers "1".
	class updatelikedislike extends AsyncTask<String, String, String>{

		/**
		 * Set in doInBackground and read in onPostExecute. AsyncTask runs these steps in order, so
		 * the values are there when the result is handled.
		 */
		String liked_or_dislike,shayari_id;
		int addorremove;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog is a field of the outer fragment, so each running task replaces the same
			// loader dialog. onPostExecute dismisses it.
			pDialog = new Dialog(getActivity());
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			String dataurl = params[0];
			liked_or_dislike = params[1];
			// params[2] is "1" for add and "2" for remove. Any other text makes parseInt throw.
			addorremove = Integer.parseInt(params[2]);
			shayari_id = params[3];

			try {
				URL url= new URL(dataurl);

				HttpURLConnection urlconnection = (HttpURLConnection) url.openConnection();
				InputStream inputStream = urlconnection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder stringBuilder = new StringBuilder();
				String line="";

				while((line=bufferedReader.readLine())!=null)
				{
					stringBuilder.append(line);
				}


				bufferedReader.close();
				urlconnection.disconnect();

				// Lines are joined with no separator and then trimmed, so a reply of "1" with a
				// trailing newline still matches in onPostExecute.
				return stringBuilder.toString().trim();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			// On a bad url or an I/O failure the result is null. onPostExecute then leaves the
			// local tables alone and only dismisses the loader.
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Only a confirmed "1" changes local state. Any other reply, or null, keeps the tables
			// and icons as they were.
			if( "1".equalsIgnoreCase(result))
			{
				if(liked_or_dislike.equalsIgnoreCase("l"))
				{
					likeshayari(shayari_id, addorremove);
				}else{
					dislikeshayari(shayari_id, addorremove);
				}
			}
			pDialog.dismiss();
		}

	}

	public void likeshayari(String shayariid,int likeorunliked)
	{
		SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS likeshayari(shayari_id VARCHAR);");
		// The dislike row is deleted first, whether the like is being added or removed. After a
		// confirmed change an id is never in both tables.
		db.execSQL("DELETE from dislikeshayari where shayari_id = ?", new Object[]{shayariid});
		dislikebtn.setImageResource(R.drawable.ic_thumb_down_white_24dp);
		if(likeorunliked == 1)
		{
			// No duplicate check is made here. checklike only sends "1" when no like row exists
			// for the id.
			db.execSQL("INSERT INTO likeshayari VALUES(?);", new Object[]{shayariid});
			Toast.makeText(getActivity(), "Added to liked", 3000).show();
			likebtn.setImageResource(R.drawable.ic_thumb_up_blue_24dp);
		}
		if(likeorunliked == 2)
		{
			db.execSQL("DELETE from likeshayari where shayari_id = ?", new Object[]{shayariid});
			likebtn.setImageResource(R.drawable.ic_thumb_up_white_24dp);
			Toast.makeText(getActivity(), "Removed from liked", 3000).show();
		}

		db.close();

	}

	public void dislikeshayari(String shayariid,int likeorunliked)
	{
		SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS dislikeshayari(shayari_id VARCHAR);");
		// The like row is cleared first, so a dislike always replaces an earlier like.
		db.execSQL("DELETE from likeshayari where shayari_id = ?", new Object[]{shayariid});
		likebtn.setImageResource(R.drawable.ic_thumb_up_white_24dp);
		if(likeorunliked == 1)
		{
			db.execSQL("INSERT INTO dislikeshayari VALUES(?);", new Object[]{shayariid});
			dislikebtn.setImageResource(R.drawable.ic_thumb_down_blue_24dp);
			Toast.makeText(getActivity(), "You disliked this shayari.", 3000).show();
		}
		if(likeorunliked == 2)
		{
			db.execSQL("DELETE from dislikeshayari where shayari_id = ?", new Object[]{shayariid});
			Toast.makeText(getActivity(), "Removed from disliked", 3000).show();
			dislikebtn.setImageResource(R.drawable.ic_thumb_down_white_24dp);
		}

		db.close();

	}
	// Records the shayari as new when its id is above the stored latest id of its category.
	public void checknewshayari(int position)
	{
		String shayariid = this.shayariIDs.get(position);
		// Ids must be decimal integers, because the comparison below is numeric. For example, id
		// "57" against a stored romantic latest of "50" counts as new.
		int sidint=Integer.parseInt(shayariid);
		checkfornew = false; // each page is checked on its own
		// Matches by substring, so a title holding more than one category word is checked against
		// each of them. A title with none of the words is never marked new.
		if(title.contains("Romantic"))
		{
			int rid = Integer.parseInt(newromantic);
			if(sidint>rid)
			{
				checkfornew = true;
			}
		}
		if(title.contains("Funny"))
		{
			int rid = Integer.parseInt(newfunny);
			if(sidint>rid)
			{
				checkfornew = true;
			}
		}
		if(title.contains("Sad"))
		{
			int rid = Integer.parseInt(newsad);
			if(sidint>rid)
			{
				checkfornew = true;
			}
		}
		if(title.contains("Others"))
		{
			int rid = Integer.parseInt(newothers);
			if(sidint>rid)
			{
				checkfornew = true;
			}
		}
		if(checkfornew)
		{
			SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB",Context.MODE_PRIVATE, null);  
			db.execSQL("CREATE TABLE IF NOT EXISTS newshayari(shayari_id VARCHAR);");
			Cursor c = db.rawQuery("SELECT * from newshayari where shayari_id = ?", new String[]{shayariid});
			// Each id is recorded only once, however often its page is shown.
			if( c.getCount() == 0)
			{
				db.execSQL("INSERT INTO newshayari VALUES(?);", new Object[]{shayariid});
			}
			c.close();
			db.close();
		}
		
	}
}
