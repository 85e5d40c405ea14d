/*
 * Robolectric tests of the search screen OfflineMainActivity_, run inside the app's real
 * application, so the bundled dictionary is already loaded when each activity starts. Helpers type
 * into the search field and tap list rows by position. The tests then check which panel is visible
 * and what it shows. They cover prefix search, the fuzzy suggestion, the detail view with related
 * rows and switching the language. They also cover restarting in the device language, the rating
 * dialog, the interstitial and the ad-click counter kept in preferences.
 */
package co.ralmevex.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import co.ralmevex.R;
import co.ralmevex.others.DictionaryApplication;
import co.ralmevex.others.Global;
import co.ralmevex.others.Translation;

import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the search screen does, run on the app as its manifest joins it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMainActivityTest {

    /**
     * The test's application, cast to DictionaryApplication in the language test, and the context
     * for reading preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLanguage() {
        // Global.codeSrcLanguage is static and outlives a test in the same JVM; the language test
        // leaves it changed.
        Global.codeSrcLanguage = "en";
    }

    private static OfflineMainActivity_ start() {
        // setup() runs the lifecycle to resumed and visible, so startup checks and the first ad
        // request have run before any assertion.
        return Robolectric.buildActivity(OfflineMainActivity_.class).setup().get();
    }

    private static OfflineMainActivity_ type(OfflineMainActivity_ activity, String text) {
        // Assertions follow with no looper idle, so the search must run inside setText's change
        // callbacks.
        activity.searchInputTextView.setText(text);
        return activity;
    }

    private static void tapRow(OfflineMainActivity_ activity, int position) {
        // Passes a null view with id equal to position, so the click listener must work from the
        // position alone.
        activity.resultListView.performItemClick(null, position, position);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void startShowsTheSearchScreenOnceTheDictionaryIsInstalled() {
        OfflineMainActivity_ activity = start();
        // loadDatabase writes this flag, so it proves the dictionary was loaded during application
        // start.
        assertEquals("true", Global.getObject(app, "translator-version2", null));
        assertEquals(View.GONE, activity.blockDownload.getVisibility());
        assertEquals(View.VISIBLE, activity.translationUI.getVisibility());
        assertEquals("en", activity.srcLanguage.getSelectedItem());
        // The interstitial's load completes as soon as it is requested, so it is already loaded
        // after start.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void typingListsTheWordsThatStartWithItInBold() {
        OfflineMainActivity_ activity = type(start(), "hou");
        assertEquals(View.VISIBLE, activity.list_results_part.getVisibility());
        ListAdapter rows = activity.resultListView.getAdapter();
        // Seven English rows start with "hou", "housing" last at index 6; a span end of 3 is the
        // length of "hou", the bold prefix TranslationAdapter applies.
        assertEquals(7, rows.getCount());
        assertEquals("housing", ((Translation) rows.getItem(6)).getWord());
        Spanned word = (Spanned) ((TextView) rows.getView(6, null, activity.resultListView).findViewById(R.id.rowWord)).getText();
        assertEquals(3, word.getSpanEnd(word.getSpans(0, word.length(), StyleSpan.class)[0]));
    }

    @Test
    public void blankInputClearsTheList() {
        OfflineMainActivity_ activity = type(type(start(), "hou"), "  ");
        // Input of only spaces removes the adapter instead of leaving the previous results.
        assertNull(activity.resultListView.getAdapter());
    }

    @Test
    public void aTypoOffersTheClosestWordAndTappingItShowsIt() {
        // "hoose" has no prefix match, so the fuzzy lookup offers "house"; clicking it opens the
        // same detail panel as tapping a row.
        OfflineMainActivity_ activity = type(start(), "hoose");
        assertEquals(View.VISIBLE, activity.did_you_mean_part.getVisibility());
        assertEquals("house", text(activity.meantResult));
        activity.meantResult.performClick();
        assertEquals(View.VISIBLE, activity.show_result_part.getVisibility());
        assertEquals("house", text(activity.wordText));
    }

    @Test
    public void nothingMatchingShowsNoResult() {
        OfflineMainActivity_ activity = type(start(), "xyz");
        // "xyz" has neither a prefix nor a fuzzy match, so the suggestion panel stays hidden.
        assertEquals(View.VISIBLE, activity.no_results_part.getVisibility());
        assertEquals(View.GONE, activity.did_you_mean_part.getVisibility());
    }

    @Test
    public void tappingARowShowsItWithItsRelatedRows() {
        OfflineMainActivity_ activity = type(start(), "hou");
        // Row 1 of "hou" is the verb sense of "house"; the related list then starts with its noun
        // sense, shown with a leading "- " and a capitalised first letter.
        tapRow(activity, 1);
        assertEquals(View.VISIBLE, activity.show_result_part.getVisibility());
        assertEquals("house", text(activity.wordText));
        assertEquals("verb", text(activity.word_type));
        assertEquals("to give someone a place to live", text(activity.definitionText));
        assertEquals("The school can house two hundred pupils.", text(activity.context_text));
        assertEquals(View.VISIBLE, activity.related_translations_part.getVisibility());
        assertEquals("- A building for people to live in", text(activity.relatedTranslation1));
    }

    @Test
    public void relatedRowsAreTheOtherRowsOfTheWordUpToFour() {
        // "house" has five rows, so its four others fill slots 1 to 4. "home" has two rows, so
        // only slot 1 is used and slot 2 is hidden. "hotel" has one row, so the whole related part
        // is hidden.
        OfflineMainActivity_ activity = type(start(), "ho");
        tapRow(activity, 0); // house, five rows
        assertEquals("- To give someone a place to live", text(activity.relatedTranslation1));
        assertEquals("- A company in a given trade", text(activity.relatedTranslation4));
        assertEquals(View.VISIBLE, activity.relatedTranslation4.getVisibility());
        // Typing again is needed because tapping a row left the result list for the detail panel.
        type(activity, "ho");
        tapRow(activity, 7); // home, two rows
        assertEquals("- To or at the place where one lives", text(activity.relatedTranslation1));
        assertEquals(View.GONE, activity.relatedTranslation2.getVisibility());
        type(activity, "ho");
        tapRow(activity, 9); // hotel, one row
        assertEquals(View.GONE, activity.related_translations_part.getVisibility());
    }

    @Test
    public void theFuzzyPatternKeepsTheFirstLetterAndIgnoresVowelsSpacesAndCase() {
        // Per these cases, upper case, vowels and spaces do not change the pattern. "hoore"
        // differs from "house" in a consonant, and "ouse" has a different first letter, so neither
        // matches.
        OfflineMainActivity_ activity = start();
        assertEquals("house", activity.getTheClosestTranslation("hoose").get(0).getWord());
        assertEquals("house", activity.getTheClosestTranslation("h use").get(0).getWord());
        assertEquals("house", activity.getTheClosestTranslation("HOOSE").get(0).getWord());
        assertTrue(activity.getTheClosestTranslation("hoore").isEmpty());
        assertTrue(activity.getTheClosestTranslation("ouse").isEmpty());
    }

    @Test
    public void pickingALanguageSearchesItsDictionaryAndTheNextStartRestoresIt() {
        OfflineMainActivity_ activity = type(start(), "mai");
        // Spinner position 1 is "fr" in translationCorrespondances; idling runs the selection
        // callback, which saves "currentLn" and switches dictionaries.
        activity.srcLanguage.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", Global.getObject(app, "currentLn", null));
        assertEquals("maison", ((Translation) activity.resultListView.getAdapter().getItem(0)).getWord());

        // Resetting the static field before rerunning onCreate acts as a fresh start, so "fr" must
        // come back from preferences, not from memory.
        Global.codeSrcLanguage = "en";
        ((DictionaryApplication) app).onCreate();
        activity = type(start(), "mai");
        assertEquals("fr", activity.srcLanguage.getSelectedItem());
        assertEquals("maison", ((Translation) activity.resultListView.getAdapter().getItem(0)).getWord());
    }

    @Test
    public void aDeviceLanguageThatTheAppHasRestartsTheScreenInIt() {
        Locale device = Locale.getDefault();
        try {
            // German is not one of the app's languages, so getTransformedDeviseLocal gives "en"
            // and the screen keeps running; French is one, so the screen starts itself again and
            // finishes.
            Locale.setDefault(Locale.GERMAN);
            assertFalse(start().isFinishing());
            Locale.setDefault(Locale.FRENCH);
            OfflineMainActivity_ activity = start();
            assertTrue(activity.isFinishing());
            assertEquals(OfflineMainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("fr", app.getString(R.string.current_language));
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(device);
        }
    }

    @Test
    public void ratingButtonsStoreTheChoiceAndThreeToFiveOpenTheStorePage() {
        // Indexes 0–1 are the low ratings, 2–4 the high ones and 5 "later". Every button closes
        // the dialog, all but "later" mark rating done, and only 2–4 open the store page.
        int[] buttons = {R.id.btnNosetReating1, R.id.btnNosetReating2, R.id.btnYessetReating3, R.id.btnYessetReating4, R.id.btnYessetReating5, R.id.btnLater};
        for (int i = 0; i < buttons.length; i++) {
            // Reset each round so the value checked comes from this button, not the previous one.
            Global.setIsRating(app, false);
            OfflineMainActivity_ activity = start();
            activity.Show_AlertDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(i < 5, Global.getIsRating(app));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(i >= 2 && i < 5 ? "https://play.google.com/store/apps/details?id=co.ralmevex" : null,
                    store == null ? null : store.getDataString());
        }
    }

    @Test
    public void theInterstitialShowsWhenLoadedAndIsAskedForAgainAfterwards() {
        OfflineMainActivity_ activity = start();
        // The first call shows the loaded ad, which uses it up; the second finds none loaded and
        // requests a new one, which loads immediately.
        activity.showAdPopupNow();
        assertFalse(activity.mInterstitialAd.isLoaded());
        activity.showAdPopupNow();
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void theAdClickWindowIsResetOnlyOnceItsTimeHasPassed() {
        Global.saveObject(app, "clickAd-version2", "3");
        // An age of 199000000 ms (about 55.3 h) keeps the count, and 201000000 ms (about 55.8 h)
        // clears both keys, so the reset threshold lies between these ages.
        Global.saveObject(app, "timeAd-version2", String.valueOf(new Date().getTime() - 199000000));
        start();
        assertEquals("3", Global.getObject(app, "clickAd-version2", null));
        Global.saveObject(app, "timeAd-version2", String.valueOf(new Date().getTime() - 201000000));
        start();
        assertNull(Global.getObject(app, "clickAd-version2", null));
        assertNull(Global.getObject(app, "timeAd-version2", null));
    }

    @Test
    public void theIntentBuilderStartsTheScreenWithItsOptionsFromEachCaller() {
        OfflineMainActivity_ activity = start();
        android.app.Fragment fragment = new android.app.Fragment();
        // commitNow attaches each fragment at once, so it can start activities in the same test
        // step.
        activity.getFragmentManager().beginTransaction().add(fragment, "platform").commitNow();
        androidx.fragment.app.Fragment supportFragment = new androidx.fragment.app.Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(supportFragment, "support").commitNow();
        Bundle options = new Bundle();
        options.putString("option", "kept");

        OfflineMainActivity_.intent(activity).withOptions(options).startForResult(1);
        OfflineMainActivity_.intent(fragment).withOptions(options).startForResult(2);
        OfflineMainActivity_.intent(supportFragment).withOptions(options).startForResult(3);
        // Each start is recorded on the host activity; the loop expects the most recent one first.
        for (int requestCode = 3; requestCode >= 1; requestCode--) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(OfflineMainActivity_.class.getName(), started.intent.getComponent().getClassName());
            // The support fragment manager packs the fragment's index into the upper 16 bits of
            // the request code, so the low 16 bits give back the caller's code.
            assertEquals(requestCode, started.requestCode & 0xffff);
            // The options bundle must reach each start unchanged, whichever kind of caller made
            // it.
            assertEquals("kept", started.options.getString("option"));
        }
    }
}
