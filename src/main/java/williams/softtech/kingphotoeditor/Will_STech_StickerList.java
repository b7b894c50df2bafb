/*
 * Sticker picker. It decodes every image in one asset folder into Bitmaps and shows them in a grid
 * through Will_STech_StickerImageAdapter. The category handlers emoji, love, tatto, bday and tea
 * switch the static assetFolder, start a new list and rebuild the grid. Picking a tile returns
 * result code STICKER with the position, then finishes. Because assetFolder is static, the last
 * category chosen stays selected while the process lives, and it starts as "emoji".
 */
package williams.softtech.kingphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import williams.softtech.util.Will_STech_StickerImageAdapter;

public class Will_STech_StickerList extends Activity {
	public static Bitmap sticker;
	GridView gridView;
	public ArrayList<Bitmap> stickerBitmaps;
	public static int index;
	/**
	 * Static, so a caller can resolve a returned position against the folder that was last shown.
	 */
	public static  String assetFolder="emoji";
	public static Integer[] imageIDs;
	Will_STech_StickerImageAdapter adp;
	int STICKER=10;
	 String[] stickerData;
	ImageView backStickerList;
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before populateGrid, which adds to this list rather than creating it.
		stickerBitmaps = new ArrayList<Bitmap>();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.will_stech_activity_sticker_list);
		
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		
		
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		backStickerList=(ImageView)findViewById(R.id.backStickerList);
		// gridView must be found before populateGrid sets its adapter.
		gridView = (GridView) findViewById(R.id.stickerGridView);
		populateGrid();
		backStickerList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, android.view.View v,
                                   int position, long id) {
           	
        			Intent intent=new Intent();
    				intent.putExtra("position", position);
    				// The result carries only a position, so turning it back into an image needs
    				// the folder still held in assetFolder.
    				setResult(STICKER,intent);
    				finish();
            	}
            
        });
	}
	
	public void populateGrid()
	{
		AssetManager assetManager = getResources().getAssets();
		
		try {
			// If listing fails, stickerData keeps its previous value (null on the first run). A
			// null then makes the loop throw, and the empty catch swallows it.
			stickerData = getApplicationContext().getAssets().list(assetFolder);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		 
		 // An exception on any one file ends the loop, so stickers listed before it still show and
		 // those after it are skipped.
		 try{
			 // Every sticker in the folder is decoded in full at once; each stream is closed once
			 // decoded.
			 for( String strImageName : stickerData  )
			 {
			
				   InputStream istr = assetManager.open(assetFolder+"/"+strImageName);
				   
				   // decodeStream returns null for data it cannot decode, and that null is still
				   // added to the list.
				   Bitmap bitmap = BitmapFactory.decodeStream(istr);
				   istr.close();
					
				   stickerBitmaps.add(bitmap);
			}
			 }catch (Exception e) {
				 }  
		 

		 try {
				// stickerBitmaps is set in onCreate and in each category method, so this is never
				// null here.
				if (stickerBitmaps != null) {
					
					adp = new Will_STech_StickerImageAdapter(this, stickerBitmaps);
					gridView.setAdapter(adp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Each category handler starts a new list instead of clearing the old one, and populateGrid
	 * then builds a new adapter over it.
	 */
	public void emoji(View view) {
		 assetFolder="emoji";
		 stickerBitmaps = new ArrayList<Bitmap>();
		 populateGrid();
	}
	
	public void love(View view)
	{
		 assetFolder="love";
		 stickerBitmaps = new ArrayList<Bitmap>();
		 populateGrid();
	}
	
public void tatto(View view)
{
	 assetFolder="tatto";
	 stickerBitmaps = new ArrayList<Bitmap>();
	 populateGrid();
}
public void bday(View view)
{
	 assetFolder="bday";
	 stickerBitmaps = new ArrayList<Bitmap>();
	 populateGrid();
}
public void tea(View view)
{
	 assetFolder="tea";
	 stickerBitmaps = new ArrayList<Bitmap>();
	 populateGrid();
}
@Override
public void onBackPressed() {
	// super.onBackPressed starts finishing the screen with no STICKER result, and the ad is shown
	// afterwards when it has loaded.
	super.onBackPressed();
	if(entryInterstitialAd.isLoaded())
		entryInterstitialAd.show();
}

}
