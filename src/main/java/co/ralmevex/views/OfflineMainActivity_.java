/*
 * Subclass that connects OfflineMainActivity's @ViewById fields and its @Click, @ItemClick,
 * @ItemSelect and @TextChange handlers to the views of offline_main, and supplies an intent
 * builder for launching it. onCreate registers this object with a notifier, runs the parent
 * onCreate and then sets the layout. Each setContentView overload fires the notifier, whose
 * onViewChanged callback looks up every view, attaches listeners that forward to the parent's
 * methods and finally calls afterViews. So the parent's onCreate runs before any view is bound.
 */
package co.ralmevex.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import co.ralmevex.R;
import co.ralmevex.others.Translation;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfflineMainActivity_
    extends OfflineMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance; the setContentView overloads use this field directly, so
     * they still reach this activity after the static notifier is restored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier makes init_'s registration land on this instance's
        // notifier. The previous notifier is restored after the parent onCreate, so other objects
        // created later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate has returned, which triggers
        // onViewChanged and thus afterViews.
        setContentView(R.layout.offline_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies listeners, so views are rebound after any layout
     * change and afterViews runs again; that is why the parent guards it with afterViewsDone.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the current layout yields a null field; the listener blocks
        // below attach only to views that are found.
        searchInputTextView = hasViews.internalFindViewById(R.id.searchInputTextView);
        resultListView = hasViews.internalFindViewById(R.id.resultListView);
        list_results_part = hasViews.internalFindViewById(R.id.list_results_part);
        no_results_part = hasViews.internalFindViewById(R.id.no_results_part);
        show_result_part = hasViews.internalFindViewById(R.id.show_result_part);
        did_you_mean_part = hasViews.internalFindViewById(R.id.did_you_mean_part);
        related_translations_part = hasViews.internalFindViewById(R.id.related_translations_part);
        wordText = hasViews.internalFindViewById(R.id.word);
        blockDownload = hasViews.internalFindViewById(R.id.blockDownload);
        pleaseWait = hasViews.internalFindViewById(R.id.pleaseWait);
        downloadDictionary = hasViews.internalFindViewById(R.id.downloadDictionary);
        translationUI = hasViews.internalFindViewById(R.id.translationUI);
        definitionText = hasViews.internalFindViewById(R.id.definition);
        word_type = hasViews.internalFindViewById(R.id.type_word);
        context_text = hasViews.internalFindViewById(R.id.context);
        meantResult = hasViews.internalFindViewById(R.id.meantResult);
        relatedTranslation1 = hasViews.internalFindViewById(R.id.relatedTranslation1);
        relatedTranslation2 = hasViews.internalFindViewById(R.id.relatedTranslation2);
        relatedTranslation3 = hasViews.internalFindViewById(R.id.relatedTranslation3);
        relatedTranslation4 = hasViews.internalFindViewById(R.id.relatedTranslation4);
        srcLanguage = hasViews.internalFindViewById(R.id.srcLanguage);
        View view_meantResult = hasViews.internalFindViewById(R.id.meantResult);
        if (view_meantResult!= null) {
            view_meantResult.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OfflineMainActivity_.this.selectMeantResult();
                }
            });
        }
        View view_resultListView = hasViews.internalFindViewById(R.id.resultListView);
        if (view_resultListView!= null) {
            ((AdapterView) view_resultListView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    OfflineMainActivity_.this.translationListItemClicked(((Translation) parent.getAdapter().getItem(position)));
                }
            });
        }
        View view_srcLanguage = hasViews.internalFindViewById(R.id.srcLanguage);
        if (view_srcLanguage!= null) {
            ((AdapterView) view_srcLanguage).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(AdapterView<?>parent) {
                    OfflineMainActivity_.this.srcLanguageSelected(false);
                }

                @Override
                public void onItemSelected(AdapterView<?>parent, View view, int position, long id) {
                    OfflineMainActivity_.this.srcLanguageSelected(true);
                }
            });
        }
        TextView view_searchInputTextView = hasViews.internalFindViewById(R.id.searchInputTextView);
        if (view_searchInputTextView!= null) {
            // Only onTextChanged forwards the event, so every keystroke or programmatic setText
            // runs a full database search.
            view_searchInputTextView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    OfflineMainActivity_.this.onSearching ();
                }
            });
        }
        // Called last, once every field and listener is in place, because afterViews reads the
        // spinner, the layout blocks and the DAO setup.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OfflineMainActivity_.IntentBuilder_>
    {

        /**
         * The fragment that started the builder, if any, is kept so that startForResult can
         * deliver the result to that fragment rather than to its activity.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OfflineMainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), OfflineMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OfflineMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context through ActivityCompat. Any other context gets a plain startActivity, which
            // ignores requestCode and returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
