/*
 * On application start, restores the dictionary language saved in preferences and opens that
 * language's database through greenDAO. loadDatabase replaces the static session on every call and
 * creates the TRANSLATION table if it is absent. It fills the table from the matching asset only
 * when the table has no rows, so the import runs once per language database. readRows turns each
 * tab-separated line into an unsaved Translation, and insertInTx assigns its key.
 */
package co.ralmevex.others;

import android.app.Application;
import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open dictionary: one database per language of Global.translationCorrespondances,
 * filled on first use from assets/dictionary_CODE.txt (word, type, definition, context, tab
 * separated, one row a line).
 */
public class DictionaryApplication extends Application {

    /**
     * Static and shared by the whole process; each loadDatabase call replaces it, so a session
     * fetched earlier stays on the previous language's database.
     */
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before loadDatabase so the database opened is the last one picked; with nothing
        // saved, the current value stays.
        Global.codeSrcLanguage = Global.getObject(this, "currentLn", Global.codeSrcLanguage);
        loadDatabase(this);
    }

    /** Opens the dictionary of Global.codeSrcLanguage, importing its rows the first time. */
    public static void loadDatabase(Context context) {
        String language = Global.codeSrcLanguage;
        // One file per language, e.g. "fr" opens dictionary_fr.db.
        Database db = new StandardDatabase(context.openOrCreateDatabase("dictionary_" + language + ".db", Context.MODE_PRIVATE, null));
        // With ifNotExists true, reopening an existing database leaves the table and its imported
        // rows in place.
        TranslationDao.createTable(db, true);
        daoSession = new DaoSession(db);
        TranslationDao translationDao = daoSession.getTranslationDao();
        // insertInTx runs in one transaction, so a failed import leaves the table empty and the
        // next load retries it.
        if (translationDao.count() == 0) {
            translationDao.insertInTx(readRows(context, "dictionary_" + language + ".txt"));
        }
        // Written after every load, whether or not rows were imported.
        Global.saveObject(context, "translator-version2", "true");
    }

    private static List<Translation> readRows(Context context, String asset) {
        List<Translation> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // A limit of -1 keeps trailing empty fields, so "word\ttype\tdef\t" still gives
                // four fields with context "". A line with fewer than three tabs throws
                // ArrayIndexOutOfBoundsException at fields[3].
                String[] fields = line.split("\t", -1);
                // A null id lets SQLite assign the autoincrement key.
                rows.add(new Translation(null, fields[0], fields[1], fields[2], fields[3]));
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so startup fails
            // rather than opening an empty dictionary.
            throw new IllegalStateException("Cannot read the dictionary " + asset, e);
        }
        return rows;
    }

    public static void closeDatabase() {
        // Does nothing before the first load.
        if (daoSession != null) daoSession.getDatabase().close();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
