package co.ralmevex.others;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO session of one dictionary database. Its identity scope hands out one Translation object
 * per row, so a row loaded twice is the same object.
 */
public class DaoSession extends AbstractDaoSession {

    private final TranslationDao translationDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig translationDaoConfig = new DaoConfig(db, TranslationDao.class);
        translationDaoConfig.initIdentityScope(IdentityScopeType.Session);
        translationDao = new TranslationDao(translationDaoConfig, this);
        // Registering maps Translation to this DAO, so the session's generic load, insert and
        // update calls for that class go through it.
        registerDao(Translation.class, translationDao);
    }

    public TranslationDao getTranslationDao() {
        return translationDao;
    }
}
