/*
 * Lists keyboard dictionaries and downloads missing ones into the app's dictionaries folder.
 * onCreate first fills dictionaryItems with the files already in that folder, marked available,
 * then starts DictionaryLoadTask. Its onFileNamesLoaded callback appends the remote names that
 * have no matching local file, marked not available. Tapping an unavailable entry runs an
 * AsyncTask that streams the text file over HTTP into the folder behind a blocking progress
 * dialog, and on success flips that entry to available. dictionaryItems is the list the adapter
 * was built on, so each step that changes it then notifies the adapter.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.ad_class.ADMOB_Banner;
import com.manager.ad_class.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.DictionaryAdapter;
import app.adapter.DictionaryEntry;
import app.loader.DictionaryLoadListener;
import app.loader.DictionaryLoadTask;
import photo.online.OnlineDictionary;
import photo.progress.CircleProgress;

public class PhotoDictionaryLoadActivity  extends Activity implements DictionaryLoadListener, AdapterView.OnItemClickListener {

    /**
     * Static, so it can be read without an instance; it holds the view found by whichever instance
     * ran onCreate last.
     */
    public static RelativeLayout loadLayout;

    /**
     * Raw folder names including the ".txt" suffix, captured once in onCreate and compared later
     * by onFileNamesLoaded.
     */
    String[] dictionaryFiles;

    DictionaryAdapter dictionaryAdapter;
    /**
     * Local entries come first, then remote-only entries in the order the loader reports them; the
     * download task indexes into this list by tapped position.
     */
    ArrayList<DictionaryEntry> dictionaryItems = new ArrayList<DictionaryEntry>();
    ListView dictionaryList;

    FrameLayout bannerLayout;
    ADMOB_Banner banner;

    private void showToast (String text){
        Toast.makeText(getApplicationContext(), ""+text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionChecked(boolean connected) {
        Toast.makeText(PhotoDictionaryLoadActivity.this, "Connect Internet to get more dictionaries Online", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFileNamesLoaded(String[] result) {
        // Example: the folder holds "english.txt" and result is {"english", "french"};
        // "english.txt" is found and skipped, "french" is appended as not available. The match is
        // an exact, case-sensitive string comparison.
        ArrayList<String> downloads = new ArrayList<String>(Arrays.asList(dictionaryFiles));
        for(String file : result) {
            if(!downloads.contains(file + ".txt")){
                dictionaryItems.add(new DictionaryEntry(file, false));
            }
        }

        dictionaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotosLoaded(ArrayList<OnlineDictionary> photoTags) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_load_dictionary_green);

        new AdManager();

        banner = new ADMOB_Banner(getApplicationContext(), this);
        banner.Find_BANNER_ID();

        bannerLayout = findViewById(R.id.Bottom_Banner);
        // When the looked-up banner id is the literal "ABC", the banner area is hidden instead of
        // set up.
        if(!banner.getADMOB_BANNER_ID().equals("ABC"))
            banner.ADMOB_Banner_Setup(PhotoDictionaryLoadActivity.this, bannerLayout, banner.getADMOB_BANNER_ID());
        else
            bannerLayout.setVisibility(View.GONE);

        loadLayout = findViewById(R.id.rl_load);

        Typeface header_font = Typeface.createFromAsset(getAssets(), "book.otf");
        TextView header_lbl = findViewById(R.id.textHeader);
        header_lbl.setTypeface(header_font);

        Typeface text_font = Typeface.createFromAsset(getAssets(), "heavy.otf");
        TextView text_lbl = findViewById(R.id.textView1);
        text_lbl.setTypeface(text_font);

        findViewById(R.id.button1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });

        dictionaryList = findViewById(R.id.listView1);
        // made on a first launch: list() returns null for a missing folder, and the download writes in it
        new File(AdFlags.storagePath+"/dictionaries").mkdirs();
        dictionaryFiles = new File(AdFlags.storagePath+"/dictionaries").list();
        // Example: "english.txt" becomes "english", listed as available; replace strips every
        // ".txt" occurrence, not just a trailing one.
        for(String file : dictionaryFiles) {
            String name = file.replace(".txt", "");
            dictionaryItems.add(new DictionaryEntry(name, true));
        }

        // Built on the same list object, so later additions and flag changes show up after
        // notifyDataSetChanged.
        dictionaryAdapter = new DictionaryAdapter(this, dictionaryItems);
        dictionaryList.setAdapter(dictionaryAdapter);

        // The flag picks the parallel thread pool; plain execute() queues the task on AsyncTask's
        // default serial executor behind other tasks.
        if(AdFlags.useAsyncApply){
            new DictionaryLoadTask(this, PhotoDictionaryLoadActivity.this.getPackageName(), "dictionary").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new DictionaryLoadTask(this, PhotoDictionaryLoadActivity.this.getPackageName(), "dictionary").execute();
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // The position is also handed to the task as the index used to mark the entry available
        // afterwards.
        DictionaryEntry entry = (DictionaryEntry) arg0.getItemAtPosition(position);
        if(!entry.available) {
            AsyncTask<Integer, Integer, Boolean> downloadTask = new AsyncTask<Integer, Integer, Boolean>() {

                // Filled from the first execute argument, which is the tapped list position.
                int dictionaryIndex = 0;
                Dialog dialog;
                CircleProgress progressView;
                @Override
                protected Boolean doInBackground(Integer... arg0) {
                    dictionaryIndex = arg0[0];
                    InputStream input = null;
                    FileOutputStream output = null;
                    HttpURLConnection connection = null;
                    File dictionaryFile = null;
                    try {
                        File dictionaryDir = new File(AdFlags.storagePath+"/dictionaries");
                        dictionaryFile = new File(dictionaryDir, entry.word + ".txt");
                        // Rejects a word that resolves outside the folder, such as "../x", before
                        // any network request, and the task then reports failure.
                        if (!dictionaryFile.getCanonicalPath().startsWith(dictionaryDir.getCanonicalPath() + File.separator))
                            return false;

                        URL url = new URL("http://apps.dictionary-host.example/admin/apps/"+PhotoDictionaryLoadActivity.this.getPackageName()
                                + "/dictionary/"+ entry.word + ".txt");
                        connection = (HttpURLConnection) url.openConnection();
                        // Asks for the body uncompressed so the reported content length matches
                        // the bytes actually read for the percentage.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        connection.connect();

                        // expect HTTP 200 OK, so we don't mistakenly save error report
                        // instead of the file
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                            return false;

                        // this will be useful to display download percentage
                        // might be -1: server did not report the length
                        int fileLength = connection.getContentLength();

                        // download the file
                        input = connection.getInputStream();
                        // Opened without append, so an existing file with this name is
                        // overwritten.
                        output = new FileOutputStream(dictionaryFile, false);

                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        // Example: with fileLength 10000, the first 4096-byte read publishes
                        // 4096*100/10000 = 40; total is a long so total*100 cannot overflow on
                        // large files.
                        while ((count = input.read(data)) != -1) {
                            // stop if the task was cancelled
                            if (isCancelled()) {
                                Log.i("DownloadTask","Cancelled");
                                input.close();
                                // Returning from inside try still runs the finally block, which
                                // closes the output stream and disconnects.
                                return false;
                            }
                            total += count;
                            // publishing the progress....
                            if (fileLength > 0) // only if total length is known
                                publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // a broken download leaves no partial file to be listed as available
                        if (output != null)
                            dictionaryFile.delete();
                        return false;
                    }  finally {
                        try {
                            if (output != null)
                                output.close();
                            if (input != null)
                                input.close();
                        } catch (IOException ignored) {
                            // A return in finally replaces whatever the try or catch returned, so
                            // a failed close reports failure and also skips the disconnect below.
                            return false;
                        }
                        if (connection != null)
                            connection.disconnect();
                    }
                    return true;
                }

                @Override
                protected void onPostExecute (Boolean result){
                    // Runs on the UI thread for both outcomes; the dialog was created in
                    // onPreExecute, which always runs before this.
                    dialog.dismiss();
                    if(result){
                        // Indexes dictionaryItems by the tapped position, which lines up because
                        // the adapter serves that same list.
                        dictionaryItems.get(dictionaryIndex).available = true;
                        dictionaryAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(result);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    progressView.setProgress(values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPreExecute() {
                    // A full-screen, non-cancelable dialog keeps further taps off the list until
                    // onPostExecute dismisses it.
                    dialog = new Dialog(PhotoDictionaryLoadActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setCancelable(false);
                    View dialogLayoutView = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);
                    progressView = dialogLayoutView.findViewById(R.id.circle_progress);
                    dialog.setContentView(dialogLayoutView);
                    dialog.show();
                    super.onPreExecute();
                }
            };
            if(AdFlags.useAsyncApply) {
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
            } else {
                downloadTask.execute(position);
            }
        } else {
            showToast(entry.word + " Dictionary was already downloaded");
        }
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
