/*
 * Drives rub_videolist_activity under Robolectric against the Movies folder from
 * TestVideos.install(), covering listing, layout toggle, sorting, search, playback intents,
 * deletion and the banner. Each test calls open(), which launches the activity with the folder's
 * bucket id and name, then runs the main looper for 100 ms so posted work lands before any
 * assertion. Assertions read the adapter's filteredVideos, the activity's prefs and the intents
 * captured by the activity shadow. Deletion tests really remove files below movies, and setUp
 * calls TestVideos.install() again before every test. row() needs laid-out rows because
 * findViewHolderForAdapterPosition gives null for rows not on screen, and the h800dp qualifier
 * makes the screen 800 dp tall.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.allformate.player.saxhdplayer.maxplayer.R;
import com.google.android.gms.ads.AdView;
import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.video.list.TestVideos;
import app.video.list.model.VideoItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class VideoListTest {
    /**
     * Movies folder of the installed videos; the delete tests check that files in it stop
     * existing.
     */
    private File movies;
    /**
     * Set only by open(), so it stays null in a test until open() is called.
     */
    private rub_videolist_activity activity;

    @Before
    public void setUp() throws Exception {
        movies = new File(TestVideos.install(), "Movies");
    }

    private void open() {
        // The extras carry the folder's bucket id and the name that the toolbar title is later
        // checked against.
        Intent intent = new Intent().putExtra("id", TestVideos.bucketId(movies)).putExtra("name", "Movies");
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        activity = Robolectric.buildActivity(rub_videolist_activity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs whatever falls due, so posted
        // and delayed work reaches the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar2)).getMenu();
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's filtered list, which is what the rows show, so it follows both
        // search and sort.
        for (VideoItem video : activity.adapter.filteredVideos) titles.add(video.title);
        return titles;
    }

    private View row(int position) {
        // Throws NullPointerException when that position has no laid-out view holder.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps an item of the contextual bar. */
    private void clickActionItem(int id) {
        // Calls the adapter's callback directly, so actionMode must be non-null, meaning a
        // selection must already be active.
        activity.adapter.actionModeCallback.onActionItemClicked(activity.adapter.actionMode,
                activity.adapter.actionMode.getMenu().findItem(id));
    }

    /**
     * Presses the positive button of the newest dialog, then idles so the work it starts can
     * finish.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listsTheFolderVideosWithTheirDetailsAndTheFolderName() {
        open();
        assertEquals("Movies", ((Toolbar) activity.findViewById(R.id.toolbar2)).getTitle().toString());
        // The default order is DATE_ORDER, which puts charlie in row 0.
        assertEquals(Arrays.asList(TestVideos.DATE_ORDER), shownTitles());
        View first = row(0);
        assertEquals("charlie", text(first, R.id.name));
        assertEquals("0:02", text(first, R.id.duration));
        // Either decimal separator is accepted, since the size text may follow the default locale.
        assertTrue(text(first, R.id.size).matches("Size: 1[.,]\\d kB"));
        assertEquals("Modified: 14/11/2023", text(first, R.id.date));

        // Up navigation must finish the activity and leave with the slide-out-right animation.
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.anim_slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void toggleSwitchesListAndTwoColumnGridAndKeepsIt() {
        open();
        activity.onOptionsItemSelected(menu().findItem(R.id.toggle));
        idle();
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // Grid tiles have no size view, so the lookup gives null.
        assertNull(row(0).findViewById(R.id.size));
        // The default true makes this check fail if nothing was stored; false under view_type
        // means grid.
        assertFalse(activity.prefs.preferences.getBoolean("view_type", true));

        activity.onOptionsItemSelected(menu().findItem(R.id.toggle));
        idle();
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Here the default is false, so only a stored true passes.
        assertTrue(activity.prefs.preferences.getBoolean("view_type", false));
    }

    @Test
    public void eachSortItemGivesItsOrderIsKeptAndIsCheckedAgain() {
        // items[i] is the menu item for sort_order i.
        int[] items = {R.id.dnf, R.id.dof, R.id.dulf, R.id.dusf, R.id.faz, R.id.fza, R.id.slf, R.id.ssf};
        // orders[i] is the title order that items[i] must give; for example, faz (4) sorts
        // case-insensitively A to Z, putting Bravo between alpha and charlie.
        String[][] orders = {
                {"charlie", "alpha", "delta", "Bravo"}, {"Bravo", "delta", "alpha", "charlie"},
                {"delta", "Bravo", "charlie", "alpha"}, {"alpha", "charlie", "Bravo", "delta"},
                {"alpha", "Bravo", "charlie", "delta"}, {"delta", "charlie", "Bravo", "alpha"},
                {"Bravo", "alpha", "delta", "charlie"}, {"charlie", "delta", "alpha", "Bravo"}};
        open();
        assertTrue(menu().findItem(R.id.dnf).isChecked());
        // Going from 7 down to 0 means every pick differs from the one before, starting from the
        // default 0 that is checked at launch.
        for (int order = 7; order >= 0; order--) {
            activity.onOptionsItemSelected(menu().findItem(items[order]));
            assertEquals(Arrays.asList(orders[order]), shownTitles());
            // The default -1 makes this fail if the index was never written under sort_order.
            assertEquals(order, activity.prefs.preferences.getInt("sort_order", -1));
            // Rebuilding the menu shows that the stored order decides which item is checked again.
            activity.invalidateOptionsMenu();
            idle();
            assertTrue(menu().findItem(items[order]).isChecked());
        }
    }

    @Test
    public void searchFiltersTitlesAndEmptyTextShowsAllAgain() throws Exception {
        open();
        // The match ignores case and may fall anywhere in the title: "HA" hits charlie and alpha,
        // but not Bravo or delta.
        activity.searchView.setQuery("HA", false);
        // The count is polled because the filter result arrives asynchronously.
        waitForCount(2);
        assertEquals(Arrays.asList("charlie", "alpha"), shownTitles());
        activity.searchView.setQuery("", false);
        waitForCount(4);
        // An empty query must hand back the very same list object as videos.
        assertSame(activity.adapter.videos, activity.adapter.filteredVideos);
    }

    private void waitForCount(int count) throws InterruptedException {
        // At most 200 rounds of 10 ms real sleep plus 100 ms of looper time, about 2 s of real
        // waiting, before the assertion reports what it found.
        for (int i = 0; i < 200 && activity.adapter.getItemCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, activity.adapter.getItemCount());
    }

    @Test
    public void tapPlaysTheShownListFromThatRow() {
        open();
        // Row 1 is tapped, so position 1 and the whole shown list of 4 must reach
        // rub_videoplayer_activity.
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(rub_videoplayer_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(4, ((List<?>) intent.getSerializableExtra("list")).size());
    }

    @Test
    public void rowMenuDeletesAfterConfirmAndShares() throws Exception {
        open();
        // Row 0 is charlie; its extra button opens a popup menu whose click listener is then
        // called directly.
        row(0).findViewById(R.id.extra).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.share));
        // Share starts a chooser, and the wrapped share intent sits under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertSharesFile(activity, share, new File(movies, "charlie.mp4"));

        // The same popup still belongs to row 0, so delete targets charlie.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        confirm();
        assertFalse(new File(movies, "charlie.mp4").exists());
        assertEquals(Arrays.asList("alpha", "delta", "Bravo"), shownTitles());
        // Reloading through the loader checks that the store lost the row too, not only the
        // adapter.
        assertEquals(3, activity.loader.load(TestVideos.bucketId(movies), 0).size());
    }

    @Test
    public void multiSelectPlaysInListOrderAndDeletesTheSelected() throws Exception {
        open();
        // The long click starts a selection with row 2 (delta), and the short click on row 0
        // (charlie) adds to it.
        row(2).performLongClick();
        idle();
        row(0).performClick();
        assertEquals("2 selected", activity.adapter.actionMode.getTitle().toString());
        clickActionItem(R.id.play);
        List<?> list = (List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("list");
        // Play keeps list order, not tap order: charlie comes before delta although delta was
        // picked first.
        assertEquals("charlie", ((VideoItem) list.get(0)).title);
        assertEquals("delta", ((VideoItem) list.get(1)).title);
        // Playing the selection also ends the action mode.
        assertNull(activity.adapter.actionMode);
        idle();

        // Rows 1 and 2 are alpha and delta; the first long click starts a new selection and the
        // second adds to it.
        row(1).performLongClick();
        idle();
        row(2).performLongClick();
        clickActionItem(R.id.delete);
        confirm();
        assertFalse(new File(movies, "alpha.mp4").exists());
        assertFalse(new File(movies, "delta.mp4").exists());
        assertEquals(Arrays.asList("charlie", "Bravo"), shownTitles());
        // Deleting also leaves selection mode.
        assertFalse(activity.adapter.selectionMode);

        // While searching, the shown row is the one played and deleted.
        activity.searchView.setQuery("B", false);
        // Only charlie and Bravo remain, and "B" matches only Bravo, so row 0 is Bravo.
        waitForCount(1);
        idle();
        row(0).performLongClick();
        clickActionItem(R.id.play);
        list = (List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("list");
        assertEquals("Bravo", ((VideoItem) list.get(0)).title);
        idle();
        row(0).performLongClick();
        clickActionItem(R.id.delete);
        confirm();
        assertFalse(new File(movies, "Bravo.mp4").exists());
        // The filtered list is empty now, while clearing the query below brings charlie back.
        assertEquals(0, activity.adapter.getItemCount());
        activity.searchView.setQuery("", false);
        waitForCount(1);
        assertEquals(Arrays.asList("charlie"), shownTitles());
    }

    /** The shared stream is a content URI that reads back the file's bytes. */
    static void assertSharesFile(android.content.Context context, Intent share, File file) throws Exception {
        // The file must be shared as a content URI, and reading that URI through the resolver must
        // give the file's exact bytes.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), ByteStreams.toByteArray(in));
        }
    }

    @Test
    public void bannerFillsTheAdContainer() {
        open();
        AdView ad = (AdView) ((android.view.ViewGroup) activity.findViewById(R.id.ad_view_container2)).getChildAt(0);
        assertEquals(activity.getString(R.string.banner), ad.getAdUnitId());
        // Robolectric's default screen is 320 dp wide.
        assertEquals(320, ad.getAdSize().getWidth());
        // The AdView records its last request, so a non-null value shows that loadAd was called.
        assertNotNull(ad.lastRequest);
    }
}
