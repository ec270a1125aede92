/*
 * Robolectric tests that drive the activities and BisObject against the bundled dictionaries. Each
 * test gets a fresh instance, so the fields build a resumed MainActivity and take its BisObject
 * for direct calls. The tests cover the share path from get_share through SplashScreen to
 * MainActivity, the rate prompt after repeated lookups, positions in both dictionaries, and the
 * history and favorites lists with their icons.
 */
package alnoria.common.code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import en.es.alnoria.R;
import en.es.alnoria.get_share;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    BisObject bis = controller.get().mBisObject;

    /**
     * Writes a favorite row straight into HisHelper's table, bypassing any app path that adds
     * favorites.
     */
    void addFavorite(String word, int type) {
        bis.mHisHelper.getWritableDatabase().execSQL("INSERT INTO favorites VALUES (?, ?)", new Object[]{word, type});
    }

    // get_share stores the word and opens the launcher, which opens MainActivity to show its entry
    @Test
    public void start() {
        // Installs a fixed signature on the package so that the last assertion can find it as the
        // third message logged under the Signer tag.
        shadowOf(controller.get().getPackageManager())
                .getInternalMutablePackageInfo("en.es.alnoria").signatures = new Signature[]{new Signature("0a0b0c")};
        SharedPreferences preferences = controller.get().getSharedPreferences("MainActivity", 0);
        // Empty shared text stores nothing.
        Robolectric.buildActivity(get_share.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "")).setup();
        assertFalse(preferences.contains("Lookup_word"));
        get_share share = Robolectric.buildActivity(get_share.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "gato")).setup().get();
        assertEquals("gato", preferences.getString("Lookup_word", null));
        // The launcher is not started at once; advancing the main looper by 100 ms lets its
        // delayed start run.
        assertNull(shadowOf(share).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, shadowOf(share).getNextStartedActivity()).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The flag must be exactly REORDER_TO_FRONT, with no other flags added.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String shown = ((TextView) main.findViewById(R.id.detail)).getText().toString();
        System.out.println("MainActivity shows: " + shown);
        // The rendered entry has lost its HTML tags, and afterwards the key is gone, so the word
        // is shown only once.
        assertEquals("gato m.\ncat", shown.trim());
        assertFalse(preferences.contains("Lookup_word"));
        assertEquals("0a0b0c", ShadowLog.getLogsForTag("Signer").get(2).msg);
    }

    @Test
    public void rateApp() {
        bis.checkDB();
        // Fourteen lookups, with i running from 1 to 14, raise no dialog; the fifteenth does, even
        // for a word with no entry.
        for (int i = 1; i < 15; i++)
            bis.getDetail("cat", 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        bis.getDetail("none", 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking Rate opens the store page of this package.
        assertEquals("market://details?id=en.es.alnoria", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // After a pause and a resume, the lookup count stays at 15 and the rated flag is set.
        controller.pause().resume();
        assertEquals(15, bis.miLookupCount);
        assertTrue(bis.mbRated);
    }

    @Test
    public void dictionaries() {
        // Both dictionaries hold five words, and each one gets its own Temp directory.
        assertTrue(bis.checkDB());
        assertEquals(5, bis.GetItemCount(0));
        assertEquals(5, bis.GetItemCount(1));
        assertTrue(new File(controller.get().getFilesDir(), "Temp/en").isDirectory());
        assertTrue(new File(controller.get().getFilesDir(), "Temp/es").isDirectory());
        assertEquals("cat", bis.getItemFromID(1, 0).getWord());
        assertEquals(1, bis.getItemFromID(4, 1).iDictType);
        boolean[] favorite = {true};
        // Positions come from lookUpWord's count of the words that sort before the given one; dog
        // is not a favorite, so the flag is cleared.
        assertEquals(2, bis.lookUpWord("dog", 0, favorite));
        assertFalse(favorite[0]);
        assertEquals(3, bis.lookUpWord("elephant", 0, favorite));
        addFavorite("gato", 1);
        // Once gato is a favorite of Es-En, the flag is set; the type 2 call then returns 0 and
        // leaves the flag true.
        assertEquals(2, bis.lookUpWord("gato", 1, favorite));
        assertEquals(0, bis.lookUpWord("dog", 2, favorite));
        assertTrue(favorite[0]);
        bis.AnalyseDB();
        // Lookups still answer after CloseDB, and perro sits at position 4 of Es-En.
        bis.CloseDB();
        assertEquals(4, bis.lookUpWord("perro", 1, favorite));
    }

    @Test
    public void entriesAndHistory() {
        bis.checkDB();
        assertEquals("<b>dog</b> <i>n.</i><br>perro<br><br><br><br><br>", bis.getDetail("dog", 0));
        // A word from the other dictionary gives an empty detail rather than an error.
        assertEquals("", bis.getDetail("perro", 0));
        bis.getDetail("casa", 1);
        bis.getDetail("dog", 0);
        // The call with false adds no history row, so history holds only casa and dog, newest
        // first.
        bis.getDetail("cat", 0, false);
        assertTrue(bis.getDetailOfPosition(1, 2).startsWith("<b>casa</b>"));
        assertEquals(2, bis.GetItemCount(2));
        WordInfo top = bis.getItemFromID(0, 2);
        assertEquals("dog", top.getWord());
        // A history item from dictionary 0 is drawn with the En-Es icon.
        assertEquals(R.drawable.ic_en_es, bis.getItemIconResource(top, 2));
        assertTrue(bis.getDetailOfPosition(4, 1).startsWith("<b>perro</b>"));
    }

    @Test
    public void favorites() {
        bis.checkDB();
        addFavorite("cat", 0);
        addFavorite("libro", 1);
        assertEquals(2, bis.GetItemCount(3));
        // Favorites match on word and type together.
        assertFalse(bis.isFavorite("libro", 0));
        // In list 0, the favorite cat at position 1 gets the filled icon and the word at position
        // 0 gets the plain one.
        assertEquals(R.drawable.ic_favorite, bis.getItemIconResource(bis.getItemFromID(1, 0), 0));
        assertEquals(R.drawable.ic_not_favorite, bis.getItemIconResource(bis.getItemFromID(0, 0), 0));
        // Favorites are read newest first, so position 0 is libro, drawn with the Es-En icon.
        assertEquals(R.drawable.ic_es_en, bis.getItemIconResource(bis.getItemFromID(0, 3), 3));
        assertTrue(bis.getDetailOfPosition(1, 3).startsWith("<b>cat</b>"));
        // DeleteAll clears only the list it names, and the other list keeps its rows.
        bis.DeleteAll(3);
        assertEquals(0, bis.GetItemCount(3));
        assertEquals(1, bis.GetItemCount(2));
        addFavorite("cat", 0);
        bis.DeleteAll(2);
        assertEquals(0, bis.GetItemCount(2));
        assertEquals(1, bis.GetItemCount(3));
    }
}
