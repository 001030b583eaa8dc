/*
 * Shows a server-hosted web page of images for one category id and shares an image when the page
 * asks for it. The page reaches Java through a JavaScript bridge named "android". Its call starts
 * LoadImage, which downloads the picture off the UI thread, saves it to the media store and opens
 * a share chooser. LoaderClient and LoadImage both use the single pDialog field for the loader
 * overlay. Each one dismisses whatever dialog is showing before it shows its own, so at most one
 * loader is visible at a time.
 */
package com.galrira.hindishayari;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Bestimagelist extends Fragment
{
	public WebView myweb;
	private Dialog pDialog;
	String shayarid;
	Bitmap bitmap;
	View rootView;
	/**
	 * The id goes into the arguments Bundle as well as the field, because a fragment recreated
	 * through the no-argument constructor gets it back only from there.
	 */
	public Bestimagelist(String sid)
	{
		shayarid=sid;
		Bundle args=new Bundle();
		args.putString("shayarid", sid);
		setArguments(args);
	}

	// The system recreates the fragment with this constructor, from its arguments.
	public Bestimagelist()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The id is always read from the arguments, so both constructors end up with the same
		// value here.
		shayarid=getArguments().getString("shayarid");
		rootView=inflater.inflate(R.layout.fragment_shareshayariwithimage, container, false);
		myweb=(WebView) rootView.findViewById(R.id.webView1);
		// The base address comes from the "dataurl" entry in the "basicinfoprefs" preferences.
		// When that entry is absent, the built-in default is used.
		String serverurl=getActivity().getSharedPreferences("basicinfoprefs", Context.MODE_PRIVATE).getString("dataurl", "http://www.shayaridata.example");
	    // The id is appended unencoded as the query parameter. For example, id 7 loads
	    // ".../bestimageslist.php?id=7".
	    myweb.loadUrl(serverurl+"/shayariappdata/bestimageslist.php?id="+shayarid);
	   
	    myweb.getSettings().setJavaScriptEnabled(true);
	    myweb.setWebViewClient(new LoaderClient());
	    // Exposes makeToast to page scripts as android.makeToast(url, flag).
	    myweb.addJavascriptInterface(new jsInterface(getActivity()), "android");
		return rootView;
	}
	public class jsInterface 
	{
			 
			
		    private Context context;
		 
		    public jsInterface(Context context) {
		        this.context = context;
		    }
		 
		    @JavascriptInterface
		    public void makeToast(String imageurl, boolean lengthLong) {
		    	new LoadImage().execute(imageurl);
		    }
	}
	
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Replaces any loader left by the page load or by an earlier download.
	        if(pDialog!=null)
	        	pDialog.dismiss();
	        pDialog=new Dialog(getActivity());
	        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();
	        
	    }
	    /**
	     * Returns null instead of throwing. Both a failed download and a non-web address reach
	     * onPostExecute as null.
	     */
	    protected Bitmap doInBackground(String... args) {
	        
	        try {
	            URL imageUrl = new URL(args[0]);
	            String protocol = imageUrl.getProtocol();
	            // Only http and https addresses are fetched. Any other protocol, such as file,
	            // yields null.
	            if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
	                try (InputStream in = (InputStream)imageUrl.getContent()) {
	                    bitmap = BitmapFactory.decodeStream(in);
	                }
	            } else {
	                bitmap = null;
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	            bitmap = null;
	        }
	        return bitmap;
	    }
	    protected void onPostExecute(Bitmap image) 
	    {
	        // The result is dropped if the fragment is no longer attached, because getActivity()
	        // would have nothing to share from.
	        if(!isAdded())
	        	return; // the user has left this page
	        if(image != null)
	        {
	             Intent share = new Intent(Intent.ACTION_SEND);
	             share.setType("image/*");
	             ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	             image.compress(Bitmap.CompressFormat.PNG, 100, bytes);
	             //here again it is fix title for image as "Title"
	             String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), image, "Title", null);
	             // The media store gives a null path when the insert fails, and the share is
	             // skipped in that case.
	             if(path == null)
	             {
	            	 Toast.makeText(getActivity(), "Image could not be saved for sharing.", Toast.LENGTH_SHORT).show();
	             }
	             else
	             {
	            	 Uri imageUri =  Uri.parse(path);
	            	 share.putExtra(Intent.EXTRA_STREAM, imageUri);
	            	 // The shared content is the media store entry's URI, not the downloaded
	            	 // bytes.
	            	 startActivity(Intent.createChooser(share, "Select"));
	             }
	        }
	        else{
	             
	            Toast.makeText(getActivity(), "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();
	             
	        }
	        // The loader is closed after both the success path and the failure path.
	        pDialog.dismiss();

	    }
	}
	private class LoaderClient extends WebViewClient 
	{
			public boolean shouldOverridUrlLoading(WebView wv,String url)
			{
		      wv.loadUrl(url);
			  return true;
			}
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		        if(pDialog!=null)
		        	pDialog.dismiss();
		        pDialog=new Dialog(getActivity());
				pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				pDialog.setContentView(R.layout.loader);
				pDialog.show();
			}
			@Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
				  // Relies on onPageStarted having set pDialog for this load.
				  pDialog.dismiss();
		      
			}
	}
}
