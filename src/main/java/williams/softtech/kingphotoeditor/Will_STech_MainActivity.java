/*
 * Home screen. It runs fullscreen, keeps the screen on, loads a banner ad and loads an
 * interstitial in onCreate. Its two button handlers open the theme grid or the saved-work gallery,
 * then show the interstitial only if it has finished loading. It also holds one shared static
 * Matrix, which is read and replaced through accessors that map only index 0.
 */
package williams.softtech.kingphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Will_STech_MainActivity extends Activity {
	public static Matrix matrix0  = new Matrix(); 
	InterstitialAd entryInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.will_stech_activity_main);
		
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);	
		
		AdView banAdView=(AdView)findViewById(R.id.adView);
		AdRequest bannerRequest=new AdRequest.Builder().build();
		banAdView.loadAd(bannerRequest);
	}

	public void start(View view) {

		Intent intent = new Intent(this, Will_STech_ThemeGrid.class);
		startActivity(intent);
		// The interstitial is loaded once per onCreate; if it is not ready yet, navigation goes
		// ahead with no ad.
		if(entryInterstitialAd.isLoaded())
			entryInterstitialAd.show();
	}
	public void myWork(View view)
	{
		Intent intent=new Intent(this,Will_STech_MyWork.class);
		startActivity(intent);
		if(entryInterstitialAd.isLoaded())
			entryInterstitialAd.show();
	}

	/**
	 * Index 0 returns the shared matrix0 instance itself, so changes the caller makes reach
	 * matrix0; any other index returns a new identity Matrix.
	 */
	public static Matrix get_current_matrix(int index)
	{
		Matrix cmatrix = new Matrix();
		
		switch(index)
		{
			case 0: cmatrix = matrix0; break;
			
		}
		return cmatrix;
	}
	
	/**
	 * Indexes other than 0 are ignored, and the given Matrix is stored by reference.
	 */
	public static void set_currentmatrix(int index,Matrix cm)
	{
		switch(index)
		{
			case 0: matrix0 = cm; break;
		
		}
		
	}

}
