/*
 * Lists the videos of one folder, named by the intent extras "id" and "name", in a RecyclerView
 * that can switch between a one-column list and a two-column grid, with a sort menu and a search
 * box that filters as you type. onCreate starts mobile ads and posts the banner load, measures the
 * real screen width, then loads the list through VideoLoader with the stored "sort_order" before
 * calling updateLayout. Each sort or view change writes the new preference, and updateLayout then
 * builds a fresh adapter. onResume recreates the activity when the stored theme mode no longer
 * matches the one read at creation.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.list.adapter.VideoAdapter;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.ads.AdsInitListener;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.ads.BannerAdRunnable;
import app.video.list.model.VideoItem;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.data.VideoLoader;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs.ViewPrefs;

import com.allformate.player.saxhdplayer.maxplayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class rub_videolist_activity  extends AppCompatActivity
{
    public RecyclerView recyclerView;
    public String folderId;
    /**
     * Theme mode read once in onCreate; onResume compares it with the stored value to decide
     * whether to recreate.
     */
    public int themeMode;
    public ViewPrefs prefs;
    public List<VideoItem> videoList;
    public VideoLoader loader;
    public VideoAdapter adapter;
    /**
     * Width in pixels from the real display metrics, passed to every VideoAdapter that
     * updateLayout builds.
     */
    public int screenWidth;
    public SearchView searchView;
    public AdView adView;
    public FrameLayout adContainer;
    @Override
    @SuppressLint("NewApi")
    public void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.videolist_activity);
        // Ad setup is wrapped so that any exception is only printed and the video list below still
        // loads.
        try {
            MobileAds.initialize(this, new AdsInitListener(this));
            adContainer = findViewById(R.id.ad_view_container2);

            // Posting queues the banner load on the container's message queue, after the current
            // layout work, so loadBannerAd has a better chance of reading a non-zero container
            // width.
            adContainer.post(new BannerAdRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas that getMetrics may leave
        // out.
        display.getRealMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;



        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        themeMode = ViewPrefs.getInstance(this).getThemeMode();


   
        setTitle(getIntent().getStringExtra("name"));
        prefs = ViewPrefs.getInstance(getApplicationContext());
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh is switched off, so the list only reloads through the sort menu or a
        // recreate.
        swipeRefreshLayout.setEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        folderId = getIntent().getStringExtra("id");
        loader = new VideoLoader(getApplicationContext());
        // When no sort order has been stored, 0 is used, which onCreateOptionsMenu shows as the
        // dnf item; videoList must be set before updateLayout hands it to the adapter.
        videoList = loader.load(folderId, prefs.preferences.getInt("sort_order", 0));

        updateLayout(prefs.isListView());
    }
    @Override
    public boolean onSupportNavigateUp() {
       onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finish and the fade-in and slide-out-right transition
        // run; the Up arrow reaches the same path through onSupportNavigateUp.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.anim_slide_out_right);
    }




    /**
     * commit writes the order synchronously, so a later read of "sort_order" in
     * onCreateOptionsMenu sees the new value; the list is reloaded and the adapter rebuilt, which
     * drops any active search filter.
     */
    public final void setSortOrder(int sortOrder) {
        prefs.preferences.edit().putInt("sort_order", sortOrder).commit();
        videoList = loader.load(folderId, sortOrder);
        updateLayout(prefs.isListView());
    }





    /**
     * Puts a new AdView into the container after removing any views already there, then sizes it
     * as an adaptive banner before requesting an ad.
     */
    public static void loadBannerAd(final rub_videolist_activity activity)
    {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.banner));
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Use the screen width until the container has been laid out
        float mWidthPixels = activity.adContainer.getWidth();
        if (mWidthPixels == 0.0f) {
            mWidthPixels = outMetrics.widthPixels;
        }
        // The width is converted from pixels to dp; for example a 1080 px container at density
        // 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (mWidthPixels / density);

        // Returns a banner size for the given dp width in the current orientation; the SDK chooses
        // the height.
        AdSize adSize = AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity, adWidth);
        activity.adView.setAdSize(adSize);
        AdRequest request = new AdRequest.Builder().build();
        activity.adView.loadAd(request);
    }
    @Override
    public void onResume() {
        super.onResume();
        // recreate runs onCreate again, so the layout, ads and list are all rebuilt under the new
        // theme.
        if (themeMode != ViewPrefs.getInstance(this).getThemeMode()) {
            recreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_toolbar, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        // The query text, hint and close icon are turned white by looking them up through the
        // appcompat SearchView view ids.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        closeButton.setColorFilter(Color.WHITE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // IME_ACTION_NONE means the keyboard shows no search action, so filtering relies mostly on
        // onQueryTextChange.
        searchView.setImeOptions(EditorInfo.IME_ACTION_NONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The recycled view pool is cleared before each filter so cached holders from the
                // previous results are not reused; returning false keeps SearchView's default
                // handling.
                recyclerView.getRecycledViewPool().clear();
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                recyclerView.getRecycledViewPool().clear();
                adapter.getFilter().filter(s);
                return false;
            }
        });
        // The toggle icon shows the mode the user would switch to: grid while in list view, list
        // while in grid view.
        MenuItem item = menu.findItem(R.id.toggle);
        if (prefs.isListView()) {
            item.setIcon(R.drawable.grid);
        } else {
            item.setIcon(R.drawable.list);
        }
        MenuItem sortItem = null;
        // Sort codes map to menu items as 0 dnf, 1 dof, 2 dulf, 3 dusf, 4 faz, 5 fza, 6 slf, 7
        // ssf; this must match the codes passed to setSortOrder in onOptionsItemSelected.
        int selectedSortOrder = prefs.preferences.getInt("sort_order", 0);
        switch (selectedSortOrder) {
            case 4:
                sortItem = menu.findItem(R.id.faz);
                break;

            case 5:
                sortItem = menu.findItem(R.id.fza);
                break;

            case 6:
                sortItem = menu.findItem(R.id.slf);
                break;

            case 7:
                sortItem = menu.findItem(R.id.ssf);
                break;

            case 0:
                sortItem = menu.findItem(R.id.dnf);
                break;

            case 1:
                sortItem = menu.findItem(R.id.dof);
                break;

            case 2:
                sortItem = menu.findItem(R.id.dulf);
                break;

            case 3:
                sortItem = menu.findItem(R.id.dusf);
                break;
        }

        sortItem.setChecked(true);
        return true;
    }



    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each break ends at the call to super; the search item alone returns true early so the
        // action view handles the tap.
        switch(item.getItemId()) {
            case R.id.toggle:
            {
                // The current preference is inverted: the layout is rebuilt first, then the icon
                // and "view_type" are updated to the new mode.
                if (!prefs.isListView()) {
                    updateLayout(true);
                    item.setIcon(R.drawable.grid);
                    prefs.preferences.edit().putBoolean("view_type", true).commit();
                } else {
                    updateLayout(false);
                    item.setIcon(R.drawable.list);
                    prefs.preferences.edit().putBoolean("view_type", false).commit();
                }
            }
            break;
            case R.id.search:
                return true;
            case R.id.faz: {
                // Each sort item acts only when it is not already checked, so choosing the current
                // order again neither reloads the list nor writes the preference.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(4);
                }
            }
            break;
            case R.id.fza: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(5);
                }
            }
            break;
            case R.id.slf: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(6);
                }
            }
            break;
            case R.id.ssf: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(7);
                }
            }
            break;
            case R.id.dnf: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(0);
                }
            }
            break;
            case R.id.dof: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(1);
                }
            }
            break;
            case R.id.dulf:
            {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(2);
                }
            }
            break;
            case R.id.dusf: {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    setSortOrder(3);
                }
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call looks up the RecyclerView again and creates a new adapter over the current
     * videoList; the boolean tells VideoAdapter whether rows are list or grid items, and grid mode
     * uses two columns.
     */
    public final void updateLayout(Boolean isListView) {
        recyclerView = findViewById(R.id.rec);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip a full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        if (isListView) {
            adapter = new VideoAdapter(this, videoList, screenWidth, true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            adapter = new VideoAdapter(this, videoList, screenWidth, false);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        recyclerView.setAdapter(adapter);
    }
}
