/*
 * Shows a GIF browser: category tabs over a ViewPager of inflated pages, with a tag grid on the
 * first page and GIF lists on the others, plus a search bar that swaps the pager for a result
 * list. Category pages, tag taps and search all feed the same shared state. Each one replaces
 * query, gifsRequester, adapter and layoutManager, then calls loadGifs, which asks the requester
 * for 18 results at a time; answers come back through onGifsLoaded or onError, which fill the
 * current adapter and clear the loading flag. Many view fields are re-pointed by setupCategoryPage
 * at the selected page, so it must run before anything that touches them. Most entry points check
 * the network first and replace the screen with a no-internet layout when offline.
 */
package com.lanvivo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import c2.GifContext;
import c2.TagContext;

import com.tenor.android.core.model.impl.Result;
import com.tenor.android.core.model.impl.Tag;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.GifsResponse;
import com.tenor.android.core.util.AbstractLayoutManagerUtils;
import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.util.AbstractUIUtils;
import com.tenor.android.core.util.GifskeyUtils;
import com.tenor.android.core.weakref.WeakRefOnScrollListener;
import com.tenor.android.core.widget.adapter.AbstractRVItem;
import com.tenor.android.demo.search.widget.TenorStaggeredGridLayoutManager;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import b2.GifItem;
import b2.TagItem;

import c1.NetworkChecker;

import d1.GifPagesAdapter;

import d2.GifsRequester;
import d2.TagLoader;

import e1.CategoryItem;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.sybeza.SearchResultsAdapter;
import app.sybeza.TagAdapter;

import z1.ActivitySpacingDecoration;
import z1.SpacingDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Serves as the callback target for both GIF and tag loading, and getContext returns the activity
 * itself.
 */
public class LEDGifsActivity extends AppCompatActivity implements GifContext, TagContext {

    /**
     * categoriesLayout, trendingLayout and subCategoryLayout point at views of whichever pager
     * page setupCategoryPage loaded last, not at fixed views of the activity layout, and stay null
     * until it first runs.
     */
    public RelativeLayout categoriesLayout, trendingLayout, searchResultsLayout;
    public RelativeLayout searchBar, subCategoryLayout;
    RelativeLayout noInternetLayout, magicTabsLayout;
    public EditText searchEditText;
    ImageView searchClose, backButton, searchIcon, refreshButton, searchBack, subCatBack;
    TextView subCatTitle;
    RecyclerView trendingRecycler, categoriesRecycler, subCategoryRecycler;
    public RecyclerView searchRecycler;
    MagicIndicator magicTabs;
    ViewPager pager;
    /**
     * Static, and re-pointed at the selected page's progress bar by setupCategoryPage;
     * onGifsLoaded hides whichever one was set last.
     */
    public static ProgressBar mainProgress;
    public static ProgressBar categoryProgress;
    public static ProgressBar searchTagProgress;
    TagAdapter categoryAdapter;
    GifsRequester gifsRequester;
    SearchResultsAdapter adapter;
    public TenorStaggeredGridLayoutManager layoutManager;
    /**
     * The trimmed term that the scroll listeners pass to loadGifs for follow-up pages. Category
     * pages, tag lists and search all overwrite it, so the most recent entry point decides what
     * scrolling fetches.
     */
    public String query;
    /**
     * Set by a scroll listener before it requests a follow-up page and cleared in onGifsLoaded and
     * onError; while it is true, further scrolls request nothing.
     */
    public boolean loading;
    GifPagesAdapter pagerAdapter;
    ArrayList<CategoryItem> categories;
    /**
     * Paging token from the last response, sent with follow-up requests; loadGifs resets it to
     * empty for a first page.
     */
    private String next = "";
    private TagLoader tagLoader;
    /**
     * Created while the activity is constructed, so delayed searches run on that thread and may
     * touch views.
     */
    private final Handler searchHandler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested in code, and any exception from the request is ignored so startup
        // continues.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e){
        }
        setContentView(R.layout.led_activity_gifs);

        searchResultsLayout = findViewById(R.id.rl_search_recycle);
        searchBar = findViewById(R.id.rl_search_bar);
        searchClose = findViewById(R.id.iv_search_close);
        searchRecycler = findViewById(R.id.rv_search);
        searchBack = findViewById(R.id.iv_search_back);
        searchIcon = findViewById(R.id.iv_search);
        magicTabsLayout = findViewById(R.id.rl_magic_tabs);
        noInternetLayout = findViewById(R.id.NoInternetlayout);
        refreshButton = findViewById(R.id.refresh_layout_click);
        searchTagProgress = findViewById(R.id.search_tag_progress);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchEditText = findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A change drops the search still waiting from the previous one.
                searchHandler.removeCallbacksAndMessages(null);
                if (!NetworkChecker.isConnected(LEDGifsActivity.this)) {
                    showNoInternet();
                } else {
                    // Read back from the field and trimmed, so text made only of spaces schedules
                    // no search.
                    final String text = searchEditText.getText().toString().trim();
                    if (text.length() > 0 && !text.equals("")) {
                        // The search runs 800 ms after the last text change, using the trimmed
                        // text as it was at the time of that change.
                        searchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSearchResults(text);
                            }
                        }, 800);
                    }
                }
            }
        });

        // The back arrow leaves search: it restores the tabs and pager, hides the result list and
        // the keyboard, and empties the field.
        searchBack.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                searchResultsLayout.setVisibility(View.GONE);
                searchBack.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                magicTabsLayout.setVisibility(View.VISIBLE);
                pager.setVisibility(View.VISIBLE);
                searchRecycler.setVisibility(View.GONE);
                // Clearing the field fires afterTextChanged, which drops a waiting search and
                // schedules nothing for empty text.
                searchEditText.setText("");
                hideKeyboard(searchBack);
            }
        });
        // Unlike the back arrow, this keeps the keyboard open and does nothing when the field is
        // empty or holds only spaces.
        searchClose.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                String etStr = searchEditText.getText().toString().trim();
                // This only acts when there is text to clear. Clearing it fires the watcher, which
                // drops a waiting search and schedules nothing for empty text.
                if (!etStr.equals("")) {
                    searchEditText.getText().clear();
                    searchResultsLayout.setVisibility(View.GONE);
                    searchBack.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                    magicTabsLayout.setVisibility(View.VISIBLE);
                    pager.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                }
            }
        });

        magicTabs = findViewById(R.id.magic_tabs);
        pager = findViewById(R.id.pager_gifs);

        // The category names drive the whole screen: one pager page and one tab per name, with the
        // first name loaded as page 0.
        final String[] categoryNames = getContext().getResources().getStringArray(R.array.gif_categories);

        categories = new ArrayList<>();

        for (String name : categoryNames) {
            categories.add(new CategoryItem(name));
        }
        // Tags load on a background thread and arrive through onTagsLoaded, which inserts them
        // into categoryAdapter; setupCategories creates that adapter.
        tagLoader = new TagLoader(this);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if(getTagLoader(LEDGifsActivity.this)!=null){
                    getTagLoader(LEDGifsActivity.this).loadTags(getContext(), new ArrayList<String>());
                }
                return null;
            }
        }.execute();
        // Retry from the offline screen. When connected again it reloads the tags and rebuilds all
        // pages and tabs; when still offline the tap does nothing.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (NetworkChecker.isConnected(LEDGifsActivity.this)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            if(getTagLoader(LEDGifsActivity.this)!=null){
                                getTagLoader(LEDGifsActivity.this).loadTags(getContext(), new ArrayList<String>());
                            }
                            return null;
                        }
                    }.execute();
                    showMainContent();
                    setupCategories(categoryNames);
                }
            }
        });

        // Starting offline shows only the no-internet layout, so no pages exist until the refresh
        // button succeeds.
        if (!NetworkChecker.isConnected(this)) {
            showNoInternet();
        } else {
            showMainContent();
            setupCategories(categoryNames);
        }
    }

    /**
     * Wraps each result in a GifItem and records its index within this response, so positions
     * restart at 0 for each follow-up page. A null or empty list gives an empty list.
     */
    private static List<AbstractRVItem> toItems(@Nullable List<Result> results) {
        final ArrayList<AbstractRVItem> ret = new ArrayList<>();
        if (AbstractListUtils.isEmpty(results)) {
            return ret;
        }
        for (int i = 0; i < results.size(); ++i) {
            final GifItem item = new GifItem(2, results.get(i));
            item.setRelativePosition(i);
            ret.add(item);
        }
        return ret;
    }

    /**
     * Builds the tabs from the same names as the pages so that tab i and page i line up, then
     * listens for pager swipes.
     */
    private void initTabs(final ArrayList<String> categoryNames) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CategoryPagerAdapter(this, categoryNames));
        magicTabs.setNavigator(navigator);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe while offline switches to the no-internet screen and loads nothing.
                // Online, it does what a tab tap does: reloads the page's views and first results,
                // then shows the grid or the GIF list by position.
                if (!NetworkChecker.isConnected(LEDGifsActivity.this)) {
                    showNoInternet();
                } else {
                    setupCategoryPage(categoryNames.get(position), position);
                    pager.setCurrentItem(position);
                    magicTabs.onPageSelected(position);

                    if (position == 0) {
                        trendingLayout.setVisibility(View.GONE);
                        categoriesLayout.setVisibility(View.VISIBLE);
                    } else {
                        trendingLayout.setVisibility(View.VISIBLE);
                        categoriesLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Links the tab indicator to the pager
        ViewPagerHelper.bind(magicTabs, pager);
    }

    @Override
    public void onFailure(BaseError err) {
    }

    /**
     * A failed first page empties the results, while a failed follow-up keeps what is shown.
     * Either way loading is cleared so a later scroll can try again.
     */
    @Override
    public void onError(BaseError err, boolean isNext) {
        if (!isNext) {
            adapter.clearResults();
        }
        loading = false;
    }

    /**
     * Stores the new paging token before inserting, so the next follow-up request continues from
     * this response; isNext is passed on with the items.
     */
    @Override
    public void onGifsLoaded(GifsResponse response, boolean isNext) {
        mainProgress.setVisibility(View.GONE);
        next = response.getNext();
        adapter.insert(toItems(response.getResults()), isNext);
        loading = false;
    }

    @Override
    public Context getContext() {
        return LEDGifsActivity.this;
    }

    /**
     * Takes the window token from the given view, so any view attached to this window can be
     * passed.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Wraps each tag in a TagItem and hands the batch to categoryAdapter, the adapter of the first
     * page's grid; this relies on setupCategories having created it.
     */
    @Override
    public void onTagsLoaded(List<Tag> tags) {
        ArrayList<TagItem> objects = new ArrayList<>();
        for (Tag tag : tags) {
            objects.add(new TagItem(0, tag));
        }
        categoryAdapter.insert(objects, false);
    }

    /**
     * Hides the offline layout and shows the tabs, pager and search bar; the search results layout
     * keeps its current visibility.
     */
    @SuppressLint("WrongConstant")
    public void showMainContent() {
        noInternetLayout.setVisibility(View.GONE);
        magicTabsLayout.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.VISIBLE);
    }

    /**
     * A first load resets the paging token and empties the adapter, adding its search pivot,
     * before anything is requested, and an empty term stops there. Trending in any letter case
     * uses the trending request and any other term a search, both asking for 18 results from next.
     * Example: loadGifs("Cats", false) clears the list, then requests 18 search results for Cats
     * with an empty token.
     */
    public void loadGifs(String q, boolean isNext) {
        if (!isNext) {
            next = "";
            adapter.clearList();
            adapter.addSearchPivot();
        }
        if (TextUtils.isEmpty(q)) {
            return;
        }
        if (q.equalsIgnoreCase("Trending")) {
            gifsRequester.requestTrending(18, next, isNext);
        } else {
            gifsRequester.requestSearch(q, 18, next, isNext);
        }
    }

    /**
     * Static accessor used by the anonymous background tasks to reach the tag loader field.
     */
    static TagLoader getTagLoader(LEDGifsActivity ledGifsActivity){
        return ledGifsActivity.tagLoader;
    }
    /**
     * A non-empty term gets a fresh requester and adapter and sets the current page's sub-category
     * heading. An empty term reuses the previous ones, so an adapter must already exist from an
     * earlier page setup.
     */
    @SuppressLint("WrongConstant")
    public void startSearch(String q) {
        searchTagProgress.setVisibility(View.VISIBLE);
        query = q.trim();
        if (!TextUtils.isEmpty(query)) {
            subCatTitle.setText(query);
            gifsRequester = new GifsRequester(this);
            adapter = new SearchResultsAdapter<>(this);
        }
        adapter.setQuery(query);
        layoutManager = new TenorStaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        // Spacing is added only once, so repeated searches do not stack decorations.
        if (searchRecycler.getItemDecorationCount() == 0)
            searchRecycler.addItemDecoration(new SpacingDecoration(AbstractUIUtils.dpToPx(this, .0f)));
        searchRecycler.setAdapter(adapter);
        searchRecycler.setLayoutManager(layoutManager);
        searchRecycler.hasFixedSize();
        // Each search adds another listener to the same list. All of them share the loading flag,
        // so within one batch only the first listener to pass the check sends a request.
        searchRecycler.addOnScrollListener(new WeakRefOnScrollListener<LEDGifsActivity>(this) {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger more loading.
                if (dy > 0) {
                    final int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // The scrolled list's own manager, not the one set up last for another list.
                    final int lastVisibleItem = AbstractLayoutManagerUtils.findLastVisibleItemPosition((TenorStaggeredGridLayoutManager) recyclerView.getLayoutManager());
                    final int visibleThreshold = AbstractLayoutManagerUtils.getSpanCount(recyclerView.getLayoutManager());
                    final LEDGifsActivity ledGifsActivity = LEDGifsActivity.this;
                    // Loads the next page once the last visible item is within three rows of the
                    // end. With 2 spans and 40 items, this triggers when the last visible position
                    // reaches 34 (34 + 2 * 3 = 40). The loading flag stops repeated requests until
                    // onGifsLoaded or onError clears it.
                    if (!ledGifsActivity.loading && itemCount <= (lastVisibleItem + visibleThreshold * 3)) {
                        ledGifsActivity.loading = true;
                        ledGifsActivity.loadGifs(ledGifsActivity.query, true);
                    }
                }
            }
        });
        // The first page is requested only after the adapter and layout manager are attached.
        loadGifs(query, false);
    }

    /**
     * Back always finishes the activity, even while search results or a sub-category list are
     * showing.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reached from a tag tap on page 0. It hides the tag grid, shows the sub-category list on the
     * same page and loads results for the trimmed keyword, which also becomes the heading.
     */
    @SuppressLint("WrongConstant")
    public void openSubCategory(String title, String q) {
        if (!NetworkChecker.isConnected(getContext())) {
            showNoInternet();
        } else {
            categoriesLayout.setVisibility(View.GONE);
            subCategoryLayout.setVisibility(View.VISIBLE);

            categoryProgress.setVisibility(View.VISIBLE);

            query = q.trim();
            if (!TextUtils.isEmpty(query)) {
                subCatTitle.setText(query);
                gifsRequester = new GifsRequester(LEDGifsActivity.this);
                adapter = new SearchResultsAdapter<>(LEDGifsActivity.this);
                Log.w("msg", "MSybeZaAdapter");
            }
            adapter.setQuery(query);
            layoutManager = new TenorStaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
            if (subCategoryRecycler.getItemDecorationCount() == 0)
                subCategoryRecycler.addItemDecoration(new SpacingDecoration(GifskeyUtils.dpToPx(LEDGifsActivity.this, 0)));
            subCategoryRecycler.setAdapter(adapter);
            subCategoryRecycler.setLayoutManager(layoutManager);
            subCategoryRecycler.addOnScrollListener(new WeakRefOnScrollListener<LEDGifsActivity>(LEDGifsActivity.this) {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        final int itemCount = recyclerView.getLayoutManager().getItemCount();
                        final int lastVisibleItem = AbstractLayoutManagerUtils.findLastVisibleItemPosition((TenorStaggeredGridLayoutManager) recyclerView.getLayoutManager());
                        final int visibleThreshold = AbstractLayoutManagerUtils.getSpanCount(recyclerView.getLayoutManager());
                        final LEDGifsActivity ledGifsActivity = LEDGifsActivity.this;
                        // Same rule as the search list: one follow-up page once the last visible
                        // item is within three rows of the end.
                        if (!ledGifsActivity.loading && itemCount <= (lastVisibleItem + visibleThreshold * 3)) {
                            ledGifsActivity.loading = true;
                            ledGifsActivity.loadGifs(ledGifsActivity.query, true);
                        }
                    }
                }
            });
            loadGifs(query, false);
        }
    }

    /**
     * Re-points the shared view fields at the page for position, so every later handler and load
     * works on that page. Page 0 gets a three-column tag grid on categoryAdapter; other pages get
     * a two-column GIF list on a fresh adapter for the trimmed title.
     */
    @SuppressLint("WrongConstant")
    public void setupCategoryPage(String title, final int position) {
        categoriesLayout = pagerAdapter.getPage(position).findViewById(R.id.rl_categories);
        categoriesRecycler = pagerAdapter.getPage(position).findViewById(R.id.rv_categories);
        trendingLayout = pagerAdapter.getPage(position).findViewById(R.id.rl_trending);
        mainProgress = pagerAdapter.getPage(position).findViewById(R.id.main_progress);
        trendingRecycler = pagerAdapter.getPage(position).findViewById(R.id.rv_trending);
        subCategoryLayout = pagerAdapter.getPage(position).findViewById(R.id.rl_sub_category_data);
        subCatBack = pagerAdapter.getPage(position).findViewById(R.id.sub_cat_back);
        subCatTitle = pagerAdapter.getPage(position).findViewById(R.id.sub_cat_title);
        categoryProgress = pagerAdapter.getPage(position).findViewById(R.id.category_progress);
        subCategoryRecycler = pagerAdapter.getPage(position).findViewById(R.id.rv_sub_category);

        mainProgress.setVisibility(View.VISIBLE);
        query = title.trim();

        if (!TextUtils.isEmpty(query)) {
            // A blank title keeps the previous requester and adapter.
            gifsRequester = new GifsRequester(LEDGifsActivity.this);
            adapter = new SearchResultsAdapter<>(LEDGifsActivity.this);
        }
        adapter.setQuery(query);
        layoutManager = new TenorStaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);

        if (position == 0) {
            if (categoriesRecycler.getItemDecorationCount() == 0)
                categoriesRecycler.addItemDecoration(new ActivitySpacingDecoration(this, GifskeyUtils.dpToPx(LEDGifsActivity.this, 2)));
            categoriesRecycler.setLayoutManager(new TenorStaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
            categoriesRecycler.hasFixedSize();
            categoriesRecycler.setAdapter(categoryAdapter);
        } else {
            if (trendingRecycler.getItemDecorationCount() == 0)
                trendingRecycler.addItemDecoration(new SpacingDecoration(AbstractUIUtils.dpToPx(LEDGifsActivity.this, .0f)));
            trendingRecycler.setAdapter(adapter);
            trendingRecycler.setLayoutManager(layoutManager);
            trendingRecycler.hasFixedSize();
        }
        if (position == 0) {
            trendingLayout.setVisibility(View.GONE);
            categoriesLayout.setVisibility(View.VISIBLE);
        } else {
            trendingLayout.setVisibility(View.VISIBLE);
            categoriesLayout.setVisibility(View.GONE);
        }
        // Leaving a sub-category returns to the tag grid of the page that was current when this
        // listener was set.
        subCatBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subCategoryLayout.setVisibility(View.GONE);
                categoriesLayout.setVisibility(View.VISIBLE);
            }
        });

        // Each call adds another scroll listener to that page's trending list, and all of them
        // share the loading flag.
        trendingRecycler.addOnScrollListener(new WeakRefOnScrollListener<LEDGifsActivity>(LEDGifsActivity.this) {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    final int itemCount = recyclerView.getLayoutManager().getItemCount();
                    final int lastVisibleItem = AbstractLayoutManagerUtils.findLastVisibleItemPosition((TenorStaggeredGridLayoutManager) recyclerView.getLayoutManager());
                    final int visibleThreshold = AbstractLayoutManagerUtils.getSpanCount(recyclerView.getLayoutManager());
                    final LEDGifsActivity ref = LEDGifsActivity.this;
                    if (!ref.loading && itemCount <= (lastVisibleItem + visibleThreshold * 3)) {
                        ref.loading = true;
                        ref.loadGifs(ref.query, true);
                    }
                }
            }
        });
        loadGifs(query, false);
    }

    /**
     * Also hides search results and the keyboard, leaving only the offline layout and its refresh
     * button.
     */
    @SuppressLint("WrongConstant")
    public void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        magicTabsLayout.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);
        searchResultsLayout.setVisibility(View.GONE);
        hideKeyboard(searchBack);
    }

    /**
     * Creates one page per name, tagged with its index, and sets the adapter again after each so
     * the pager sees the growing count. It then builds the tag adapter, loads page 0, and builds
     * the tabs last, because tab taps and swipes call setupCategoryPage, which reads pagerAdapter.
     */
    public void setupCategories(String[] categoryNames) {
        pagerAdapter = new GifPagesAdapter();
        for (int i = 0; i < categoryNames.length; i++) {
            pagerAdapter.addPage(getLayoutInflater().inflate(R.layout.led_layout_gifs_for_fragment, null, false), i);
            pagerAdapter.notifyDataSetChanged();
            pager.setAdapter(pagerAdapter);
        }

        // A tag tap opens that tag's sub-category list on the current page.
        categoryAdapter = new TagAdapter<>(LEDGifsActivity.this, LEDGifsActivity.this, new TagAdapter.TagListener() {
            @Override
            public void onTagSelected(String title, String keyword) {
                openSubCategory(title, keyword);
            }
        });
        // Page 0 is loaded here because the page-change listener is only added afterwards in
        // initTabs and fires only when the page changes.
        setupCategoryPage(categoryNames[0], 0);
        ArrayList<String> categories = new ArrayList<>(Arrays.asList(categoryNames));
        initTabs(categories);
    }

    /**
     * Hides the tabs and pager, shows the result list and starts a search. A null or empty
     * argument becomes an empty term, which clears the current adapter and requests nothing.
     */
    @SuppressLint("WrongConstant")
    public void showSearchResults(@Nullable CharSequence s) {
        String query = "";
        if (!TextUtils.isEmpty(s)) {
            query = s.toString().trim();
        }
        searchResultsLayout.setVisibility(View.VISIBLE);
        searchBack.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
        magicTabsLayout.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        startSearch(query);
        searchRecycler.setVisibility(View.VISIBLE);
    }

}
