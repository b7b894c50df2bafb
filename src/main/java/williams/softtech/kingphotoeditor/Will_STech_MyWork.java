/*
 * Gallery of saved images. It lists every entry in the folder named after the app_name string on
 * external storage, reverses that order and shows it in a grid through WorkAdapter. Tapping a tile
 * stores the chosen File in the static resFile and opens the detail screen for a result. When that
 * screen answers with result code SAVE after a delete, the list is read again and the grid is
 * rebuilt.
 */
package williams.softtech.kingphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import williams.softtech.util.WorkAdapter;

public class Will_STech_MyWork extends Activity
{
	/**
	 * Serves as both the request code and the expected result code, and the detail screen also
	 * uses 10, so the two values must stay equal.
	 */
	int SAVE=10;
	public static  ArrayList<String> filePaths = new ArrayList<String>();
	GridView imagegrid;
	public static WorkAdapter myAdapter;
	ImageView btnMyBack,myWorkBack;
	public static File resFile;
	InterstitialAd entryInterstitialAd;
	  /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.will_stech_activity_my_work);
			
			entryInterstitialAd = new InterstitialAd(this);
			entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
			AdRequest adRequest = new AdRequest.Builder().build();
			entryInterstitialAd.loadAd(adRequest);
			
			AdView banAdView=(AdView)findViewById(R.id.adView);
			AdRequest bannerRequest=new AdRequest.Builder().build();
			banAdView.loadAd(bannerRequest);

						getWindow().addFlags(
		                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			 btnMyBack=(ImageView)findViewById(R.id.wBack);
	     
	        // populateGrid is what assigns imagegrid, so it must run before the click listener is
	        // attached.
	        populateGrid();
	        imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position maps straight into filePaths, which populateGrid reversed, so the
					// indices follow the reversed order.
					resFile=new File(filePaths.get(position));
					Intent intent=new Intent(Will_STech_MyWork.this,Will_STech_Show_MyWork.class);
					startActivityForResult(intent, SAVE);
					
				}
			});
	      btnMyBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	    }
	  
	    public void populateGrid()
	    {
	    	   getFromSdcard();
		
			// Reverses the listFiles order in place, so if the files are listed as a, b, c, the
			// grid shows c, b, a.
			Collections.reverse(filePaths);
			imagegrid = (GridView) findViewById(R.id.WorkImageGrid);
			myAdapter = new WorkAdapter(Will_STech_MyWork.this, filePaths);
			
			imagegrid.setAdapter(myAdapter);
	    }
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	if(requestCode==SAVE && resultCode==SAVE)
	    	{
	    		// notifyDataSetChanged acts on the old adapter. populateGrid then replaces it with
	    		// a new adapter over a freshly read list, and that new adapter is the one that
	    		// leaves out the deleted file.
	    		myAdapter.notifyDataSetChanged();
	    		populateGrid();
	    	}
	    	
	    }
		public void getFromSdcard()
		{
			 String path = getResources().getString(R.string.app_name);
			File file= new File(Environment.getExternalStorageDirectory(),path);
			// The list is replaced rather than added to, so repeated calls never pile up duplicate
			// paths.
			filePaths = new ArrayList<String>();
			
			     // If the folder is missing or is not a directory, filePaths stays empty and the
			     // grid shows nothing.
			     if (file.isDirectory())
			    {
			    	File[] listFile = file.listFiles();
			    
						for (int i = 0; i < listFile.length; i++)
						{
			    
			    // Every entry is added without filtering, including subfolders and files that are
			    // not images.
			    filePaths.add(listFile[i].getAbsolutePath());
			    
						}
			    
			    }
			    
		}
		
		@Override
		public void onBackPressed() {
			// super.onBackPressed starts finishing the activity, and the ad is shown after that
			// when it has loaded.
			super.onBackPressed();
			if(entryInterstitialAd.isLoaded())
				entryInterstitialAd.show();
		}
}
