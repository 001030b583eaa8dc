/*
 * Picks which of two servers to use, fetches the app's settings from it and then opens
 * MainActivity. onCreate chooses a main and a secondary host and builds both URLs from the stored
 * latest category ids and user id. It then starts a fallback timer and pings the main host; the
 * ping result, or TaskCanceler after five seconds, starts Getdatafromserver against one URL. A
 * successful fetch copies the returned fields into basicinfoprefs, records which host answered as
 * dataurl and opens MainActivity, while failures retry on the other URL in turn. The started flag
 * is shared by the timer, the fetch and the offline path, so MainActivity is opened once.
 */
package com.galrira.hindishayari;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homescreen extends ActionBarActivity {
	

	String mainurl,secondurl;
String	mainsite;
String secondservername,seconderysite;
String latestquotes,latestromantic,latestfunny,latestsad,latestothers,urlqry;
	TextView test1;
	private Handler handler = new Handler();
	Pingserver task;
	private TaskCanceler taskCanceler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homescreen);
		
		getSupportActionBar().hide();
		
		// Resets the values kept in backgroundid on each launch: callbackfrom to "main" and
		// fontsize to 20.
		SharedPreferences.Editor sp=getSharedPreferences("backgroundid", MODE_PRIVATE).edit();
		sp.putString("callbackfrom","main");
		sp.putInt("fontsize", 20);
		sp.commit();
		
		SharedPreferences prefs=getSharedPreferences("basicinfoprefs", MODE_PRIVATE);
		String nextserver=prefs.getString("next", null);
		
		secondservername=prefs.getString("secondserver", "www.shayari-server.example");
		
		
		latestromantic=prefs.getString("romantic", "0");
		latestfunny=prefs.getString("funny", "0");
		latestsad=prefs.getString("sad", "0");
		latestothers=prefs.getString("others", "0");
		
		String mobiluserid=prefs.getString("mobileuserid", "0");
		
		 // Sends the stored latest id for each category and the user id; all of them default to
		 // "0" before the first successful fetch.
		 urlqry="/shayariappdata/shayaioftheday.php?romantic="+latestromantic+ "&funny="+latestfunny+"&sad="+latestsad;
		urlqry=urlqry+"&others="+latestothers+"&userid="+mobiluserid;
		
		test1=(TextView)findViewById(R.id.textView4);
		
		// When a previous fetch stored "next", the second server becomes the main one if "next"
		// contains its name; otherwise the built-in host is main.
		if(nextserver!= null)
		{
			   
			
			if(nextserver.contains(secondservername))
			{
				mainsite=secondservername;
				seconderysite="www.shayari-server.example";
			}
		
			else
			{
				mainsite="www.shayari-server.example";
				seconderysite=secondservername;
			}
		
		}
		else
		{
			// With no stored choice, nextInt(4) gives 0 to 3, so the values 2 and 3 make the
			// second server main, in about half of launches.
			Random rand=new Random();
			int n=rand.nextInt(4);
			if(n>1)
			{
				mainsite=secondservername;
				seconderysite="www.shayari-server.example";	
			}else
			{
				mainsite="www.shayari-server.example";
				seconderysite=secondservername;
			}
		}
		
		
		mainurl="http://"+mainsite+urlqry;
		secondurl="http://"+seconderysite+urlqry;
		
		
	// The timer starts before the network check, so the fallback also runs if no fetch ever
	// completes.
	starttimer();
	
		
		if(haveNetworkConnection())
		{
			task=new Pingserver();
			taskCanceler = new TaskCanceler(task);
			// If the ping is still running after 5000 ms, TaskCanceler cancels it and fetches from
			// the secondary URL instead.
			handler.postDelayed(taskCanceler,5000);
			task.execute(mainsite);
			
		}else
		{
			
			
			Intent i=new Intent(Homescreen.this,MainActivity.class);
			started=true;
			startActivity(i);
		}
		
	
		
	}
	
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // A connection counts only when a network of type WIFI or MOBILE reports connected; other
	    // network types are ignored.
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		 for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homescreen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	boolean started=false;
	
	int count=0;
	// Falls back to the secondary server and opens MainActivity if nothing started it in time
	void	starttimer()
	{
		
		// run() is called once directly. The first pass only schedules itself 10000 ms ahead. The
		// second pass, about ten seconds later, finds started still false, saves the secondary
		// host as dataurl and opens MainActivity. Later passes do nothing once started is true.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
		int x=0;
		int y=10000;
		    @Override
		   	public void run() {
		        x++;
		        if(started != true)
		        {
		        handler.postDelayed(this, y);
		        if(x > 1)
		    	{
		        	y=99999999;
		        	
		    		SharedPreferences prefs=getSharedPreferences("basicinfoprefs", MODE_PRIVATE);
					SharedPreferences.Editor sp=prefs.edit();
					
				
					
					sp.putString("dataurl", "http://"+seconderysite);
					
					sp.commit();
		    		
		    		Intent i=new Intent(Homescreen.this,MainActivity.class);
		    		started=true;
		    		startActivity(i);
		    		
		    	}
		        }
		    }
		};
		if(started != true)
		{
		runnable.run();
		}
		
		if(started==true)
		{
		handler.removeCallbacks(runnable);
		}
	
	}
	class Getdatafromserver extends AsyncTask<String, String, String>
	{

		String u;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// count is shared by every Getdatafromserver instance and rises before each download.
			// The first try makes it 1, and retries start only while it is below 3, so one chain
			// makes at most three attempts.
			count++;
		}

		@Override
		protected String doInBackground(String... params) {
			
			String dataurl=params[0];
			
			// The URL is kept so onPostExecute can tell which host answered and which host to
			// retry.
			u=dataurl;
			
			URL url;
			try {
				url = new URL(dataurl);
			
			HttpURLConnection urlconnection=(HttpURLConnection) url.openConnection();
			InputStream is=urlconnection.getInputStream();
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			String jsonstring;
			StringBuilder sb=new StringBuilder();

			while((jsonstring=br.readLine()) != null){
				sb.append(jsonstring+"\n");
	         }
			br.close();
			urlconnection.disconnect();
			return sb.toString().trim();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String jsonStr) {

			if(jsonStr != null)
			{
				
			try {
				
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Every key read below must exist in each entry, or a JSONException sends control
				// to the retry branch. Some values are saved under keys that differ from their
				// JSON names, for example romantic is saved as newromantic.
				JSONArray comments=jsonObj.getJSONArray("comments");
			
				
			for(int x=0; x<comments.length();x++)
			{
			JSONObject c=comments.getJSONObject(x);
			
				SharedPreferences prefs=getSharedPreferences("basicinfoprefs", MODE_PRIVATE);
				SharedPreferences.Editor sp=prefs.edit();
				
				String	mydate=	c.getString("todaydate").toString();
				
				String shayariid =	c.getString("shayariid").toString();
				
				String startappid =	c.getString("startappid").toString();
				String showhoeadds =	c.getString("showhomepageadd").toString();
				String mobileuserid =	c.getString("mobileuser").toString();
				
				 String newromantic =	c.getString("romantic").toString();
				 String newfunny =	c.getString("funny").toString();
				 String newsad =	c.getString("sad").toString();
				 
				 String newothers =	c.getString("others").toString();
				 
				 String showrateus=c.getString("rateus").toString();
				 String showfeedback=c.getString("feedback").toString();
				 
				 String showaboutus=c.getString("aboutus").toString();
				 String showotherapps=c.getString("otherapps").toString();
				 String applink=c.getString("applink").toString();
				 String otherapplink=c.getString("otherapplink").toString();
						 
						 
				  String next=c.getString("next").toString();
				  String secondserver=c.getString("secondserver").toString();
						
						String startadtitle=c.getString("startadtitle").toString();
				
				
				sp.putString("todaydate", mydate);
				
				sp.putString("shayaridid",shayariid);
				sp.putString("startappid", startappid);
				sp.putString("showhoeadds",showhoeadds);
				sp.putString("mobileuserid",mobileuserid);
				
				
				sp.putString("newromantic",newromantic);
				sp.putString("newfunny",newfunny);
				sp.putString("newsad",newsad);
				
				sp.putString("newothers",newothers);
				
				sp.putString("showrateus", showrateus);
				sp.putString("showfeedback", showfeedback);
				sp.putString("showaboutus", showaboutus);
				sp.putString("showotherapps", showotherapps);
				
				sp.putString("applink", applink);
				sp.putString("otherapplink",otherapplink);
				
				sp.putString("next",next);
				sp.putString("secondserver", secondserver);
				sp.putString("startadtitle", startadtitle);
			
				
				// dataurl records the host that answered, matched case-insensitively against
				// mainsite, so later screens use that host.
				if(u.toLowerCase().contains(mainsite.toLowerCase()))
					{
						sp.putString("dataurl", "http://"+mainsite);						
					}
				else{
					sp.putString("dataurl", "http://"+seconderysite);
				}
				
				
				
				sp.commit();
				
				
				if(!started) // the timer may have opened it already
				{
				Intent i=new Intent(Homescreen.this,MainActivity.class);
				started=true;
				startActivity(i);
				}
			}
			
				} catch (JSONException e) {
					// A parse failure retries on the other URL, chosen by whether this URL
					// contained mainsite; for example, a failed main fetch with count 1 starts a
					// fetch of secondurl.
					if(count < 3)
					{
							if(u.contains(mainsite))
							{
							new Getdatafromserver().execute(secondurl);
							
							}
							else
							{
								new Getdatafromserver().execute(mainurl);
							}
					}
				}
			
			}
			else {
				
				// A null body, from a bad URL or an I/O error, takes the same retry path.
				if(count < 3)
				{
					if(u.contains(mainsite))
					{
					new Getdatafromserver().execute(secondurl);
					}
					else
					{
						new Getdatafromserver().execute(mainurl);
					}
					
				}
				
			}
		
		}
		
	}
	
public class TaskCanceler implements Runnable {

		 
		    private AsyncTask task;
		 
		    public TaskCanceler(AsyncTask task) {
		       this.task = task;
		    }
		 
		    /**
		     * Only a task still RUNNING is cancelled; a ping that has finished has already started
		     * its own fetch, so no second fetch starts here.
		     */
		    public void run() {
		        if (task.getStatus() == AsyncTask.Status.RUNNING) {
		        	task.cancel(true);
		        	new Getdatafromserver().execute(secondurl);
		      
		        }
		    }
		}



class Pingserver extends AsyncTask<String, String, Boolean>
{
	 protected void onPreExecute() {
		super.onPreExecute();
		 
	}
	
	protected void onPostExecute(Boolean reachable) {
		super.onPostExecute(reachable);
		
		if(reachable)
		{
			new Getdatafromserver().execute(mainurl);	
		}
		else
		{
			// no answer to the ping, often because ICMP is blocked: ask the other server
			new Getdatafromserver().execute(secondurl);
		}

	

	}
	 String u;
	@Override
	protected Boolean doInBackground(String... params) {

		 
		 boolean result=false;
		 u=params[0];
	
		try {
			// isReachable waits up to 2000 ms. An unknown host or an I/O error leaves result
			// false, which sends the fetch to the secondary URL.
			result = InetAddress.getByName(u).isReachable(2000);
		} catch (UnknownHostException e) {
		
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return result;
	}
}


}
