/*
 * Activity that builds a picture from a theme frame decoded from assets, a user photo from the
 * camera or gallery under it, and text bubbles and stickers stacked on top as children of
 * main_frm. Toolbar clicks go through onClick to pickers started with startActivityForResult, and
 * onActivityResult decodes what comes back and adds or replaces views. mViews keeps the added
 * overlays in stacking order, while mCurrentView and mCurrentEditTextView hold the overlay in edit
 * mode. The setCurrentEdit overloads clear both before marking a new one. save renders main_frm
 * through its drawing cache into a PNG on external storage.
 */
package williams.softtech.kingphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

import williams.softtech.hscroll.HorizontalListView;
import williams.softtech.sticker.Will_STech_StickerView;
import williams.softtech.text.sticker.Will_STech_BubbleInputDialog;
import williams.softtech.text.sticker.Will_STech_BubbleTextView;
import williams.softtech.text.sticker.Will_STech_ColoPicker;
import williams.softtech.util.Will_STech_MultiTouchListener;

public class Will_STech_ImageEditing extends Activity implements OnClickListener {
    /**
     * Loaded once in onCreate; most toolbar actions show it afterwards, but only when isLoaded
     * reports true.
     */
    InterstitialAd entryInterstitialAd;
    /**
     * Text colour the bubble input callback applies on each edit; public static and not assigned
     * in this class.
     */
    public static int mpickcol = Color.BLUE;
    /**
     * Index into font used by the bubble input callback; public static and not assigned in this
     * class.
     */
    public static int fontfam = 0;
    /**
     * Index of the chosen theme; reused to hold the position returned by the sticker and frame
     * pickers.
     */
    int position = 0;

    /**
     * seek is true while the opacity bar is hidden; the brightness button flips it and the text
     * button and save reset it.
     */
    boolean seek = true, tLay = true, over = true;

    private String mCurrentPhotoPath;
    /**
     * Set by save to the PNG just written, before Will_STech_Show_Image starts.
     */
    public static File resultingfile;
    RelativeLayout main_frm;
    LinearLayout seekLay;
    AssetManager assetManager;
    JSONArray contacts;
    String json;
    /**
     * bitmap holds the current frame image, which lThread also scans to place the photo.
     */
    Bitmap bitmap, bikeBitmap;
    SharedPreferences mypref;
    SharedPreferences.Editor edit;
    /**
     * c_view and cur_pos are written only by get_view.
     */
    public static View c_view;
    public static int cur_pos;
    private ImageView ivImg, ivFrm, iv_frames, iv_brightness, iv_gallery,
            ivSave, iv_text, iv_camera, iv_sticker, iv_ff;
    private SeekBar seekBike;

    EditText txtSticker;

    private Context mContext;
    /**
     * Added overlays in insertion order; each delete listener removes its view here and from
     * main_frm so the two stay in step.
     */
    private ArrayList<View> mViews;
    /**
     * Sticker in edit mode; may be null until the first sticker is added.
     */
    private Will_STech_StickerView mCurrentView;
    /**
     * Text bubble in edit mode; may be null until the first bubble is added.
     */
    private Will_STech_BubbleTextView mCurrentEditTextView;
    Will_STech_BubbleInputDialog mBubbleInputDialog;

    /**
     * Last colour picked in either colour grid; new bubbles and sticker recolouring both use it.
     */
    private int mPickedColor = Color.BLACK;
    /**
     * File names in the sticker asset folder, filled by loadAsset and indexed by the position the
     * sticker list returns.
     */
    private String stickerdata[];
    /**
     * Index into font for new bubbles; 0 selects the first listed font until a font list item is
     * clicked.
     */
    int fontFamily = 0;
    Bitmap bitmapSticker;
    public static int sposition;
    /**
     * File names under assets/fonts, listed in onCreate; it stays null if listing fails.
     */
    public static String font[];

    InputStream istr1 = null;
    /**
     * Request code for the gallery chooser; the camera uses REQUEST_CAMERA, stickers STICKER and
     * frames the literal 12.
     */
    private int PICK_IMAGE = 1;
    private int REQUEST_CAMERA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_image_editing);
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        main_frm = (RelativeLayout) findViewById(R.id.main_frm);
        // The theme index is read from Will_STech_ThemeGrid's static field, so that screen must
        // have set it first.
        position = Will_STech_ThemeGrid.position;

        mViews = new ArrayList<>();
        mContext = getApplicationContext();

        assetManager = getAssets();
        // On an IOException bitmap stays null and the frame view is shown empty.
        try {
            istr1 = assetManager.open(Will_STech_ThemeGrid.themeBitmap.get(position));
            bitmap = BitmapFactory.decodeStream(istr1);
            istr1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ivFrm = (ImageView) findViewById(R.id.iv_frm);
        ivFrm.setImageBitmap(bitmap);
        mypref = getSharedPreferences("MyPref", MODE_PRIVATE);
        edit = mypref.edit();
        try {
            // The buffer is sized from available() and filled with one read call, so the asset
            // stream must report its full length.
            InputStream is = assetManager.open("an_layout.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        ivImg = (ImageView) findViewById(R.id.iv_img);
        // Lets the user drag and scale the photo under the frame.
        ivImg.setOnTouchListener(new Will_STech_MultiTouchListener());
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        iv_gallery.setOnClickListener(this);
        iv_sticker = (ImageView) findViewById(R.id.iv_Sticker);
        iv_sticker.setOnClickListener(this);
        iv_brightness = (ImageView) findViewById(R.id.iv_brightness);
        iv_brightness.setOnClickListener(this);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        iv_text.setOnClickListener(this);
        iv_frames = (ImageView) findViewById(R.id.iv_frames);
        iv_frames.setOnClickListener(this);

        // Cleared first so a failed listing leaves null and not the list from a previous instance.
        font = null;
        try {
            font = getApplicationContext().getAssets().list("fonts");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        seekLay = (LinearLayout) findViewById(R.id.seekLay);
        seekBike = (SeekBar) findViewById(R.id.seekBike);
        seekBike.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Progress goes straight into ImageView.setAlpha(int), which takes 0–255; for example
            // 128 makes the photo about half transparent.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (ivImg != null) {
                    ivImg.setAlpha(progress);
                }
            }
        });
        mBubbleInputDialog = new Will_STech_BubbleInputDialog(this);
        // Each time a bubble's text is confirmed, its text, mpickcol and the typeface from
        // font[fontfam] are applied again.
        mBubbleInputDialog.setCompleteCallBack(new Will_STech_BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(View v, String text) {
                ((Will_STech_BubbleTextView) v).setText(text);
                ((Will_STech_BubbleTextView) v).setTextColor(mpickcol);
                Typeface custom_font = Typeface.createFromAsset(
                        getAssets(), "fonts/" + font[fontfam]);
                ((Will_STech_BubbleTextView) v).setTextTypeface(custom_font);
            }
        });
    }

    /**
     * Shows the colour grid in a dialog; a pick stores the colour in mPickedColor and previews it
     * on txtSticker. txtSticker is set only by popupDisplay, so this expects the text popup to
     * have been opened.
     */
    public void btn_color() {
        final GridView gv = (GridView) Will_STech_ColoPicker.getColorPicker(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(gv);

        final AlertDialog dialog = builder.create();

        dialog.show();

        // setLayout is called after show so the size holds; for example a 1080x1920 screen, a 63
        // px status bar and no padding give 1080x1807.
        dialog.getWindow().setLayout(getScreenSize().x, getScreenSize().y - getStatusBarHeight() - main_frm.getPaddingTop() - main_frm.getPaddingBottom() - 50);

        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mPickedColor = (Integer) parent.getItemAtPosition(position);
                txtSticker.setTextColor(mPickedColor);
                dialog.dismiss();
            }
        });

    }

    @SuppressLint("NewApi")
    private Point getScreenSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Looks up the platform dimen status_bar_height and returns 0 when the resource id is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * List dialog of the font files; a pick sets fontFamily, closes the dialog and previews the
     * typeface on txtSticker.
     */
    public void btn_font() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.will_stech_neev_list, null);
        alertDialog.setView(convertView);
        final AlertDialog dialog = alertDialog.create();
        final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        // getView only shrinks each row's text to size 15 and keeps the default row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, font) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                text1.setTextSize(15);

                return view;
            }
        };
        lv.setAdapter(adapter);
        dialog.show();
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                fontFamily = position;
                dialog.dismiss();
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + font[position]);
                txtSticker.setTypeface(custom_font);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.iv_camera:
                opencamera();
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
                break;
            case R.id.iv_gallery:
                openGallery();
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
                break;
            case R.id.iv_frames:
                intent = new Intent(this, Will_STech_PickThemeGrid.class);
                startActivityForResult(intent, 12);
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
                break;
            case R.id.iv_text:
                // A new popup is built on every click, which also points txtSticker at a fresh
                // EditText.
                PopupWindow popupwindow_obj = popupDisplay();
                popupwindow_obj.showAtLocation(iv_text, Gravity.CENTER, 20, 20);
                // Opening the text popup hides the opacity bar if it was showing.
                if (!seek) {
                    seekLay.setVisibility(View.INVISIBLE);
                    seek = true;
                }
                if (!over) {
                    over = true;
                }
                break;
            case R.id.iv_brightness:
                // Toggles the opacity bar and keeps seek in step with its visibility.
                if (seek) {
                    seekLay.setVisibility(View.VISIBLE);
                    seek = false;
                } else {
                    seekLay.setVisibility(View.INVISIBLE);
                    seek = true;
                }
                if (!over) {
                    over = true;
                }
                break;
            case R.id.iv_Sticker:
                intent = new Intent(this, Will_STech_StickerList.class);
                startActivityForResult(intent, STICKER);
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
                break;
            case R.id.ivSave:
                // save works on whatever main_frm shows at this moment.
                save();
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
                break;
        }
    }

    /**
     * Builds the text entry popup: an EditText, a font strip and buttons for colour, confirm and
     * close. It is half the screen wide and 20 px less in height; a 1080 px wide display gives
     * 540x520.
     */
    public PopupWindow popupDisplay() {


        final PopupWindow popupWindow = new PopupWindow(this);

        // inflate the popup layout

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.will_stech_popup, null);
        final ImageView popClose = (ImageView) view
                .findViewById(R.id.popClose);

        popClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final ImageView btntxtSticker = (ImageView) view
                .findViewById(R.id.btntxtSticker);

        // Stored in the field because btn_color, btn_font and addBubble all style or read this
        // EditText later.
        txtSticker = (EditText) view
                .findViewById(R.id.txtSticker);
        btntxtSticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and adds nothing; the popup closes in both cases.
                if (txtSticker.getText().toString().length() == 0) {
                    Toast.makeText(Will_STech_ImageEditing.this, "enter text", Toast.LENGTH_SHORT).show();

                } else {
                    addBubble(txtSticker.getText().toString());
                }
                popupWindow.dismiss();
            }
        });

        final ImageView popColor = (ImageView) view
                .findViewById(R.id.popColor);

        popColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_color();

            }
        });
        // Choosing a font here only sets fontFamily and previews it; the popup stays open.
        HorizontalListView hListView = (HorizontalListView) view.findViewById(R.id.hListView);
        Will_STech_FontAdapter adapter = new Will_STech_FontAdapter(font, this);
        hListView.setAdapter(adapter);
        hListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                fontFamily = position;

                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + font[position]);
                txtSticker.setTypeface(custom_font);

            }
        });

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Focusable so the EditText inside can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(screenWidth / 2);
        popupWindow.setHeight((screenWidth / 2) - 20);

        // Transparent background so only the popup layout's own drawing is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(view);

        return popupWindow;
    }

    public void fontFamily() {

    }

    /**
     * Takes both the sticker and the text bubble out of edit mode, removing their handles from
     * view.
     */
    public void mainTouch(View v) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

    }

    /**
     * Creates a text bubble on a transparent bitmap sized from the text's measured bounds and
     * styled with mPickedColor and font[fontFamily]. It adds the bubble to main_frm and mViews and
     * makes it the one in edit.
     */
    private void addBubble(String text) {
        final Will_STech_BubbleTextView bubbleTextView = new Will_STech_BubbleTextView(this, -1, 0L);
        TextView txt = new TextView(this);
        txt.setText(text);

        int heightdp = 0, widthdp = 0;
        Rect bounds = new Rect();
        // Bounds come from a plain TextView's default paint, not the chosen font, so they follow
        // the default text size.
        Paint textPaint = txt.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.height();
        int width = bounds.width();

        // Measured widths under 50 give a 100 px bitmap and anything wider gives width + 200; for
        // example 120 gives 320.
        if (width < 50) {
            widthdp = 100;
        } else if (width >= 50) {
            widthdp = width + 200;
        } else if (width >= 100) {
            widthdp = width + 250;
        } else if (width >= 150) {
            widthdp = width + 350;
        } else if (width >= 200) {
            widthdp = width + 400;
        } else if (width >= 250) {
            widthdp = width + 450;
        } else if (width >= 300) {
            widthdp = width + 600;
        }
        // Height gets 70 px of room; a text 30 px high gives a 100 px bitmap.
        heightdp = (70 + height);
        bubbleTextView.setText(text);


        bubbleTextView.setTextColor(mPickedColor);
        // The colour and typeface are also copied back onto the popup's EditText preview.
        txtSticker.setTextColor(mPickedColor);
        Bitmap image = Bitmap.createBitmap(widthdp, heightdp, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.TRANSPARENT);

        bubbleTextView.setImageBitmap(image);
        // Throws if font is null, since the index is taken without a check.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + font[fontFamily]);
        bubbleTextView.setTextTypeface(custom_font);
        txtSticker.setTypeface(custom_font);
        bubbleTextView.setOperationListener(new Will_STech_BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(bubbleTextView);
                main_frm.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(Will_STech_BubbleTextView bubbleTextView) {
                // Moves edit mode from the previous bubble to the tapped one.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(Will_STech_BubbleTextView bubbleTextView) {

                // Tapping a bubble reopens the input dialog on it; its callback then rewrites
                // text, colour and font.
                mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                mBubbleInputDialog.show();
            }

            @Override
            public void onTop(Will_STech_BubbleTextView bubbleTextView) {
                // The order in mViews follows the child order of main_frm, which decides drawing
                // order.
                int position = mViews.indexOf(bubbleTextView);
                if (position == mViews.size() - 1) {
                    return;
                }
                Will_STech_BubbleTextView bubbleTextViewTemp = (Will_STech_BubbleTextView) mViews.remove(position);

                mViews.add(mViews.size(), bubbleTextViewTemp);
                main_frm.bringChildToFront(bubbleTextViewTemp);
            }
        });
        // Each overlay is sized to fill main_frm.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        main_frm.addView(bubbleTextView, lp);

        mViews.add(bubbleTextView);

        // The new bubble becomes the one in edit, which also clears edit mode on the current
        // sticker.
        setCurrentEdit(bubbleTextView);
    }

    /**
     * Clears edit mode on both kinds of overlay, then marks the given bubble, so at most one item
     * shows handles after the call.
     */
    private void setCurrentEdit(Will_STech_BubbleTextView bubbleTextView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Clears edit mode and hides the opacity bar before capturing, so handles and the bar are not
     * in the image.
     */
    public void save() {
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        seekLay.setVisibility(View.INVISIBLE);
        seek = true;
        // The drawing cache gives a bitmap of main_frm with all its children as they are drawn.
        main_frm.setDrawingCacheEnabled(true);
        main_frm.buildDrawingCache();
        // Scaled to a fixed 800x480 whatever the layout's shape; a 1080x1500 layout is squeezed to
        // that size.
        Bitmap bitmap = Bitmap.createScaledBitmap(main_frm.getDrawingCache(), 800, 480, true);
        String folder = getResources().getString(R.string.app_name);
        try {
            // Images go in a folder named after the app_name string at the root of external
            // storage; mkdirs changes nothing if it exists.
            File rootFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + folder);
            rootFile.mkdirs();

            Random generator = new Random();
            int n = 10000;
            // Random name in 0..9999. On a clash with an earlier save the number is counted up to
            // the next free name, so no earlier image is replaced.
            n = generator.nextInt(n);
            String fname = "Image-" + n + ".png";
            resultingfile = new File(rootFile, fname);
            while (resultingfile.exists()) {
                resultingfile = new File(rootFile, "Image-" + (++n) + ".png");
            }
            try {
                FileOutputStream Fout = new FileOutputStream(resultingfile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, Fout);
                Fout.flush();
                Fout.close();
                // Show_Image starts only after the file is fully written; on a failure a toast says
                // so and nothing opens.
                Toast.makeText(getApplicationContext(), "The image is saved at :" + "SD/" + folder, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, Will_STech_Show_Image.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "The image could not be saved", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Any failure before the write, such as building the folder path, ends in the same
            // toast and no screen opens.
            Toast.makeText(getApplicationContext(), "The image could not be saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a chooser for any image type; the picked Uri comes back in onActivityResult under
     * PICK_IMAGE.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    Uri output;

    /**
     * The camera writes to a fixed MyPhoto.jpg at the external storage root, replacing it on each
     * capture. The Uri is kept in output because onActivityResult reads it from there and not from
     * the returned data.
     */
    private void opencamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), "MyPhoto.jpg");
        output = Uri.fromFile(file);
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results without data or a Uri are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            output = data.getData();
            SetImageView(output);

        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {

            SetImageView(output);
        } else if (requestCode == STICKER && resultCode == STICKER) {

            // The name list is rebuilt before indexing so stickerdata matches the current asset
            // folder.
            loadAsset();
            // The picked index is stored in position, the same field the theme index uses; a
            // missing extra gives 0.
            position = data.getIntExtra("position", 0);
            try {

                InputStream istr = getApplicationContext().getAssets().open(Will_STech_StickerList.assetFolder + "/" + stickerdata[position]);
                bitmapSticker = BitmapFactory.decodeStream(istr);
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the decode failed, bitmapSticker still holds the previous sticker's bitmap or
            // null.
            addStickerView(bitmapSticker);
        } else if (requestCode == 12 && resultCode == 12) {
            // Frames picked here come from Will_STech_PickThemeGrid's list, not the one used in
            // onCreate.
            position = data.getIntExtra("position", 0);
            assetManager = getAssets();
            try {
                istr1 = assetManager.open(Will_STech_PickThemeGrid.themeBitmap.get(position));
                bitmap = BitmapFactory.decodeStream(istr1);
                istr1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ivFrm.setImageBitmap(bitmap);
            if (ivImg != null) {
                // Placement runs again for the new frame only after a photo has been loaded.
                if (set) {
                    lThread();
                }
            }


        }
    }

    Dialog alertDialog;

    /**
     * Shows a spinner dialog that cannot be cancelled. After 1200 ms on the main thread it places
     * the photo from the frame's pixels and dismisses the dialog.
     */
    public void lThread() {
        alertDialog = new Dialog(Will_STech_ImageEditing.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.will_stech_custom_alert);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);

        // Spins from 0 to 350 degrees about the absolute point (20, 20) px, once per 1200 ms,
        // repeating without end.
        RotateAnimation anim = new RotateAnimation(0f, 350f, 20f, 20f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1200);

        ImageView imd_ld = (ImageView) alertDialog.findViewById(R.id.imd_ld);
        imd_ld.startAnimation(anim);
        alertDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    // Scans the frame column by column (x outer, y inner) and moves the photo to
                    // the first pixel that passes the test; a match at column 40, row 12 gives
                    // setX(40) and setY(12). The labelled break leaves both loops at once.
                    // Coordinates are in the bitmap's own pixels.
                    public void run() {
                        System.gc();
                        // move the photo to the first frame pixel whose value exceeds the threshold
                        exit:
                        for (int i = 0; i < bitmap.getWidth(); i++) {

                            for (int j = 0; j < bitmap.getHeight(); j++) {

                                if (bitmap.getPixel(i, j) > 24) {
                                    Log.e("xxxxx", i + "");
                                    Log.e("yyyyy", j + "");
                                    ivImg.setX(i);
                                    ivImg.setY(j);
                                    System.gc();
                                    alertDialog.dismiss();
                                    break exit;
                                }
                            }
                        }

                        System.gc();
                        alertDialog.dismiss();
                    }
                }, 1200);
    }

    /**
     * Stores a view and its id in the static fields.
     */
    public static void get_view(View view) {

        c_view = view;
        cur_pos = view.getId();
    }

    /**
     * Becomes true after the first photo is loaded and is not reset in this class.
     */
    boolean set = false;
    int STICKER = 10;

    /**
     * Glide loads the photo into ivImg asynchronously. A new touch listener replaces the old one,
     * set is marked and lThread places the photo after its delay.
     */
    void SetImageView(Uri uri) {

        Glide.with(this).load(uri).into(ivImg);
        ivImg.setOnTouchListener(new Will_STech_MultiTouchListener());
        set = true;
        lThread();

    }

    /**
     * Lists the sticker asset names; on failure stickerdata keeps its previous value.
     */
    public void loadAsset() {
        try {
            stickerdata = getApplicationContext().getAssets().list(Will_STech_StickerList.assetFolder);
        } catch (IOException e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Adds a sticker to main_frm and mViews and makes it the one in edit. Its listener handles
     * delete, edit, bring to front and recolouring.
     */
    private void addStickerView(Bitmap b) {
        // Kept final so the colour callback always passes the bitmap the sticker was created with.
        final Bitmap bit = b;

        final Will_STech_StickerView stickerView = new Will_STech_StickerView(this);
        stickerView.setImageBitmap(b);
        stickerView.setOperationListener(new Will_STech_StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {

                mViews.remove(stickerView);
                main_frm.removeView(stickerView);


            }

            @Override
            public void onEdit(Will_STech_StickerView stickerView) {
                // Moves edit mode from the current sticker to the tapped one.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);


            }

            @Override
            public void onTop(Will_STech_StickerView stickerView) {
                // Same reordering as bubbles: nothing happens when the sticker is already last,
                // otherwise it moves to the end of mViews and to the front of main_frm.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                Will_STech_StickerView stickerTemp = (Will_STech_StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
                main_frm.bringChildToFront(stickerTemp);
            }

            @Override
            public void onColorClick(final Will_STech_StickerView stickerView) {
                // Same colour grid and dialog sizing as btn_color, but the pick recolours this
                // sticker.
                final GridView gv = (GridView) Will_STech_ColoPicker.getColorPicker(Will_STech_ImageEditing.this);

                AlertDialog.Builder builder = new AlertDialog.Builder(Will_STech_ImageEditing.this);

                builder.setView(gv);

                final AlertDialog dialog = builder.create();

                dialog.show();

                dialog.getWindow().setLayout(getScreenSize().x, getScreenSize().y - getStatusBarHeight() - main_frm.getPaddingTop() - main_frm.getPaddingBottom() - 50);

                gv.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        mPickedColor = (Integer) parent.getItemAtPosition(position);
                        stickerView.changeImageColor(bit, mPickedColor);
                        dialog.dismiss();
                    }
                });
            }

        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main_frm.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    /**
     * Sticker counterpart of the bubble overload: clears both, then marks the given sticker.
     */
    private void setCurrentEdit(Will_STech_StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gotoMain();
    }

    public void gotoMain() {
        Intent intent = new Intent(getApplicationContext(), Will_STech_MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
