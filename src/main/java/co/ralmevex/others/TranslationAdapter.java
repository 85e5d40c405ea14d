package co.ralmevex.others;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import co.ralmevex.R;

/**
 * Rows of the result list: the word, its part that matches the searched string in bold, and the
 * definition.
 */
public class TranslationAdapter extends ArrayAdapter<Translation> {

    private final String searchedString;

    public TranslationAdapter(Context context, ArrayList<Translation> translations, String searchedString) {
        super(context, R.layout.translation_row, translations);
        this.searchedString = searchedString;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Its old bold span goes because setText gets a fresh
        // SpannableString.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.translation_row, parent, false);
        Translation translation = getItem(position);
        SpannableString word = new SpannableString(translation.getWord());
        // The search is a prefix match, so the matching part starts the word.
        if (translation.getWord().regionMatches(true, 0, searchedString, 0, searchedString.length())) {
            // The bold covers exactly the searched length: "hou" on "housing" bolds 0 to 3.
            // regionMatches ignores case here and fails when searchedString is longer than the
            // word, so the span never passes the word's end.
            word.setSpan(new StyleSpan(Typeface.BOLD), 0, searchedString.length(), 0);
        }
        ((TextView) row.findViewById(R.id.rowWord)).setText(word);
        ((TextView) row.findViewById(R.id.rowDefinition)).setText(translation.getDefinition());
        return row;
    }
}
