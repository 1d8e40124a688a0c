/*
 * Shows a just-taken photo whose path arrives in the imageUri extra and offers save, share and, on
 * back, deletion. Save only marks isSaved and shows a rate dialog, after which back simply closes.
 * Without a save, back asks to delete the file. Below Android 10 the file is deleted directly;
 * from Android 10 the request goes through MediaDeleteHelper and deleteLauncher, and
 * onDeleteResult receives the answer and closes the activity. A banner ad is added to the lin
 * layout only when AdFactory reports AdMob.
 */
package com.soltania.camera.selfiecamera.beautyface;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

import helpers.AdFactory;
import helpers.MediaDeleteHelper;

public class Main2Activity extends AppCompatActivity {
    /**
     * Set by the save button; decides whether back closes directly or asks to delete the photo.
     */
    public boolean isSaved=false;
    public String imagePath="";
    /**
     * Parsed from the imageUri extra; its path is the file that back may delete.
     */
    Uri imageUri;
    AdFactory adManager;

    ImageView previewImage;

    private final ActivityResultLauncher<IntentSenderRequest> deleteLauncher;

    public Main2Activity() {


        // registerForActivityResult must run before the activity reaches STARTED, and construction
        // comes first. The lambda forwards each result to onDeleteResult.
        deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> this.onDeleteResult(result));


    }


    private void onDeleteResult(ActivityResult result) {
        // RESULT_OK means the delete request launched through deleteLauncher was accepted. No
        // message is shown for any other result. Either way the activity then closes, as back
        // asked.
        if (result.getResultCode() == RESULT_OK) {
            Toast.makeText(Main2Activity.this, "deleted", Toast.LENGTH_SHORT).show();

        }
        finish();
    }

    public void showRateDialog() {
        // Create the object of
        // AlertDialog Builder class
        AlertDialog.Builder builder;

        // From API 21 the dialog uses the device default alert theme; earlier versions use the
        // activity's own theme.
        if (Build.VERSION.SDK_INT >= 21) {
            builder =
                    new AlertDialog.Builder(
                            this,
                            android.R.style.Theme_DeviceDefault_Dialog_Alert);
        } else {
            builder = new AlertDialog
                    .Builder(this);
        }
        builder.setTitle("Image Saved ! \uD83D\uDC4D ")
                .setMessage(
                        "you look so Beautiful. if you liked this app please rate us on Google play !")

                .setPositiveButton(
                        "Rate",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Opens the rateuslink string with ACTION_VIEW and lets the system
                                // pick the handling app; startActivity throws
                                // ActivityNotFoundException when no app can handle it.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getString(R.string.rateuslink)));
                                startActivity(browserIntent);
                            }
                        })

                .setNegativeButton(
                        "No thanks",
                        new DialogInterface
                                .OnClickListener() {

                            // An empty listener, so the button only dismisses the dialog.
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        })
                // Set the Icon for the Dialog
                .setIcon(android.R.drawable.ic_menu_agenda);
        // Create and show the dialog
        builder.show();

    }

    @Override
    public void onBackPressed() {

        // Before a save, back becomes a delete prompt; No dismisses it and leaves the activity
        // open.
        if (!isSaved) {
            // Create the object of
            // AlertDialog Builder class
            AlertDialog.Builder builder;

            if (Build.VERSION.SDK_INT >= 21) {
                builder =
                        new AlertDialog.Builder(
                                this,
                                android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog
                        .Builder(this);
            }
            builder.setTitle("Delete entry")
                    .setMessage(
                            "Are you sure you want to delete this entry?")

                    .setPositiveButton(
                            android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Below Android 10 the file is deleted directly, then
                                    // rescanned so the media index drops it. From Android 10 on,
                                    // deletion goes through MediaDeleteHelper with deleteLauncher.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        // getPath gives the filesystem path of a file URI. The
                                        // scan reports that path to the media index so it drops
                                        // the entry, with no completion callback.
                                        File f = new File(imageUri.getPath());
                                        f.delete();
                                        MediaScannerConnection.scanFile(Main2Activity.this,
                                                new String[]{f.getAbsolutePath()}, null, null);
                                    } else if (MediaDeleteHelper.getInstance().with(getApplicationContext()).delete(deleteLauncher, imageUri)) {
                                        // A delete request was launched: onDeleteResult closes the
                                        // activity once the user has answered it.
                                        return;
                                    }
                                    // Reached after a direct delete, or when MediaDeleteHelper
                                    // reports that no request was launched.
                                    finish();

                                }
                            })

                    .setNegativeButton(
                            android.R.string.no,
                            new DialogInterface
                                    .OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            })
                    // Set the Icon for the Dialog
                    .setIcon(android.R.drawable.ic_dialog_alert);
            // Create and show the dialog
            builder.show();

        } else {
            // After a save the photo is kept and back just closes.
            this.finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // A one-element array lets the anonymous listener assign the banner, since captured locals
        // must be effectively final.
        AdView[] adView = new AdView[1];


        // Starts the Mobile Ads SDK before any banner is requested.
        MobileAds.initialize(this);

        // AdFactory reports the ad network set up for this package name through onAdsReady. Only
        // the AdMob branch shows anything, a banner appended to lin; the other networks are only
        // logged.
        new AdFactory(this, new AdFactory.OnAdsReadyListener() {
            @Override
            public void onAdsReady(AdFactory factory) {

                if (factory.isAdmob()) {
                    Log.i("adstype", "admob");
                    Log.i("adstype", " inter " + factory.getInterstitialId());
                    Log.i("adstype", " banner " + factory.getBannerId());
                    Log.i("adstype", " native" + factory.getNativeId());
                    adManager = factory;
                    adView[0] = new AdView(Main2Activity.this);
                    String BANNER_AD_UNIT_ID = adManager.getBannerId();
                    adView[0].setAdUnitId(BANNER_AD_UNIT_ID);
                    adView[0].setAdSize(AdSize.BANNER);
                    adView[0].loadAd(new AdRequest.Builder().build());
                    LinearLayout lin = findViewById(R.id.lin);
                    lin.addView(adView[0]);


                } else if (factory.isFacebook()) {
                    Log.i("adstype", " fb network ");


                } else if (factory.isNaniAds()) {
                    Log.i("adstype", "naniads");

                }
            }
        }, getPackageName());


        previewImage = findViewById(R.id.imageView);
        previewImage.setVisibility(View.INVISIBLE);
        // getExtras is null if the activity was started without extras, and this line then throws,
        // ending onCreate.
        imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
        imagePath = imageUri.getPath();
        Log.e("Uri", "onCreate: " + imageUri.getPath());
        File imgFile = new File(imageUri.getPath());
        ImageButton saveButton = (FloatingActionButton) findViewById(R.id.floatingActionButton2);
        ImageButton share = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        ImageView iv = findViewById(R.id.rate);
        // The visible preview is the rate image view, loaded straight from the URI, while
        // previewImage stays invisible.
        iv.setImageURI(imageUri);

        imgFile.exists();


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No file is written here. Saving means keeping the photo that imageUri already
                // names, by setting isSaved so back skips the delete prompt.
                Toast.makeText(Main2Activity.this,
                        R.string.save_successful, Toast.LENGTH_SHORT)
                        .show();
                isSaved = true;
                showRateDialog();

            }
        });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File shareFile = new File(imagePath);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");

                    Uri photoURI;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoURI = FileProvider.getUriForFile(Main2Activity.this,

                                "com.soltania.camera.selfiecamera.beautyface".concat(".provider"), shareFile);
                    } else {
                        photoURI = Uri.fromFile(shareFile);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(share, "Share Image"));


                }
            });


    }
}
