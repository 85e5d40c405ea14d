/*
 * Maps Translation objects to rows of TRANSLATION for greenDAO's AbstractDao, which calls these
 * overrides on insert, update and load. The column order _id, WORD, TYPE, DEFINITION, CONTEXT is
 * repeated in four places: the Properties ordinals, createTable, the bound parameter order and the
 * cursor offsets. Those four must change together. After an insert, greenDAO passes the new row id
 * to updateKeyAfterInsert, which stores it on the entity.
 */
package co.ralmevex.others;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRANSLATION", in the shape of a greenDAO generated DAO.
 */
public class TranslationDao extends AbstractDao<Translation, Long> {

    public static final String TABLENAME = "TRANSLATION";

    /**
     * Properties of entity Translation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset readEntity uses, e.g. Definition's 3 is read at
         * offset + 3; Id alone is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Definition = new Property(3, String.class, "definition", false, "DEFINITION");
        public final static Property Context = new Property(4, String.class, "context", false, "CONTEXT");
    }

    public TranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on an existing database leaves the table and rows
        // untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"TYPE\" TEXT," + // 2: type
                "\"DEFINITION\" TEXT," + // 3: definition
                "\"CONTEXT\" TEXT);"); // 4: context
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Translation entity) {
        // greenDAO reuses statements, and a null value below is left unbound. Without this clear,
        // such a parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Object[] values = {entity.getId(), entity.getWord(), entity.getType(), entity.getDefinition(), entity.getContext()};
        // SQL parameters are 1-based, so value i goes to parameter i + 1, e.g. the word at index 1
        // to parameter 2. A new entity's null id leaves parameter 1 NULL, so SQLite picks the key.
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Translation entity) {
        // Wraps the raw statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, where getLong would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Translation readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start at any column of a wider cursor; fields are read in the
        // constructor's order.
        return new Translation(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Translation entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setWord(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setDefinition(cursor.getString(offset + 3));
        entity.setContext(cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Translation entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, SQLite's row id is the _id value, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Translation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Translation entity) {
        // Only an entity with a non-null id counts as stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update and refresh accept these entities.
        return true;
    }
}
