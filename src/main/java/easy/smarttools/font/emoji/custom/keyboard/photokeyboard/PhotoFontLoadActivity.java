/*
 * Shows a grid of font style names and handles leaving the screen. onCreate sets up a bottom
 * banner ad, reads the "fontflg" extra, fills fontNames with a fixed list and hands it to
 * FontStyleAdapter. Back, whether from the hardware key or the on-screen button, returns RESULT_OK
 * and, when the screen was opened with "fontflg" true, also starts the home activity.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;

import com.manager.AnimeStartHomeActivity;
import com.manager.ad_class.ADMOB_Banner;
import com.manager.ad_class.AdManager;

import java.util.ArrayList;

import app.adapter.FontStyleAdapter;

public class PhotoFontLoadActivity extends Activity{

    ImageButton backButton;

    GridView fontGrid;
    /**
     * Stays null until loadFontNames runs in onCreate, which must happen before the adapter is
     * built.
     */
    ArrayList<String> fontNames=null;
    FrameLayout bannerLayout;
    ADMOB_Banner banner;
    /**
     * Copied from the "fontflg" extra; when true, leaving this screen also launches
     * AnimeStartHomeActivity.
     */
    boolean fromSettings=false;

    private void loadFontNames(){

        // A fresh list each call, with 33 names; the insertion order is the grid order, with
        // "Default" first.
        fontNames = new ArrayList<String>();
        fontNames.add("Default");
        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Pica Fell Font");
        fontNames.add("fresco Font");
        fontNames.add("Baar Antropos Font");
        fontNames.add("Mordred Font");
        fontNames.add("Black Tea Font");
        fontNames.add("A Year Rain Font");
        fontNames.add("Type Writter Font");
        fontNames.add("Abric Flue Font");
        fontNames.add("Cursor Font");
        fontNames.add("DEC-Terminal Font");
        fontNames.add("Caligula Font");
        fontNames.add("Link Low Font");
        fontNames.add("Over Free Font");
        fontNames.add("Script Font");
        fontNames.add("Nudely Font");
        fontNames.add("Pillow Font");
        fontNames.add("Renault New Font");
        fontNames.add("Saginaw Font");
        fontNames.add("Monitor Font");
        fontNames.add("Gotohellvetica Font");
        fontNames.add("Appendix Font");
        fontNames.add("Sonica Sent Font");
        fontNames.add("Slot Cut Font");
        fontNames.add("CSI Cream Font");
        fontNames.add("Stepsalt Font");
        fontNames.add("light sallow Font");
        fontNames.add("Asa Regular Font");
        fontNames.add("Solid Font");

    }

    @Override
    public void onBackPressed() {
        // The home activity is started before this one finishes, so it opens in addition to
        // returning to the caller.
        if(fromSettings){
            Intent it=new Intent(getApplicationContext(),AnimeStartHomeActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
        // Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_font_green);

        new AdManager();

        banner = new ADMOB_Banner(getApplicationContext(), this);
        banner.Find_BANNER_ID();

        bannerLayout = findViewById(R.id.Bottom_Banner);
        // When the looked-up banner id is the literal "ABC", the banner area is hidden instead of
        // set up.
        if(!banner.getADMOB_BANNER_ID().equals("ABC"))
            banner.ADMOB_Banner_Setup(PhotoFontLoadActivity.this, bannerLayout, banner.getADMOB_BANNER_ID());
        else
            bannerLayout.setVisibility(View.GONE);

        Bundle bundle=getIntent().getExtras();
        // The launching intent must carry extras; a missing "fontflg" key reads as false.
        fromSettings = bundle.getBoolean("fontflg");

        fontGrid=findViewById(R.id.fontlist);
        loadFontNames();

        backButton = findViewById(R.id.BackButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // Receives the already filled fontNames list, which is why loadFontNames is called first.
        FontStyleAdapter fontAdapter=new FontStyleAdapter(getApplicationContext(),fontNames);
        fontGrid.setAdapter(fontAdapter);

    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
