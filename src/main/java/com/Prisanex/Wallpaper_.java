/*
 * Shows a two-column grid of wallpaper thumbnails listed in a remote JSON menu and opens the full
 * image on tap. onCreate binds the adapter to thumbUrls and starts a task whose only job is
 * queueing a Volley request. Its response handler starts ParseMenusTask, which shows a progress
 * dialog, replaces thumbUrls and itemUrls with new lists, fills both from each entry's thumb and
 * items fields, then hands the thumbnail list to the adapter. The two lists share indexes: a
 * tapped position picks its full image URL from itemUrls and passes it to Single_View_Image under
 * POS.
 */
package com.Prisanex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Wallpaper_ extends AppCompatActivity {

    RecyclerView recyclerView;
    WallpaperAdapter adapter;
    ProgressDialog progressDialog;

    /**
     * Parallel lists: index i of each comes from the same JSON entry.
     */
    ArrayList<String> thumbUrls = new ArrayList<String>();
    ArrayList<String> itemUrls = new ArrayList<String>();

    /**
     * Called with the response body; uses the thread pool executor where the platform supports it,
     * plain execute otherwise.
     */
    public void parseMenus(String response){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ParseMenusTask(response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        else {
            new ParseMenusTask(response).execute();
        }
    }

    public String fetchMenus()
    {
        StringRequest stringRequest = new StringRequest("https://content.example/wallpaper/online_menus.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseMenus(response);
                    }
                },
                new Response.ErrorListener() {
                    // A failed request does nothing, so the grid stays empty and no progress
                    // dialog appears.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // A new request queue is created on every call.
        Volley.newRequestQueue(Wallpaper_.this).add(stringRequest);
        // The empty string is returned at once; the menu arrives later through the listener.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The adapter starts with the initial empty list; filled lists reach it only through
        // setItems.
        adapter = new WallpaperAdapter(getApplicationContext(), thumbUrls);
        recyclerView.setAdapter(adapter);

        // The task only queues the request, so the network wait happens inside Volley, not on this
        // executor.
        new FetchMenusTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        // The parse's dialog goes with the screen; its later dismiss then does nothing.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    public class FetchMenusTask extends AsyncTask<Void, String, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                fetchMenus();
            } catch (Exception e){
                Log.v("Exception :", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public class ParseMenusTask extends AsyncTask<Void, String, Void>
    {
        String json;
        ParseMenusTask(String json)
        {
            this.json = json;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // Expects a top-level array of objects; a missing thumb or items field throws,
                // ending the loop and keeping the entries already added.
                JSONArray menu_data = new JSONArray(json);
                for (int i = 0; i < menu_data.length(); i++) {
                    JSONObject menu = menu_data.getJSONObject(i);
                    String thumb = menu.getString("thumb");
                    String items = menu.getString("items");

                    thumbUrls.add(thumb);
                    itemUrls.add(items);
                }
                // Delays completion by one second, keeping the dialog up that long.
                Thread.sleep(1000);
            } catch (Exception e){
                Log.v("Exception :", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Wallpaper_.this, "Updating", "Please wait....");
            // Fresh lists are made on the main thread before the background fill, so each parse
            // starts empty.
            thumbUrls = new ArrayList<String>();
            itemUrls = new ArrayList<String>();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void s) {
            // The adapter switches to the filled list and redraws every row.
            adapter.setItems(thumbUrls);
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ImageViewHolder> {

        private ArrayList<String> items = new ArrayList<String>();

        public WallpaperAdapter(Context context, ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Glide loads this row's thumbnail URL, showing loading_poster until the image
            // arrives.
            Glide.with(getApplicationContext())
                    .load(items.get(position))
                    .placeholder(R.drawable.loading_poster)
                    .into(holder.imageView);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
            return new ImageViewHolder(view);
        }

        /**
         * Replaces the whole list and refreshes all rows; no per-item change is reported.
         */
        public void setItems(ArrayList<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public class ImageViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img1);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), Single_View_Image.class);
                        // The adapter position indexes itemUrls, which matches the thumbnail shown
                        // at that position.
                        intent.putExtra("POS", itemUrls.get(getAdapterPosition()));
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onClick(View v) {
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
