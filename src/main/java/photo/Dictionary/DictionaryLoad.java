/*
 * Lists dictionaries and downloads missing ones into the folder AdFlags.storagePath/dictionaries.
 * onCreate shows the files already in that folder as available rows, then calls
 * loadOnlineDictionaries, which posts the package name to a server and splits its reply into
 * names. Names without a matching local file are appended as rows still to fetch. A row tap or
 * downloadDictionary runs an AsyncTask that writes <word>.txt into the folder behind a progress
 * dialog. On success it marks the row at that position available. The dictionaries list is shared
 * by the adapter, the server callback and both download tasks.
 */
package photo.Dictionary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.ad_class.ADMOB_Banner;
import com.manager.ad_class.AdManager;

import cz.msebera.android.httpclient.Header;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

import app.adapter.DictionaryAdapter;
import app.adapter.DictionaryEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.loader.DictionaryLoadListener;

import photo.online.OnlineDictionary;
import photo.progress.CircleProgress;

public class DictionaryLoad extends AppCompatActivity implements DictionaryLoadListener, AdapterView.OnItemClickListener {

    /**
     * Set to the most recently created screen in onCreate.
     */
    public static DictionaryLoad instance = null;
    ListView listView;
    DictionaryAdapter adapter;
    public RelativeLayout loadingLayout;

    /**
     * Raw file names in the folder at onCreate, still ending in .txt. onFileNamesLoaded compares
     * server names against these.
     */
    String[] dictionaryNames;
    /**
     * Names from the last server reply, with ".txt" and spaces removed.
     */
    String[] onlineNames;
    DictionaryLoadListener callback;
    /**
     * Backs the adapter. Local rows come first, then server rows. A row's index here is the
     * position each download task marks available.
     */
    ArrayList<DictionaryEntry> dictionaries = new ArrayList<>();
    FrameLayout bannerLayout;
    ADMOB_Banner banner;
    /**
     * Network state captured at the start of loadOnlineDictionaries. The success handler reads it
     * again.
     */
    boolean connected;

    /**
     * Returns false when there is no active network at all. Otherwise it returns whatever that
     * network reports at the moment of the call.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void showToast(String msg) {
        // Appending "" turns a null message into the text "null".
        Toast.makeText(getApplicationContext(), msg + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
     * separator stops a sibling such as dictionariesX from matching. Example: base /s/dictionaries
     * becomes "/s/dictionaries/", and a target of /s/dictionaries/../a.txt resolves to /s/a.txt,
     * giving false. The base folder itself also gives false.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public void onConnectionChecked(boolean connected) {
        // Ignores its argument and always shows the same prompt.
        Toast.makeText(this, "Connect Internet to get more dictionaries Online",
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onFileNamesLoaded(String[] names) {
        // Local names keep their .txt suffix, so the suffix is added back to each server name
        // before comparing. Example: a reply of "en.txt, fr.txt" and a local en.txt add only a
        // "fr" row. The check is only against local files, so a name repeated in the reply adds
        // one row per occurrence.
        List<String> list = new ArrayList<>(Arrays.asList(dictionaryNames));
        for (String n : names) {
            if (!list.contains(n + ".txt")) {
                dictionaries.add(new DictionaryEntry(n, false));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotosLoaded(ArrayList<OnlineDictionary> dicLists) {

    }

    /**
     * Makes the request only when a network connection is present. Without one, the screen asks
     * for a connection and hides the loading view.
     */
    public void loadOnlineDictionaries() {
        callback = this;
        connected = isNetworkConnected();
        // The loading view is shown before the network check. It is hidden again on success, on
        // failure and when there is no network.
        loadingLayout.setVisibility(View.VISIBLE);
        if (connected) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", getPackageName() + "");
            String url = getResources().getString(R.string.app_main_frame) + "/Alex/Workstation/KeyboardDictionary.php";
            client.post("https://" + url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // The reply is decoded with the platform default charset and split on commas.
                    // An empty reply yields one empty name, which becomes a row with an empty
                    // word.
                    onlineNames = new String(response).split(",");
                    for (int i = 0; i < onlineNames.length; i++) {
                        // Both replacements act anywhere in the name, not only at its end. For
                        // example, "my dict.txt" becomes "mydict".
                        onlineNames[i] = onlineNames[i].replace(".txt", "").replace(" ", "");
                    }
                    // This reads false only if a later call of loadOnlineDictionaries found no
                    // network before this reply arrived.
                    if (connected) {
                        callback.onFileNamesLoaded(onlineNames);

                    } else {
                        callback.onConnectionChecked(connected);
                    }
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // On failure the list keeps just the local rows, and no message is shown.
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        } else {
            callback.onConnectionChecked(connected);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The view argument is not used. The position must be the entry's index in dictionaries,
     * because onPostExecute marks that index available rather than the entry object passed in.
     */
    public void downloadDictionary(final DictionaryEntry entry, View v,
                                   int position) {
        if (!entry.available) {
            AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
                // This field hides the method's position parameter. It is filled from params[0],
                // which is the position given to execute.
                int position = 0;
                InputStream inputStream;
                URLConnection connection;
                OutputStream outputStream;
                Dialog progressDialog;
                CircleProgress progressBar;
                File outputFile;

                @Override
                protected Boolean doInBackground(Integer... params) {
                    position = params[0];
                    try {
                        // The download URL is a fixed host plus the word and ".txt". The file path
                        // below uses the same word.
                        String path = "https://dictionaries.example/Alex/Workstation/dictionary/"
                                + entry.word + ".txt";

                        String filePath = AdFlags.storagePath + "/dictionaries/"
                                + entry.word + ".txt";
                        // A word such as "../x" would place the file outside the folder. Such a
                        // word returns false before any network or file access, so onPostExecute
                        // only closes the dialog.
                        if (!isInsideFolder(new File(AdFlags.storagePath + "/dictionaries"), new File(filePath))) {
                            return false;
                        }
                        URL url = new URL(path);
                        // This first connection is used only for the content length. The bytes are
                        // read through a separate url.openStream() request.
                        connection = url.openConnection();
                        connection.connect();
                        // This is -1 when the length is unknown; progress is then not shown.
                        int totalSize = connection.getContentLength();
                        inputStream = new BufferedInputStream(url.openStream());

                        // Output stream to write file
                        File file = new File(filePath);
                        // The dictionaries folder is created if needed, and the downloaded file is
                        // written in it as <word>.txt.
                        if (!file.getParentFile().exists()) {
                            // Creates the folder and any missing parents, which onCreate normally
                            // has already made.
                            file.getParentFile().mkdirs();
                        }
                        outputFile = file;
                        outputStream = new FileOutputStream(outputFile);
                        // The file is copied in chunks of up to 1024 bytes, and each chunk is
                        // written before the next read.
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count = 0;
                        while ((count = inputStream.read(data)) != -1) {
                            total += count;
                            // The product is computed in long, so large files do not overflow.
                            // Example: totalSize 2048 after the first 1024 bytes gives 102400 /
                            // 2048 = 50 percent.
                            if (totalSize > 0)
                                publishProgress((int) ((total * 100) / totalSize));
                            // writing data to file
                            outputStream.write(data, 0, count);
                        }
                        // flushing output
                        outputStream.flush();
                        // closing streams
                        outputStream.close();
                        inputStream.close();
                        // The finally block closes both streams a second time. That has no effect
                        // on streams that are already closed.
                        return true;
                    } catch (MalformedURLException e) {
                        // MalformedURLException is raised before any file is opened, so there is
                        // nothing to delete here. Execution then falls through to return false.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A broken download leaves no partial file to be listed as available.
                        if (outputFile != null)
                            outputFile.delete();
                    } finally {
                        try {
                            if (outputStream != null)
                                outputStream.close();
                            if (inputStream != null)
                                inputStream.close();
                        } catch (IOException ioe) {
                            // A return inside finally replaces the try block's result. A close
                            // that throws here therefore turns an earlier true into false.
                            return false;
                        }
                    }

                    // Reached after either exception was caught and logged.
                    return false;
                }

                @Override
                protected void onPreExecute() {
                    // The full-screen, non-cancelable dialog blocks the screen until onPostExecute
                    // dismisses it.
                    progressDialog = new Dialog(DictionaryLoad.this,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    progressDialog.setCancelable(false);
                    View v = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);
                    progressBar = v.findViewById(R.id.circle_progress);
                    progressDialog.setContentView(v);
                    progressDialog.show();
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    // Receives the 0–100 percentages published from doInBackground.
                    progressBar.setProgress(values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    progressDialog.dismiss();
                    if (result) {
                        // Marks the row by index. Its flag tells the next tap that the dictionary
                        // is already present.
                        dictionaries.get(position).available = true;
                        adapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(result);
                }
            };
            // execute() runs tasks one after another on the default executor. THREAD_POOL_EXECUTOR
            // lets several downloads run at the same time.
            if (!AdFlags.useAsyncApply) {
                task.execute(position);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
            }
        } else {
            showToast(entry.word + " Dictionary was already downloaded");
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates. The header button routes its clicks here as well.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_load_dictionary_green);

        instance = this;
        new AdManager();

        banner = new ADMOB_Banner(getApplicationContext(), this);
        banner.Find_BANNER_ID();
        bannerLayout = findViewById(R.id.Bottom_Banner);
        // A banner id equal to "ABC" hides the banner area instead of setting up an ad.
        if (!banner.getADMOB_BANNER_ID().equals("ABC")) {
            banner.ADMOB_Banner_Setup(this, bannerLayout, banner.getADMOB_BANNER_ID());
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        loadingLayout = findViewById(R.id.rl_load);
        // Stays hidden until loadOnlineDictionaries shows it.
        loadingLayout.setVisibility(View.GONE);
        listView = findViewById(R.id.listView1);
        Typeface face = Typeface.createFromAsset(getAssets(), "book.otf");
        ((TextView) findViewById(R.id.textHeader)).setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "heavy.otf");
        ((TextView) findViewById(R.id.textView1)).setTypeface(face);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The folder is made on a first launch, as list() returns null for a missing one. Every
        // file found is shown as already available.
        new File(AdFlags.storagePath + "/dictionaries").mkdirs();
        // The order of names from list() is not defined, so the order of local rows can vary.
        dictionaryNames = new File(AdFlags.storagePath + "/dictionaries").list();
        for (String name : dictionaryNames) {
            dictionaries.add(new DictionaryEntry(name.replace(".txt", ""), true));
        }
        // The adapter holds the same list object, so later additions appear after
        // notifyDataSetChanged.
        adapter = new DictionaryAdapter(this, dictionaries);
        listView.setAdapter(adapter);
        // Called last because it uses loadingLayout, adapter and dictionaryNames, all of which are
        // set above.
        loadOnlineDictionaries();
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
        // The entry comes from the parent adapter. The position is also the index that
        // onPostExecute marks.
        final DictionaryEntry entry = (DictionaryEntry) parent
                .getItemAtPosition(position);
        if (!entry.available) {
            // Runs the same steps as the task in downloadDictionary, so a change to one must be
            // copied to the other.
            AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
                int position = 0;
                InputStream inputStream;
                URLConnection connection;
                OutputStream outputStream;
                Dialog progressDialog;
                CircleProgress progressBar;
                File outputFile;

                @Override
                protected Boolean doInBackground(Integer... params) {
                    position = params[0];
                    try {
                        String path = "https://dictionaries.example/Alex/Workstation/dictionary/"
                                + entry.word + ".txt";

                        String filePath = AdFlags.storagePath + "/dictionaries/"
                                + entry.word + ".txt";
                        // Stops a word that escapes the dictionaries folder before any network
                        // access.
                        if (!isInsideFolder(new File(AdFlags.storagePath + "/dictionaries"), new File(filePath))) {
                            return false;
                        }
                        URL url = new URL(path);
                        // Used only for getContentLength. The bytes themselves come from
                        // url.openStream().
                        connection = url.openConnection();
                        connection.connect();
                        int totalSize = connection.getContentLength();
                        inputStream = new BufferedInputStream(url.openStream());

                        // Output stream to write file
                        File file = new File(filePath);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        outputFile = file;
                        outputStream = new FileOutputStream(outputFile);
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count = 0;
                        while ((count = inputStream.read(data)) != -1) {
                            total += count;
                            // Same percentage as in downloadDictionary, only when the size is known.
                            if (totalSize > 0)
                                publishProgress((int) ((total * 100) / totalSize));
                            // writing data to file
                            outputStream.write(data, 0, count);
                        }
                        // flushing output
                        outputStream.flush();
                        // closing streams
                        outputStream.close();
                        inputStream.close();
                        return true;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A broken download leaves no partial file to be listed as available.
                        if (outputFile != null)
                            outputFile.delete();
                    } finally {
                        try {
                            if (outputStream != null)
                                outputStream.close();
                            if (inputStream != null)
                                inputStream.close();
                        } catch (IOException ioe) {
                            // As above, a failing close here turns a true result into false.
                            return false;
                        }
                    }

                    return false;
                }

                @Override
                protected void onPreExecute() {
                    progressDialog = new Dialog(DictionaryLoad.this,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    progressDialog.setCancelable(false);
                    View v = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);
                    progressBar = v.findViewById(R.id.circle_progress);
                    progressDialog.setContentView(v);
                    progressDialog.show();
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    progressBar.setProgress(values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    progressDialog.dismiss();
                    if (result) {
                        // Sets the flag at the tapped position, the same index the click reported.
                        dictionaries.get(position).available = true;
                        adapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(result);
                }
            };
            if (!AdFlags.useAsyncApply) {
                task.execute(position);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
            }
        } else {
            showToast(entry.word + " Dictionary was already downloaded");
        }
    }

    @Override
    protected void onRestart() {
        // Both lifecycle overrides only call through to the superclass.
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
