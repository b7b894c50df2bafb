/*
 * Lets the user pick a theme frame. It lists the thumb asset folder into a grid through
 * Will_STech_ThemeAdapter, and fills the static themeBitmap with paths from the theme folder in
 * the same way. Picking a tile saves the position in a static field and in the MyPref preferences
 * (frame_pos and a "frame" name numbered from one), returns result code 12 with a position extra,
 * and finishes. Entry i of themeBitmap matches grid tile i only if both asset folders list in the
 * same order.
 */
package williams.softtech.kingphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class Will_STech_PickThemeGrid extends Activity {
	public static Bitmap bitmap,imageEffect;
	public static String[] theme;
	/**
	 * Asset folder names for the thumbnails and the full themes; they are static, so other screens
	 * can build the same paths.
	 */
	public static String assetFolder="thumb",assFolBg="theme";
	public static ArrayList<String> themeBitmap;
	String[] themeThumb;
	ArrayList<String> themeThumbBitmap;
	GridView gridView;
	Will_STech_ThemeAdapter adp=null;
	public static Uri outPutfileUri;
	ImageView btnEBack;
	public static int position=0;
	SharedPreferences mypref;
	 SharedPreferences.Editor edit;
	 InterstitialAd entryInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.will_stech_theme_grid);
		
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		AdView banAdView=(AdView)findViewById(R.id.adView);
		AdRequest bannerRequest=new AdRequest.Builder().build();
		banAdView.loadAd(bannerRequest);
		
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		btnEBack=(ImageView)findViewById(R.id.btnEBack);
		// All lists are reset before populateGrid reassigns them. If an asset listing fails, theme
		// or themeThumb stays null.
		theme = null; 		
		themeThumb = null; 
		themeBitmap = null; 		
		themeThumbBitmap = null;  
		adp=null;
		populateGrid();
		
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Will_STech_PickThemeGrid.position=position;
				// Position counts from zero and frame names count from one, so tapping the third
				// tile (position 2) stores "frame3".
				String frame="frame"+Integer.toString(position+1);
				mypref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				
           	 edit = mypref.edit();
           	
           	edit.putInt("frame_pos", position);
           	edit.putString("frame", frame);
           	// commit writes synchronously, so both values are saved before the result goes back to
           	// the caller.
           	edit.commit();
				Intent intent=new Intent();
				intent.putExtra("position", position);
				// A caller reading this result must check for code 12, not RESULT_OK.
				setResult(12,intent);
				finish();
				
			}
		});
		btnEBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
	}
	public void populateGrid()
	{
		

		gridView = (GridView) findViewById(R.id.shimmerGridView);
		 themeBitmap=new ArrayList<String>();
		 themeThumbBitmap=new ArrayList<String>();
		 try {
				theme = getApplicationContext().getAssets().list(assFolBg);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		 
		 // If the listing failed, theme is null and the loop throws; the empty catch swallows
		 // that, which leaves themeBitmap empty. Entries look like "theme/name".
		 try{
			 for( String strImageName : theme  )
				   themeBitmap.add(assFolBg+"/"+strImageName);
			 }catch (Exception e) {
				 }  
	
		try {
			themeThumb = getApplicationContext().getAssets().list(assetFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
			 
				 
			 
			 try{
				 for( String strImageName : themeThumb  )
					 themeThumbBitmap.add(assetFolder+"/"+strImageName);
		 		 
				 }catch (Exception e) {
					 }  
		 
		
		 
		 try {
				// themeThumbBitmap was assigned just above, so this check always passes, and an
				// empty list gives an empty grid.
				if (themeThumbBitmap != null) {
					adp = null;
					adp = new Will_STech_ThemeAdapter(this, themeThumbBitmap);
					gridView.setAdapter(adp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(entryInterstitialAd.isLoaded())
			entryInterstitialAd.show();
	}
}
