/*
 * Shows one category of shayari as a list, either downloaded from the server or, for the
 * favourites title, read from the local fav table. onCreateView reads the server base URL, the
 * user id and the stored per-category ids from basicinfoprefs. It then either calls getfavdata at
 * once or starts Getjsondata, whose onPostExecute fills the four parallel lists shayarilist,
 * shayariIDs, like_ary and dislike_ary and attaches the adapter. On both paths a tapped position,
 * with the text and id lists, goes to the hosting Mainfragment activity. Shayarilistadapter reads
 * those lists by row position, so they must stay the same length, and its isitnew compares each id
 * with the stored per-category id.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HindishayariList_Fragemnt extends Fragment {
	

	ListView listView;
	View rootView;
	
	String title;
	
	/**
	 * Stores the title in the arguments Bundle as well as the field, because onCreateView rereads
	 * it from getArguments and the empty constructor leaves the field unset.
	 */
	public HindishayariList_Fragemnt(String t)
	{
		title=t;
		Bundle args=new Bundle();
		args.putString("title", t);
		setArguments(args);
	}

	// The system recreates the fragment with this constructor, from its arguments.
	public HindishayariList_Fragemnt()
	{
	}
	/**
	 * Parallel lists indexed by row position: the text, id, like count and dislike count of one
	 * shayari share an index.
	 */
	ArrayList<String>shayarilist=new ArrayList<String>();
	
	ArrayList<String>shayariIDs=new ArrayList<String>();
	Check chkinternet;

	ArrayList<String>like_ary=new ArrayList<String>();
	ArrayList<String>dislike_ary=new ArrayList<String>();
	
	/**
	 * Per-category ids read from preferences as strings. The value "0" means none is stored:
	 * isitnew then marks nothing as new, and onPostExecute then stores the first downloaded id.
	 */
	String newromantic,newsad,newfunny,newothers;
	
	private Dialog pDialog;
	/**
	 * Set by getfavdata so the adapter hides the like, dislike and new markers on favourites rows.
	 */
	boolean dataforfav=false;
	int count;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		title=getArguments().getString("title");
		rootView = inflater.inflate(R.layout.fragment_mainfragment2, container, false);
		
		SharedPreferences prefs=getActivity().getSharedPreferences("basicinfoprefs", Context.MODE_PRIVATE);
		String serverurl=prefs.getString("dataurl", "http://www.shayari-server.example");
		String mobileuserid=prefs.getString("mobileuserid", "0");
		
		 newromantic=prefs.getString("romanticnew", "0");
		 newfunny=prefs.getString("funnynew", "0");
		 newsad=prefs.getString("sadnew", "0");
		 newothers=prefs.getString("othersnew", "0");
		 
		// The category is sent as the title with spaces turned into underscores, for example "Sad
		// Shayari" becomes "Sad_Shayari".
		String type=title.replace(" ", "_");

		String startappid=prefs.getString("startappid", "YOUR_STARTAPP_APP_ID");
		StartAppSDK.init(getActivity(), startappid,true);
		String weburl=serverurl+"/shayariappdata/listhindishayari.php?type="+type+"&userid="+mobileuserid;
		
		 listView = (ListView) rootView.findViewById(R.id.listview);
		 
		 chkinternet=new Check();
		 
		 // The favourites title never uses the network. For other titles with no connection, no
		 // download starts and the list stays empty.
		 if(title.equalsIgnoreCase("Favrouite"))
		 {
			 getfavdata();
			
		 }
		 else 
		 {
			 if(chkinternet.hasconnection(getActivity()))
			 {

				 new Getjsondata().execute(weburl);
	
		
			 }
			 
		 }
		 
		 
		
		
		return rootView;
	}
	
	
	public void getfavdata()
	{

		
		// Creating the table if it is missing means a first visit to favourites finds an empty
		// table instead of a failing query.
		SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB", Context.MODE_PRIVATE, null);
	 	db.execSQL("CREATE TABLE IF NOT EXISTS fav(shayari_id VARCHAR,shayari VARCHAR);");
	 			
	 	Cursor c=	db.rawQuery("SELECT * FROM fav", null);
	 	
	 	
	 	// With no rows, no adapter or click listener is set, so the list shows nothing.
	 	if(c.getCount() != 0)
	 	{
	 	 	while(c.moveToNext())
	 		{
	 			shayariIDs.add(c.getString(0));
	 			shayarilist.add(c.getString(1));
	 			// The id goes into like_ary and "0" into dislike_ary so all four lists keep the
	 			// length of shayarilist, which getView needs because it reads them by position.
	 			like_ary.add(c.getString(0));
	 			dislike_ary.add("0");
	 		}
	 	listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	 	listView.setAdapter(new Shayarilistadapter(getActivity(),shayarilist));
	 
	 	
	 	
	 	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		 {

			@Override
			public void onItemClick( AdapterView<?> parent, View view,
					int position, long id) {
				((Mainfragment) getActivity()).changefragment(position,shayarilist,shayariIDs);
			}
		 	 
		 });
	 	}	
	 	
	 	c.close();
	 	db.close();
	 	dataforfav=true;
	}
	
	class Getjsondata extends AsyncTask<String, String, String>
	{

		
 /*  Progress dialog */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new Dialog(getActivity());
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
		            new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();
			
						
		}
		
/* Downloads the list as text */
		@Override
		protected String doInBackground(String... params) {
		
			// params[0] is the full list URL built in onCreateView.
			String dataurl=params[0]; 
					
			try {
				URL	url=new URL(dataurl);
			HttpURLConnection	urlconnection=(HttpURLConnection) url.openConnection();
			InputStream is=urlconnection.getInputStream();
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			String jsonstring;
			StringBuilder sb=new StringBuilder();
	
				while((jsonstring=br.readLine()) != null){
					sb.append(jsonstring+"\n");
		         }
			br.close();
				urlconnection.disconnect();
				// Lines are joined back with newlines and trimmed. On a bad URL or any I/O failure
				// the method returns null, which onPostExecute treats as no data.
				return sb.toString().trim();
				
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
/* Parses the list and fills the ListView */
		@Override
		protected void onPostExecute(String jsonStr) {
		
			if(!isAdded())
				return; // the user has left this list
			// Stays null when the download or parse fails or the array is empty, which skips the
			// preference updates below.
			String firstid = null;

			if(jsonStr != null)
			{
				try {
				
					JSONObject jsonObj = new JSONObject(jsonStr);
			
			// Each entry of "comments" must have content, q_id, likes and dislike. A missing key
			// throws JSONException and ends the loop, keeping the entries already added.
			JSONArray comments=jsonObj.getJSONArray("comments");
	
				for(int a=0; a<comments.length();a++)
				{
				JSONObject c=comments.getJSONObject(a);
					String content=	c.getString("content").toString();
					shayarilist.add(content);
					
					String sid=c.getString("q_id").toString();
					
					shayariIDs.add(sid);
					
					if(a == 0)
					{
						firstid=sid; 
					}
					
					
					String likes=	c.getString("likes").toString();
					like_ary.add(likes);
					
					String dislikes=c.getString("dislike").toString();
					dislike_ary.add(dislikes);
					
				}
				
			
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			// Each category check is a separate substring test on the title, so only titles
			// containing Romantic, Sad, Funny or Others update preferences. setshayariid_new is
			// called only while the stored id for that category is still "0".
			if(firstid != null) // keep the saved ids when no list came
			{
			if(title.contains("Romantic"))
			{
				chkinternet.setlastest(getActivity(), "romantic", firstid);
				if (newromantic.equalsIgnoreCase("0")) {
				 chkinternet.setshayariid_new(getActivity(), "romantic", firstid);
				}
			}
			 if(title.contains("Sad"))
			{
				 chkinternet.setlastest(getActivity(), "sad", firstid);
				 if (newsad.equalsIgnoreCase("0")) {
				chkinternet.setshayariid_new(getActivity(), "sad", firstid);
				 }
			}
			 
				if(title.contains("Funny"))
				{
					 chkinternet.setlastest(getActivity(), "funny", firstid);
					 if (newfunny.equalsIgnoreCase("0")) {
					chkinternet.setshayariid_new(getActivity(), "funny", firstid);
					 }
				}
				if(title.contains("Others"))
				{
					 chkinternet.setlastest(getActivity(), "others", firstid);
					 if (newothers.equalsIgnoreCase("0")) {
					chkinternet.setshayariid_new(getActivity(), "others", firstid);
					 }
				}
			}
			// The dialog is dismissed and the adapter set even when no data arrived, which gives
			// an empty list.
			pDialog.dismiss();
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setAdapter(new Shayarilistadapter(getActivity(),shayarilist));		
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			 {

				@Override
				public void onItemClick( AdapterView<?> parent, View view,
						int position, long id) {
				
					((Mainfragment) getActivity()).changefragment(position,shayarilist,shayariIDs);
					
				}

				 
			 });
			
			
		}
		
		
		}
		
	/**
	 * Row adapter over the given text list; it also reads like_ary, dislike_ary, shayariIDs and
	 * the per-category ids of the enclosing fragment at the same position.
	 */
	class Shayarilistadapter extends BaseAdapter
	{

		ArrayList<String> data=new ArrayList<String>();
		JSONObject c = null;
		
		 Context context;
		
		 public Shayarilistadapter(Context context,ArrayList<String>d) 
		 {
			this.context=context;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			data=d;
		
		}

		@Override
		public int getCount() {
			
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			
			return arg0;
		}
		  private LayoutInflater inflater=null;
		 
		  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
			
		count++;
			if(convertView==null)
				vi=inflater.inflate(R.layout.hindishayari_customlist, null);
			
			TextView prodTitle = (TextView)vi.findViewById(R.id.productTitle);
			TextView	tvlike=(TextView)vi.findViewById(R.id.tvLike);
			TextView	tvdislike=(TextView)vi.findViewById(R.id.tvDislike);
		ImageView	tvnew=(ImageView)vi.findViewById(R.id.tvNew);
			
		ImageView ivlike=(ImageView)vi.findViewById(R.id.ivlike);
			ImageView	ivdislike=(ImageView)vi.findViewById(R.id.ivDislike);
			LinearLayout backg=(LinearLayout)vi.findViewById(R.id.linearLayout1);
			
			
			if(isitnew(position))
			{
				tvnew.setVisibility(View.VISIBLE);
			}else
			{
				tvnew.setVisibility(View.GONE);
			}
			tvlike.setText(" " +like_ary.get(position)+" ");
			tvdislike.setText(" " +dislike_ary.get(position)+" ");
			
			if(dataforfav)
			{
				tvlike.setVisibility(View.GONE);
				tvdislike.setVisibility(View.GONE);
				tvnew.setVisibility(View.GONE);
				ivlike.setVisibility(View.GONE);
				ivdislike.setVisibility(View.GONE);
			}
			
			// Even rows get the darker shade and odd rows the lighter one, so row 0 is #CE93D8 and
			// row 1 is #E1BEE7.
			if(position%2==0)
				backg.setBackgroundColor(Color.parseColor("#CE93D8"));
			else
				backg.setBackgroundColor(Color.parseColor("#E1BEE7"));
			
				prodTitle.setText(data.get(position));
				
				
			return vi;
			
			
			
		}
		
		// A shayari is new if its id is above the stored id for its category and it has not been seen yet
		private boolean isitnew(int i) {
			
			// The id must parse as an int, or Integer.parseInt throws NumberFormatException. For
			// example, in a Sad title with a stored sad id of "120", row id "125" passes this
			// step, while "118" does not, and a stored "0" fails every row.
			boolean checkfornew=false;
			String shayariid=shayariIDs.get(i);
			int sidint=Integer.parseInt(shayariid);
			if(title.contains("Romantic"))
			{
				int rid=Integer.parseInt(newromantic);
				if(sidint >rid && rid != 0)
				{	
					checkfornew=true;
				}
			}
			if(title.contains("Funny"))
			{
				int rid=Integer.parseInt(newfunny);
				if(sidint >rid && rid != 0)
				{	
					checkfornew=true;
				}
			}
			if(title.contains("Sad"))
			{
				int rid=Integer.parseInt(newsad);
				if(sidint >rid && rid != 0)
				{	
					checkfornew=true;
				}
			}
			if(title.contains("Others"))
			{
				int rid=Integer.parseInt(newothers);
				if(sidint >rid && rid != 0)
				{	
					checkfornew=true;
				}
			}
			
			
			if(checkfornew)
			{
				
							SQLiteDatabase db = getActivity().openOrCreateDatabase("HindishayariDB",Context.MODE_PRIVATE, null);
							 			
							 	// Only ids that pass the numeric check cost a database lookup. A
							 	// row in newshayari with this id counts as seen, so the row is not
							 	// shown as new.
							 	db.execSQL("CREATE TABLE IF NOT EXISTS newshayari(shayari_id VARCHAR);");
								Cursor c = db.rawQuery("SELECT * from newshayari where shayari_id = ?", new String[]{shayariid});
								int seen=c.getCount();
								c.close();
								db.close();
							
								if(seen==0)
								{
									return true;
								}
								else
								{
									return false;
								}
							
							}
								else
							{
							return false;
							}
			
			
			
		
		
		}
		}
}
