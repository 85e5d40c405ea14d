/*
 * Mutable holder for one dictionary row: the key plus four text columns, each with a getter and
 * setter. TranslationDao builds it from cursor rows and writes back the key after an insert.
 */
package co.ralmevex.others;

/**
 * One dictionary entry, a row of table TRANSLATION (see TranslationDao).
 */
public class Translation {

    /**
     * Boxed so null can mean "not stored yet"; TranslationDao.hasKey tests exactly that.
     */
    private Long id;
    private String word;
    private String type;
    private String definition;
    /**
     * Holds the CONTEXT column's text; it has nothing to do with android.content.Context.
     */
    private String context;

    public Translation(Long id, String word, String type, String definition, String context) {
        this.id = id;
        this.word = word;
        this.type = type;
        this.definition = definition;
        this.context = context;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
