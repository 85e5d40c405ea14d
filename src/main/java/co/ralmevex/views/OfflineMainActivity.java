/*
 * Offline dictionary search screen. Each change to the search text runs reloadSearch, which
 * queries the greenDAO translation table with a SQL LIKE prefix pattern and switches the
 * visibility of the list, no-result, did-you-mean, single-result and related panels. When the
 * prefix query finds nothing, a looser pattern with vowels turned into wildcards is tried, and its
 * first hit is offered as a suggestion. Choosing a source language in the spinner closes and
 * reopens the application database, re-fetches the DAO and then repeats the search. View fields
 * are assigned, and afterViews is called, by the subclass OfflineMainActivity_ after each
 * setContentView; banner, interstitial and rating-dialog code sits alongside the search flow.
 */
package co.ralmevex.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.ralmevex.R;
import co.ralmevex.others.DictionaryApplication;
import co.ralmevex.others.Global;
import co.ralmevex.others.StringHelper;
import co.ralmevex.others.Translation;
import co.ralmevex.others.TranslationAdapter;
import co.ralmevex.others.TranslationDao;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@EActivity(R.layout.offline_main)
public class OfflineMainActivity extends AppCompatActivity {

    /**
     * Holds the suggestion last passed to showDidYouMeanResult so that the click handler
     * selectMeantResult can display it; it stays null until a suggestion has been shown.
     */
    Translation didYouMeantTranslation;
    /**
     * Replaced by reloadDao from the application's current DaoSession, so after the database is
     * reopened the searches run against the new one.
     */
    TranslationDao translationDao;


    @ViewById(R.id.searchInputTextView)
    EditText searchInputTextView;

    @ViewById(R.id.resultListView)
    ListView resultListView;

    /**
     * The five panel fields below are shown and hidden by the show* methods, and most of those
     * methods set all of them at once.
     */
    @ViewById(R.id.list_results_part)
    View list_results_part;

    @ViewById(R.id.no_results_part)
    View no_results_part;

    @ViewById(R.id.show_result_part)
    View show_result_part;

    @ViewById(R.id.did_you_mean_part)
    View did_you_mean_part;

    @ViewById(R.id.related_translations_part)
    View related_translations_part;


    @ViewById(R.id.word)
    TextView wordText;

    /**
     * afterViews hides blockDownload and shows translationUI only when the stored
     * "translator-version2" value equals "true", ignoring case.
     */
    @ViewById(R.id.blockDownload)
    RelativeLayout blockDownload;

    @ViewById(R.id.pleaseWait)
    RelativeLayout pleaseWait;

    @ViewById(R.id.downloadDictionary)
    Button downloadDictionary;

    @ViewById(R.id.translationUI)
    LinearLayout translationUI;

    @ViewById(R.id.definition)
    TextView definitionText;

    @ViewById(R.id.type_word)
    TextView word_type;

    @ViewById(R.id.context)
    TextView context_text;

    @ViewById(R.id.meantResult)
    TextView meantResult;

    /**
     * The four related slots are filled, in order, by lookForRelatedTranslations.
     */
    @ViewById(R.id.relatedTranslation1)
    TextView relatedTranslation1;

    @ViewById(R.id.relatedTranslation2)
    TextView relatedTranslation2;

    @ViewById(R.id.relatedTranslation3)
    TextView relatedTranslation3;

    @ViewById(R.id.relatedTranslation4)
    TextView relatedTranslation4;

    @ViewById(R.id.srcLanguage)
    Spinner srcLanguage;



    /**
     * Set on the first afterViews run so that later layout notifications return at once instead of
     * loading ads and resetting the spinner again.
     */
    boolean afterViewsDone = false;

    Context context;

    boolean doubleBackToExitPressedOnce = false;
    String srcLanguageString;

    AdView mAdView;
    InterstitialAd mInterstitialAd;
    Context thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String newLang = Global.getTransformedDeviseLocal();
        // The comparison ignores case, so "FR" and "fr" count as equal and Global.changeTheLangage
        // is not called.
        if (getString(R.string.current_language).compareToIgnoreCase(newLang) != 0) Global.changeTheLangage(this, OfflineMainActivity_.class);
    }

    @AfterViews
    public void afterViews() {
        if (afterViewsDone) return;
        else afterViewsDone = true;

        context = this;
        mAdView = findViewById(R.id.adView);

        // The interstitial object is created only here, so showAdPopupNow and createNewIntAd find
        // it only when ads are enabled and afterViews has run. A failure while loading the banner
        // is caught and ignored.
        if (Global.addAds) {
            try {
                mAdView.loadAd(new AdRequest.Builder().build());
            } catch (Exception ex) {
            }
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_popup));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // The stored value is a millisecond timestamp as text. Once it is more than 200000000 ms
        // (about 2.3 days) old, both the stored click and time entries are reset to null. Keys
        // carry versionAd, for example "timeAd-version2".
        String adTimeString = Global.getObject(context, "timeAd"+versionAd, null);
        if (adTimeString != null) {
            // Worked example: a stored 1000000000000 plus 200000000 gives 1000200000000; if now is
            // 1000200000001, that sum is smaller, so both entries are cleared.
            Long adTime = Long.valueOf(adTimeString);
            Long now = new Date().getTime();
            if (adTime + 200000000 < now) {
                Global.saveObject(context, "clickAd"+versionAd, null);
                Global.saveObject(context, "timeAd"+versionAd, null);
            }
        }
        // Dao
        this.reloadDao();
        // Unknown codes fall back to spinner index 0 through getIndexTranslationLanguage.
        this.srcLanguage.setSelection(getIndexTranslationLanguage(Global.codeSrcLanguage));
        updateSpinnerIcons();

        afterViewsDone = true;

        // The stored value defaults to "false", which leaves blockDownload and translationUI as
        // the layout sets them.
        String translatorinstalled = Global.getObject(this, "translator-version2", "false");
        if (translatorinstalled.compareToIgnoreCase("true") == 0)
        {
            blockDownload.setVisibility(View.GONE);
            translationUI.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the interstitial if it has finished loading; otherwise it only starts a new load, so
     * the ad can appear on a later call.
     */
    public void showAdPopupNow() {
        if (!Global.addAds) return;

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            createNewIntAd();
        }
    }

    private  void createNewIntAd (){
        if (!Global.addAds) return;

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void updateSpinnerIcons() {
        Global.getCodeLanguage(Global.codeSrcLanguage).split("_");
    }

    /**
     * Case-insensitive linear scan that returns the first matching index, or 0 when nothing
     * matches. For example, if the array were {"en", "fr"}, then "FR" would give 1 and "de" would
     * give 0.
     */
    int getIndexTranslationLanguage (String codeLanguage) {
        for (int i = 0; i < Global.translationCorrespondances.length; i++) {
            if (Global.translationCorrespondances[i].compareToIgnoreCase(codeLanguage) == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fetches the DAO from DictionaryApplication's current DaoSession. It also switches on
     * greenDAO's static logging of SQL and bound values, which affects every query builder in the
     * process.
     */
    void reloadDao() {
        // Recharger le DAO avec la nouvelle Database
        translationDao = ((DictionaryApplication) getApplication()).getDaoSession().getTranslationDao();
        QueryBuilder.LOG_VALUES = true;
        QueryBuilder.LOG_SQL = true;
    }

    // Language Spinner
    @ItemSelect (R.id.srcLanguage)
    public void srcLanguageSelected(Boolean selected) {
        // Order matters: store the choice, update Global.codeSrcLanguage, close and reload the
        // database, re-fetch the DAO so that it belongs to the new session, then rerun the search
        // on the current text. The selected argument is not read, so both spinner callbacks take
        // this path.
        srcLanguageString = srcLanguage.getSelectedItem().toString();
        Global.saveObject(this, "currentLn", srcLanguageString);
        Global.codeSrcLanguage = srcLanguageString;
        // Recharger la query du DAO
        updateSpinnerIcons();
        DictionaryApplication.closeDatabase();
        DictionaryApplication.loadDatabase(this);
        reloadDao();
        reloadSearch();
    }
    // Input Text Change
    @TextChange(R.id.searchInputTextView)
    public void onSearching() {
        reloadSearch();
    }

    /**
     * Blank or whitespace-only input only clears the list adapter and leaves the panels as they
     * were. Example: "hous" is first searched as "hous%"; if that finds nothing, it is searched as
     * "h%%s%" and the first row becomes the suggestion; if that is also empty, the no-result panel
     * is shown.
     */
    public void reloadSearch() {
        String searchString = searchInputTextView.getText().toString();

        if (searchString.trim().compareToIgnoreCase("") == 0) {
            // Display Nothing
            fillResultList(null, searchString);
        } else {
            // Search for the string
            ArrayList<Translation> list = this.searchForTheKeyword(searchString);
            if (list.size() == 0) {
                // Search for the match
                list = this.getTheClosestTranslation(searchString);
                if (list.size() == 0) {
                    this.showNoResult();
                } else {
                    // Only the first fuzzy match is offered, in whatever order the query returns
                    // rows, since no ordering is set.
                    Translation didYouMeanTranslation = list.get(0);
                    this.showDidYouMeanResult(didYouMeanTranslation);
                }
            } else {
                // Display the list
                fillResultList(list, searchString);
            }
        }
    }

    public void showDidYouMeanResult(Translation didYouMeanTranslation) {
        this.didYouMeantTranslation = didYouMeanTranslation;
        // The whole word is underlined so that the suggestion reads as clickable.
        SpannableString content = new SpannableString(didYouMeanTranslation.getWord());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        this.meantResult.setText(content);
        this.showDidYouMeanResult();
    }

    @Click (R.id.meantResult)
    public void selectMeantResult() {
        // Unlike a list click, this does not look up related translations. The related panel stays
        // hidden because showDidYouMeanResult hid it and showSelectedResult does not touch it.
        fillShowOneResult(this.didYouMeantTranslation);
        showSelectedResult();
    }

    @ItemClick(R.id.resultListView)
    void translationListItemClicked(Translation translation) {
        // Fills the detail views first, then decides on related rows, and only then switches
        // panels.
        fillShowOneResult(translation);
        this.lookForRelatedTranslations(translation);
        showSelectedResult();
    }
    
    private void lookForRelatedTranslations(Translation translation) {
        // The word itself is used as the LIKE pattern, without an added wildcard, on the
        // Global.defaultKey column. Nothing changes unless more than one row comes back, and then
        // the clicked row is removed through Translation.equals.
        ArrayList<Translation> relatedList = this.searchForParam(translation.getWord());
        if (relatedList.size() > 1) {
            relatedList.remove(translation);
            // All four slots are hidden first. Each try block then shows its slot only if that
            // index exists, because a missing index throws and is ignored. Example: three rows
            // minus the clicked one leave two, so slots 1 and 2 are shown and slots 3 and 4 stay
            // hidden.
            this.relatedTranslation1.setVisibility(View.GONE);
            this.relatedTranslation2.setVisibility(View.GONE);
            this.relatedTranslation3.setVisibility(View.GONE);
            this.relatedTranslation4.setVisibility(View.GONE);

            try {
                this.relatedTranslation1.setText("- " + StringHelper.capitalizeWord(relatedList.get(0).getDefinition()));
                this.relatedTranslation1.setVisibility(View.VISIBLE);
            } catch (Exception e) {}


            try {
                this.relatedTranslation2.setText("- " +StringHelper.capitalizeWord(relatedList.get(1).getDefinition()));
                this.relatedTranslation2.setVisibility(View.VISIBLE);
            } catch (Exception e) {}

            try {
                this.relatedTranslation3.setText("- " +StringHelper.capitalizeWord(relatedList.get(2).getDefinition()));
                this.relatedTranslation3.setVisibility(View.VISIBLE);
            } catch (Exception e) {}

            try {
                this.relatedTranslation4.setText("- " +StringHelper.capitalizeWord(relatedList.get(3).getDefinition()));
                this.relatedTranslation4.setVisibility(View.VISIBLE);
            } catch (Exception e) {}

            this.showRelatedTranslationPart();
        }
    }

    public void fillShowOneResult(Translation translation) {
        // Filling the Show One Result Part
        wordText.setText(translation.getWord());
        // Copies word, definition, type and context into the detail panel; the argument must not
        // be null.
        definitionText.setText(translation.getDefinition());
        word_type.setText(translation.getType());
        context_text.setText(translation.getContext());
    }

    public void showNoResult() {
        no_results_part.setVisibility(View.VISIBLE);
        list_results_part.setVisibility(View.GONE);
        show_result_part.setVisibility(View.GONE);
        did_you_mean_part.setVisibility(View.GONE);
        related_translations_part.setVisibility(View.GONE);

    }

    public void showList() {
        list_results_part.setVisibility(View.VISIBLE);
        no_results_part.setVisibility(View.GONE);
        show_result_part.setVisibility(View.GONE);
        did_you_mean_part.setVisibility(View.GONE);
        related_translations_part.setVisibility(View.GONE);

    }

    /**
     * Leaves the related panel's visibility as lookForRelatedTranslations set it, then hides the
     * soft keyboard.
     */
    public void showSelectedResult() {
        list_results_part.setVisibility(View.GONE);
        no_results_part.setVisibility(View.GONE);
        did_you_mean_part.setVisibility(View.GONE);
        show_result_part.setVisibility(View.VISIBLE);

        Global.hideKeyboard(this);
    }

    public void emptyTheUserInterface() {
        list_results_part.setVisibility(View.GONE);
        no_results_part.setVisibility(View.GONE);
        did_you_mean_part.setVisibility(View.GONE);
        show_result_part.setVisibility(View.GONE);

        // Setting empty text fires the TextWatcher, so reloadSearch runs with blank input and
        // clears the list adapter.
        searchInputTextView.setText("");
    }

    public void showDidYouMeanResult() {
        list_results_part.setVisibility(View.GONE);
        no_results_part.setVisibility(View.GONE);
        show_result_part.setVisibility(View.GONE);
        did_you_mean_part.setVisibility(View.VISIBLE);
        related_translations_part.setVisibility(View.GONE);
    }

    public void showRelatedTranslationPart() {
        related_translations_part.setVisibility(View.VISIBLE);
    }

    public void fillResultList(ArrayList<Translation> translationList, String searchedString) {
        // The adapter is cleared first, so a null list leaves an empty list without changing any
        // panel. A non-null list switches to the list panel before the new adapter is attached.
        resultListView.setAdapter(null);

        if (translationList != null) {
            TranslationAdapter customAdapter = new TranslationAdapter(this, translationList, searchedString);

            this.showList();
            resultListView.setAdapter(customAdapter);
        }
    }

    /**
     * The first character is kept and each later vowel, "y" or space becomes the SQL wildcard "%".
     * For example, "house" becomes "h%%s%" and is then searched as "h%%s%%". Vowels are replaced
     * whatever their case. Empty input throws StringIndexOutOfBoundsException, but reloadSearch never
     * passes blank input.
     */
    public ArrayList<Translation> getTheClosestTranslation(String searchedString) {
        // Rendre la recherche plus inclusive : voyelles et espaces après la première lettre remplacés par un joker

        String similarSearchedString = String.valueOf(searchedString.charAt(0));

        for (int i=1; i<searchedString.length(); i++) {
            String sl = String.valueOf(searchedString.charAt(i));
            if ("aeiouy ".contains(sl.toLowerCase())) {
                similarSearchedString += "%";
            } else {
                similarSearchedString += sl;
            }
        }
        return this.searchForTheKeyword(similarSearchedString);
    }

    public ArrayList<Translation> searchForTheKeyword(String searchedString) {
        // Appending "%" turns the keyword into a prefix match, for example "cat" becomes "cat%".
        return this.searchForParam(searchedString + "%");
    }

    public ArrayList<Translation> searchForParam(String searchedString) {
        ArrayList<Translation> list;
        try {
            // The search text is bound to the ? placeholder, and only Global.defaultKey is
            // concatenated into the SQL. Any exception, including one from a DAO that was never
            // set, gives an empty list, which reloadSearch treats as no match.
            list = (ArrayList<Translation>) translationDao.queryBuilder().where(new WhereCondition.StringCondition(Global.defaultKey + " like ?", searchedString)).
                    build().list();
        } catch (Exception e) {
            list = new ArrayList<Translation>();
        }
        return list;
    }

    /**
     * Once true, the rating dialog is not offered again by this activity instance, even if the
     * user only pressed "later".
     */
    private boolean isShowDialog = false;
    public void Show_AlertDialog(){

        try {
            if(Global.getIsRating(getApplicationContext()) || isShowDialog){
                return;
            }
            isShowDialog = true;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.rating_dialog);

            final Button btnNosetReating1 = dialog.findViewById(R.id.btnNosetReating1);
            final Button btnNosetReating2 = dialog.findViewById(R.id.btnNosetReating2);
            final ImageView btnLater = dialog.findViewById(R.id.btnLater);
            final Button btnYessetReating3 = dialog.findViewById(R.id.btnYessetReating3);
            final Button btnYessetReating4 = dialog.findViewById(R.id.btnYessetReating4);
            final Button btnYessetReating5 = dialog.findViewById(R.id.btnYessetReating5);

            // The first two buttons record that a rating has happened and close the dialog, which
            // stops future prompts through Global.getIsRating.
            btnNosetReating1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.setIsRating(getApplicationContext(), true);
                    dialog.dismiss();
                }
            });
            btnNosetReating2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.setIsRating(getApplicationContext(), true);
                    dialog.dismiss();
                }
            });
            // "Later" only closes the dialog, so a later activity instance can prompt again.
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Buttons 3 to 5 record the rating and open the store URL from resources. If starting
            // the activity throws, the exception is swallowed and the dialog stays open.
            btnYessetReating3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Global.setIsRating(getApplicationContext(), true);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_playstore_url)));
                        startActivity(browserIntent);
                        dialog.dismiss();
                    }catch (Exception e){}
                }
            });
            btnYessetReating4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Global.setIsRating(getApplicationContext(), true);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_playstore_url)));
                        startActivity(browserIntent);
                        dialog.dismiss();
                    }catch (Exception e){}
                }
            });
            btnYessetReating5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Global.setIsRating(getApplicationContext(), true);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_playstore_url)));
                        startActivity(browserIntent);
                        dialog.dismiss();
                    }catch (Exception e){}
                }
            });

            dialog.show();
        }catch (Exception e){
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Suffix for the ad preference keys. It is declared last, but field initializers run before
     * afterViews can be called, so it is already set when read.
     */
    String versionAd = "-version2";

}
