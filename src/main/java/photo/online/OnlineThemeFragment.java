/*
 * Shows a two-column grid of downloadable keyboard themes and installs the one the user taps.
 * onCreateView sets up the grid and preferences, then fetchThemes posts a request whose JSON reply
 * parseThemes turns into OnlineDictionary items, leaving out themes whose folder already exists on
 * disk. A tap stores the chosen folder, position and zip path in fields, then DownloadThemeTask
 * saves the archive and calls startExtraction. ExtractZipTask unpacks it, records the theme name
 * in shared preferences and drops the item from the grid. These steps share zipPath, themeDir,
 * selectedIndex, selectedThemeName and progressDialog, so onCreateView must run before any
 * download finishes.
 */
package photo.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.AdManager;
import com.manager.ad_preferences.AllPreferenceKeys;

import cz.msebera.android.httpclient.Header;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.ConnectivityChecker;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.KittyStickers;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnlineThemeFragment extends Fragment {
    public ADMOB_Manager admobManager;
    public AdManager adManager;
    ThemeAdapter adapter;
    OnlineDictionary currentTheme;
    /**
     * Grid position of the theme being downloaded; -1 means none is selected, and it is reset to
     * -1 after each successful install.
     */
    int selectedIndex = -1;
    String selectedThemeName = "";
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    View rootView;
    RecyclerView recyclerView;
    String themeDir = AdFlags.themesPath;
    ArrayList<OnlineDictionary> themes;
    /**
     * Starts as the themes directory; each tap resets it to that directory and appends the chosen
     * theme's folder value to name the downloaded archive file.
     */
    String zipPath = this.themeDir;
    /**
     * Shared by both tasks: the download creates a horizontal progress dialog, and startExtraction
     * replaces it with a spinner that ExtractZipTask dismisses.
     */
    private ProgressDialog progressDialog;

    /**
     * Copies the archive at url into the file at zipPath while updating the progress dialog, then
     * starts extraction or deletes the partial file.
     */
    class DownloadThemeTask extends AsyncTask<String, String, String> {
        /**
         * Carries the outcome to onPostExecute as "true" or "false", because doInBackground always
         * returns null.
         */
        String result = "";
        String url;

        public DownloadThemeTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL themeUrl = new URL(this.url);
                URLConnection connection = themeUrl.openConnection();
                connection.connect();
                // The reported size is the divisor for the percentage sent to the progress dialog.
                int contentLength = connection.getContentLength();
                // openStream opens its own connection to the same URL, and the bytes are read from
                // that one.
                InputStream inputStream = new BufferedInputStream(themeUrl.openStream());
                OutputStream outputStream = new FileOutputStream(zipPath);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        total += read;
                        // Percent done is total * 100 / contentLength, truncated; for example 512
                        // bytes read of 2048 gives 25.
                        publishProgress(new String[]{"" + ((int) ((total * 100) / contentLength))});
                        outputStream.write(buffer, 0, read);
                        // Each chunk triggers a connectivity check; when it fails, the dialog is
                        // closed and the partial file is removed.
                        if (!ConnectivityChecker.getInstance(PhotoListThemeActivity.instance).checkConnectivity(PhotoListThemeActivity.instance)) {
                            progressDialog.dismiss();
                            try {
                                File file = new File(zipPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        outputStream.close();
                        inputStream.close();
                        this.result = "true";
                        return null;
                    }
                }
            } catch (Exception e) {
                // Any exception during the copy marks the download as failed, so onPostExecute
                // deletes whatever part of the file was written.
                this.result = "false";
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            // Only a completed copy moves on to extraction; an IOException from that step removes
            // the archive.
            if (this.result.equalsIgnoreCase("true")) {
                try {
                    startExtraction();
                } catch (IOException e) {
                    try {
                        File file = new File(zipPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ignored) {
                    }
                    e.printStackTrace();
                }
                return;
            }
            // The download failed, so the partial archive is removed and nothing else happens.
            try {
                File file = new File(zipPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Log.d("ANDRO_ASYNC", values[0]);
            // The percentage travels as a string and is parsed back into an int for the dialog.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            adManager = new AdManager();
            admobManager = new ADMOB_Manager();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Downloading Theme...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The interstitial is shown only when all four checks pass; the progress dialog is
            // already visible, so the download runs with or without the ad.
            if (adManager.Show_AD(getActivity().getApplicationContext()) && adManager.IS_CREATE(getActivity()) && ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {
                try {
                    ADMOB_Manager.ADMOB_Interstitial.show(getActivity());
                    // On dismissal the loaded flag is cleared and a new interstitial is requested;
                    // on a failed show the flag is only cleared; on a successful show the cap
                    // count is updated.
                    ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            ADMOB_Manager.Is_Loaded = false;
                            admobManager.Interstitial_Initalize(getActivity().getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            ADMOB_Manager.Is_Loaded = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            adManager.CAP_LIMIT_UPDATE(getActivity().getApplicationContext());
                            super.onAdShowedFullScreenContent();
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Unpacks the archive at zipPath into themeDir in two passes, and any exception makes the
     * result false. The first pass checks every entry's path and creates its directories and
     * files. The second pass, ZipExtractor.unzip, writes the file contents.
     */
    private class ExtractZipTask extends AsyncTask<String, Void, Boolean> {
        private ExtractZipTask() {
        }

        private void ensureDirectory(File file) {
            if (!file.exists() && !file.mkdirs()) {
                throw new RuntimeException("Can not create dir " + file);
            }
        }

        /**
         * Compares canonical paths, so entry names with ".." are resolved first; for a target /t,
         * the name "../x" becomes /x and is rejected.
         */
        private void ensureInsideTarget(File file, String targetDir) throws IOException {
            String basePath = new File(targetDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Adding the separator keeps a sibling such as /t2 from passing as if it were inside
            // /t.
            if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
                throw new IOException("Zip entry outside target directory: " + filePath);
            }
        }

        // Only creates the entry's file; ZipExtractor writes the contents afterwards.
        private void extractEntry(ZipFile zipFile, ZipEntry zipEntry, String targetDir) throws IOException {
            if (zipEntry.isDirectory()) {
                File dir = new File(targetDir, zipEntry.getName());
                ensureInsideTarget(dir, targetDir);
                ensureDirectory(dir);
                return;
            }
            File outputFile = new File(targetDir, zipEntry.getName());
            ensureInsideTarget(outputFile, targetDir);
            // File entries may come before any entry for their directory, so the parent is created
            // on demand.
            if (!outputFile.getParentFile().exists()) {
                ensureDirectory(outputFile.getParentFile());
            }
            BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            bufferedInputStream.close();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String archivePath = zipPath;
            String targetDir = themeDir;
            File file = new File(archivePath);
            try {
                ZipFile zipFile = new ZipFile(file);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    extractEntry(zipFile, entries.nextElement(), targetDir);
                }
                // unzip takes the target directory first and the archive second, the reverse of
                // the constructor's order.
                new ZipExtractor(zipPath, themeDir).unzip(themeDir, zipPath);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On failure only the dialog is closed; the archive and any extracted files stay in
            // place.
            progressDialog.dismiss();
            if (success.booleanValue()) {
                try {
                    File file = new File(zipPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ignored) {
                }
                // The name is added only once, so installing the same theme again leaves no
                // duplicate in the list.
                if (!KittyStickers.installedThemeNames.contains(selectedThemeName)) {
                    KittyStickers.installedThemeNames.add(selectedThemeName);
                }
                Toast.makeText(getActivity(), "Successfully Download Theme.", Toast.LENGTH_LONG).show();
                // The list is copied into a fresh set before saving, because putStringSet stores a
                // set.
                Set<String> hashSet = new HashSet<>();
                hashSet.addAll(KittyStickers.installedThemeNames);
                preferencesEditor.putStringSet("allthemeName", hashSet);
                // apply writes to disk in the background, while commit writes synchronously on the
                // main thread.
                if (AdFlags.useAsyncApply) {
                    preferencesEditor.apply();
                } else {
                    preferencesEditor.commit();
                }
                if (selectedIndex != -1) {
                    themes.remove(themes.remove(selectedIndex));
                }
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds the theme list to grid cells, each showing a thumbnail, a loading spinner and a ribbon
     * badge. The fragment passes in its own themes list, so items that ExtractZipTask removes
     * disappear once the adapter is notified.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        ArrayList<OnlineDictionary> themes;
        RequestOptions requestOptions;

        public ThemeAdapter(Context context, ArrayList<OnlineDictionary> themes) {
            this.themes = themes;
            this.requestOptions = new RequestOptions();
            // The default image fills each cell until its thumbnail arrives.
            this.requestOptions.placeholder(R.drawable.default_image);
        }

        @Override
        public void onBindViewHolder(final ThemeViewHolder themeViewHolder, int position) {
            OnlineDictionary onlineDictionary = this.themes.get(position);
            // The spinner is hidden whether the thumbnail loads or fails; returning false lets
            // Glide still set the image or the placeholder.
            Glide.with(getActivity().getApplicationContext()).load(onlineDictionary.thumbUrl).apply(this.requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    themeViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    themeViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).thumbnail(Glide.with(getActivity().getApplicationContext()).load(onlineDictionary.thumbUrl)).into(themeViewHolder.thumbnail);
            // The ribbon comes from the item's tag: "New" and "Special" each have a drawable, and
            // any other value gets a transparent background.
            if (onlineDictionary.tag.equals("New")) {
                themeViewHolder.tag.setBackground(getActivity().getResources().getDrawable(R.drawable.new_tag_icon));
            } else if (onlineDictionary.tag.equals("Special")) {
                themeViewHolder.tag.setBackground(getActivity().getResources().getDrawable(R.drawable.special));
            } else {
                themeViewHolder.tag.setBackground(getActivity().getResources().getDrawable(android.R.drawable.screen_background_light_transparent));
            }
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onlinetheme_raw_item_green, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.themes.size();
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            FrameLayout frame;
            ImageView thumbnail;
            ProgressBar progressBar;
            ImageView tag;

            @Override
            public void onClick(View view) {
            }

            public ThemeViewHolder(View view) {
                super(view);
                RelativeLayout themeLayout = view.findViewById(R.id.themeIts);
                this.frame = view.findViewById(R.id.frame);
                this.thumbnail = view.findViewById(R.id.imageView1);
                ImageView imageView = view.findViewById(R.id.imageView2);
                ImageView imageView2 = view.findViewById(R.id.imageView3);
                this.progressBar = view.findViewById(R.id.progressBar);
                this.tag = view.findViewById(R.id.tag);
                // Each tap starts a download for the item at the holder's current adapter
                // position.
                this.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View view) {
                        // Both paths are reset to the themes root first, so the folder name
                        // appended below never builds on a previous tap; with root "/t/", tapping
                        // "a.zip" and then "b.zip" gives "/t/b.zip".
                        themeDir = zipPath = AdFlags.themesPath;
                        String themeFolder = ThemeAdapter.this.themes.get(ThemeViewHolder.this.getAdapterPosition()).themeFolder;
                        ThemeAdapter.this.outerFragment().selectedThemeName = themeFolder;
                        String downloadUrl = ThemeAdapter.this.themes.get(ThemeViewHolder.this.getAdapterPosition()).downloadUrl;
                        zipPath = zipPath + themeFolder;
                        OnlineThemeFragment outerFragment = ThemeAdapter.this.outerFragment();
                        outerFragment.themeDir = outerFragment.themeDir;
                        // Remembers the position so ExtractZipTask can remove this item after a
                        // successful install.
                        outerFragment.selectedIndex = ThemeViewHolder.this.getAdapterPosition();
                        DownloadThemeTask downloadThemeTask = new DownloadThemeTask(downloadUrl);
                        // With the flag set, downloads run in parallel on the thread pool;
                        // otherwise they queue on AsyncTask's serial executor.
                        if (AdFlags.useAsyncApply) {
                            downloadThemeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            downloadThemeTask.execute(new String[0]);
                        }
                    }
                });
            }
        }

        /**
         * Returns the enclosing fragment so the holder's click code can set its fields.
         */
        final OnlineThemeFragment outerFragment() {
            return OnlineThemeFragment.this;
        }
    }

    @SuppressLint({"DefaultLocale"})
    private boolean isThemeInstalled(String name) {
        // The loop below can overwrite the lowercase name with an unrelated directory entry, the
        // last entry that threw; names under three characters are skipped. The final lookup uses
        // whatever name is left.
        String lowerCase = name.toLowerCase();
        File themesRoot = new File(AdFlags.themesPath);
        try {
            // If the themes directory cannot be listed, listFiles returns null and the outer catch
            // keeps the original name.
            for (File file : themesRoot.listFiles()) {
                try {
                    if (file.getName().length() < 3) {
                        continue;
                    } else if (file.getName().equals(lowerCase)) {
                        lowerCase = file.getName();
                    }
                } catch (Exception e) {
                    lowerCase = file.getName();
                }
            }
            name = lowerCase;
        } catch (Exception ignored) {
        }
        // The name is joined to themesPath directly, so the path only forms correctly when
        // themesPath ends in a separator.
        File themeFolder = new File(AdFlags.themesPath + name);
        return themeFolder.isDirectory() && themeFolder.exists();
    }

    private boolean isNetworkConnected() {
        // Reports true only when an active network exists and is connected; with no active network
        // it reports false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) PhotoListThemeActivity.instance.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the "DIY_background" array and builds one OnlineDictionary per object, with download
     * and thumbnail URLs made by prefixing the server path. It runs on the main thread, since the
     * response handler is bound to the main looper.
     */
    public void parseThemes(String response, String baseUrl) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("DIY_background");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                this.currentTheme = new OnlineDictionary(jsonObject.getString("Theme_Id"), jsonObject.getString("ThemeName"), jsonObject.getString("ThemeFolder"), "https://themes.example/files/KeyData/" + jsonObject.getString("ThemeFolder"), "https://themes.example/files/KeyData/Thumb/" + jsonObject.getString("Themepreview"), jsonObject.getString("Category"), jsonObject.getString("Total_Count"), jsonObject.getString("Top_Ribbon"));
                // Strips the extension to get the folder name on disk: 46 is '.', so "Blue.zip"
                // becomes "Blue".
                String substring = jsonObject.getString("ThemeFolder").substring(0, jsonObject.getString("ThemeFolder").lastIndexOf(46));
                if (!isThemeInstalled(substring)) {
                    this.themes.add(this.currentTheme);
                }
            }
        } catch (JSONException e) {
            // A malformed reply stops parsing, but the themes added before the error are still
            // shown.
            e.printStackTrace();
        }
        // A new adapter replaces the one set in onCreateView so the grid picks up the filled list.
        this.adapter = new ThemeAdapter(getActivity().getApplicationContext(), this.themes);
        this.recyclerView.setAdapter(this.adapter);
    }

    @SuppressLint({"WrongConstant"})
    public String fetchThemes() {
        final String[] ds = new String[1];
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("PName", "Black");
        // The request is asynchronous: the reply is handled later on the main thread, and the
        // method returns at once without any result.
        client.post("https://themes.example/files/KeyData/GetData.php", params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ds[0] = error.getMessage().toString();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A list that arrives after the screen was closed or turned has no screen to fill.
                if (getActivity() != null)
                    parseThemes(new String(responseBody), "https://themes.example/files/KeyData/");
            }
        });
        return "";
    }

    /**
     * Must run on the main thread, because it shows a dialog; DownloadThemeTask calls it from
     * onPostExecute.
     */
    public void startExtraction() throws IOException {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("Please Wait...Extracting zip file ... ");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        if (AdFlags.useAsyncApply) {
            new ExtractZipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new ExtractZipTask().execute(new String[]{this.zipPath, this.themeDir});
        }
    }

    public OnlineThemeFragment() {
        new ArrayList<>();
        new JSONObject();
        // The themes list belongs to the fragment instance, so every adapter built later shares
        // this one list.
        this.themes = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.online_freg_green, viewGroup, false);
        // Preferences come from the hosting activity's static instance, so that activity must
        // exist before the view is created.
        this.preferences = PhotoListThemeActivity.instance.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        // The editor is kept in a field because ExtractZipTask writes the installed theme names
        // through it.
        this.preferencesEditor = this.preferences.edit();
        this.recyclerView = this.rootView.findViewById(R.id.recyclerview);
        this.recyclerView.setHasFixedSize(true);
        // Two cells per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        this.adapter = new ThemeAdapter(getActivity().getApplicationContext(), this.themes);
        this.recyclerView.setAdapter(this.adapter);
        int widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The network check runs on a background thread; fetchThemes only queues the request, and
        // its reply is handled on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isNetworkConnected()) {
                    fetchThemes();
                }
            }
        }).start();
        return this.rootView;
    }
}
