/*
 * Detail screen for one saved image chosen in the gallery. It reads the static
 * Will_STech_MyWork.resFile and shows it with Glide in a square frame as wide as the screen, with
 * delete and share actions. Confirming delete removes the file, sets result code SAVE and
 * finishes, which makes the gallery read its folder again. Back and the back button only finish,
 * so no SAVE result is sent and the gallery keeps its current list.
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

public class Will_STech_Show_MyWork extends Activity {
	ImageView btnBack,imageFinal;
	LinearLayout frame;
File resultingfile;
AlertDialog.Builder builder;
InterstitialAd entryInterstitialAd;
/**
 * Must equal Will_STech_MyWork.SAVE, because the gallery checks both the request code and the
 * result code against 10.
 */
int SAVE=10;
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.will_stech_activity_showmywork);
		
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		AdView banAdView=(AdView)findViewById(R.id.adView);
		AdRequest bannerRequest=new AdRequest.Builder().build();
		banAdView.loadAd(bannerRequest);

				getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		imageFinal=(ImageView)findViewById(R.id.imageFinal);
		frame=(LinearLayout)findViewById(R.id.sFrame);
		btnBack=(ImageView)findViewById(R.id.pBack);
		// The gallery's click listener sets this static file just before it starts this activity.
		resultingfile=Will_STech_MyWork.resFile;
		Glide.with(this).load(resultingfile).into(imageFinal);
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// The frame is made square at the screen width, so a screen 720 px wide gives 720×720.
		int screenWidth = metrics.widthPixels;
		 ViewGroup.LayoutParams params = frame.getLayoutParams();
	        params.height =screenWidth;
	        params.width = screenWidth;
	       frame.setLayoutParams(params);
	      
	        btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
	        
	        builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm Delete....");
			builder.setMessage("Are you sure, You want to delete this File?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(
						DialogInterface dialog,
						int which) {
					resultingfile.delete();
					Toast.makeText(Will_STech_Show_MyWork.this, "File is deleted!!!", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent();
					// The intent carries no extras; only the result code matters to the gallery.
					setResult(SAVE,intent);
					finish();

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
	// The dialog does not block, so the interstitial may show before the user answers.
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
	// The default back handling finishes with no SAVE result, so the gallery does not rebuild.
	super.onBackPressed();
	
}
}
