package co.ralmevex.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.util.ULocale;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * App-wide settings and the helpers the screen shares.
 */
public class Global {

    public static boolean addAds = true;

    /** Code of the dictionary being searched; DictionaryApplication restores it from "currentLn". */
    public static String codeSrcLanguage = "en";

    /** The dictionary languages, in the order of the srcLanguage spinner (array source_languages). */
    public static String[] translationCorrespondances = {"en", "fr"};

    /** Column of Translation's word, the one the search matches. */
    public static String defaultKey = TranslationDao.Properties.Word.columnName;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("co.ralmevex", Context.MODE_PRIVATE);
    }

    public static String getObject(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /** Stores the value under key; null removes the key. */
    public static void saveObject(Context context, String key, String value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) editor.remove(key);
        else editor.putString(key, value);
        // apply writes to disk later, but getObject sees the new value at once.
        editor.apply();
    }

    public static boolean getIsRating(Context context) {
        // parseBoolean gives false for anything but "true" in any case, so a missing or odd value
        // reads as not rated.
        return Boolean.parseBoolean(getObject(context, "isRating", "false"));
    }

    public static void setIsRating(Context context, boolean isRating) {
        saveObject(context, "isRating", String.valueOf(isRating));
    }

    /**
     * The device's language when the app has strings for it (the languages of
     * translationCorrespondances), else "en".
     */
    public static String getTransformedDeviseLocal() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        for (String language : translationCorrespondances) {
            // Matching ignores case, and the array's entry is returned, not the device's text.
            if (language.equalsIgnoreCase(deviceLanguage)) return language;
        }
        // Also taken for any language not listed. For example, "de" gives "en".
        return "en";
    }

    /**
     * Puts the device's language on the app's resources, starts activityClass and finishes the
     * current activity.
     */
    public static void changeTheLangage(Activity activity, Class<? extends Activity> activityClass) {
        Resources resources = activity.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // Only the language is set, with no country.
        configuration.setLocale(new Locale(getTransformedDeviseLocal()));
        // This changes the application's resources, so the activity started next loads its strings
        // in that language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        activity.startActivity(new Intent(activity, activityClass));
        activity.finish();
    }

    /** The language's locale code with its likeliest country, such as "en_US". */
    public static String getCodeLanguage(String codeLanguage) {
        // addLikelySubtags fills in the country: "fr" gives "fr_FR" and "en" gives "en_US".
        ULocale locale = ULocale.addLikelySubtags(new ULocale(codeLanguage));
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no conditions.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
