/*
 * Full-screen activity that lists the images in the "thumb" asset folder as a grid, with a banner
 * ad and a preloaded interstitial ad. populateGrid also gathers the "theme" folder's paths into
 * the static themeBitmap list. Tapping a cell stores its index in the static position field and
 * saves the index and a "frame" name into the "MyPref" preferences. It then opens
 * Will_STech_ImageEditing. The back icon and the back key both go through onBackPressed, which
 * leaves the screen and shows the interstitial if it has loaded.
 */
package williams.softtech.kingphotoeditor;

import android.app.Activity;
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

public class Will_STech_ThemeGrid extends Activity {

	/**
	 * Asset folder whose images the grid displays.
	 */
	public static String assetFolder="thumb";
	/**
	 * Asset folder whose full image paths are collected into themeBitmap.
	 */
	public static String assFolBg="theme";
	GridView gridView;
	public static ArrayList<String> themeBitmap;
	public static String theme[];
	public static Bitmap bitmap;
	public static Bitmap imageEffect;
	ArrayList<String> themeThumbBitmap;
	String themeThumb[];
	Will_STech_ThemeAdapter adp;
	ImageView btnEBack;
	public static Uri outPutfileUri;
	SharedPreferences mypref;
	SharedPreferences.Editor edit;
	/**
	 * Index of the most recently tapped cell, kept static so it outlives this instance.
	 */
	public static int position=0;
	InterstitialAd entryInterstitialAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.will_stech_theme_grid);

		// The interstitial is requested at creation so it can be ready by the time the user
		// presses back.
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest1);

		//**************************Ad View*********Strts****************
		AdView adView = (AdView) this.findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		//**************************Ad View**********END**************
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		btnEBack=(ImageView) findViewById(R.id.btnEBack);

		// The static fields survive between instances, so they are cleared here and rebuilt by
		// populateGrid.
		theme=null;
		themeThumb=null;
		themeBitmap=null;
		themeThumbBitmap=null;
		adp=null;

		// This must run before the listener is attached below, because populateGrid is what
		// assigns gridView.
		populateGrid();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Will_STech_ThemeGrid.position=position;
				// Frame names are 1-based, so cell 0 becomes "frame1".
				String frame_name="frame"+ Integer.toString(position+1);
				mypref=getSharedPreferences("MyPref",MODE_PRIVATE);
				edit=mypref.edit();
				edit.putInt("frame_pos", position);
				edit.putString("frame",frame_name);
				// commit writes synchronously, so both values are stored before startActivity
				// runs.
				edit.commit();

				startActivity(new Intent(Will_STech_ThemeGrid.this, Will_STech_ImageEditing.class));

			}
		}
		);

		btnEBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});






	}

	@Override
	public void onBackPressed() {
		// The activity finishes first. The ad then shows only if loading succeeded; otherwise
		// nothing more happens.
		super.onBackPressed();
		if(entryInterstitialAd.isLoaded()){
			entryInterstitialAd.show();
		}
	}

	public void populateGrid() {

		gridView=(GridView) findViewById(R.id.shimmerGridView);
		themeBitmap = new ArrayList<>();
		themeThumbBitmap = new ArrayList<>();

		try {
			// list returns bare file names, so the loop below prefixes the folder to form a path
			// such as "theme/a.png".
			theme = getApplicationContext().getAssets().list(assFolBg);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// If listing failed, theme is still null and this loop throws. The empty catch
			// swallows it, which leaves themeBitmap empty.
			for(String strImageName:theme)
			{
				themeBitmap.add(assFolBg+ "/" + strImageName);
			}

		} catch (Exception e) {}

		try {
			themeThumb = getApplicationContext().getAssets().list(assetFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			for(String strImageName:themeThumb)
			{
				themeThumbBitmap.add(assetFolder+ "/" +strImageName);
			}
		} catch (Exception e) {

		}

		try {
			// An empty list, for example when listing "thumb" failed, simply produces an empty
			// grid.
			if(themeThumbBitmap!=null){

				adp=null;
				// The grid shows the thumbnail paths, not the paths in themeBitmap.
				adp=new Will_STech_ThemeAdapter(Will_STech_ThemeGrid.this,themeThumbBitmap);
				gridView.setAdapter(adp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


}
