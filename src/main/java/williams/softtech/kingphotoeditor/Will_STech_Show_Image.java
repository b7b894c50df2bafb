/*
 * Shows the final edited image, taken from the static Will_STech_ImageEditing.resultingfile, in a
 * square frame as wide as the screen, with delete and share actions. delete opens a yes/no dialog
 * that is built once in onCreate; Yes deletes the file, shows a toast and returns home. Back, the
 * back button and Yes all go through gotoMain, which uses FLAG_ACTIVITY_CLEAR_TOP to bring the
 * main screen to the front.
 */
package williams.softtech.kingphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Will_STech_Show_Image extends Activity {
	ImageView btnEBack, imageFinal;
	LinearLayout frame;
	File resultingfile;
	AlertDialog.Builder builder;
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.will_stech_activity_showimage);
		
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		AdView banAdView=(AdView)findViewById(R.id.adView);
		AdRequest bannerRequest=new AdRequest.Builder().build();
		banAdView.loadAd(bannerRequest);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		imageFinal = (ImageView) findViewById(R.id.imageFinal);
		frame = (LinearLayout) findViewById(R.id.sFrame);
		btnEBack = (ImageView) findViewById(R.id.pBack);
		// Read once here, so the editing screen must set the static file before this activity
		// starts.
		resultingfile=Will_STech_ImageEditing.resultingfile;
		Glide.with(this).load(resultingfile).into(imageFinal);
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// Height and width both take the screen width, so a screen 1080 px wide gives a 1080×1080
		// frame.
		int screenWidth = metrics.widthPixels;
		ViewGroup.LayoutParams params = frame.getLayoutParams();
		params.height = screenWidth;
		params.width = screenWidth;
		frame.setLayoutParams(params);
		btnEBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoMain();
				
			}
		});builder = new AlertDialog.Builder(this);
		builder.setTitle("Confirm Delete....");
		builder.setMessage("Are you sure, You want to delete this File?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog,
					int which) {
				resultingfile.delete();
				Toast.makeText(Will_STech_Show_Image.this, "File is deleted!!!", Toast.LENGTH_SHORT).show();
				gotoMain();

			}

		});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
	}

	public void delete(View view) {
		// show returns at once, so the interstitial check runs without waiting for the user's
		// answer.
		builder.show();
		if(entryInterstitialAd.isLoaded())
			entryInterstitialAd.show();
	}

	public void share(View view) {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(resultingfile.getAbsolutePath())));
		startActivity(Intent.createChooser(share, "Share via"));
		if(entryInterstitialAd.isLoaded())
			entryInterstitialAd.show();
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and gotoMain then starts the main screen as
		// well.
		super.onBackPressed();
		gotoMain();
	}
	public void gotoMain()
	{
		Intent intent = new Intent(
				getApplicationContext(),
				Will_STech_MainActivity.class);
		// With CLEAR_TOP, if the main screen is already in the task, every activity above it is
		// finished and it comes to the top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
