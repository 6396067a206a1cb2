/*
 * Binds the six views of QuestionsFragment by id into its fields and sets them back to null on
 * unbind, on top of the base fragment's bindings. Once unbind has run, the fragment's null checks
 * on progressBar and viewSwitcher are true, so its network callbacks stop touching views.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class QuestionsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * The fragment being bound; unbind clears it, so a second unbind can be detected.
     */
    private QuestionsFragment target25;

    public QuestionsFragment_ViewBinding(QuestionsFragment target, View source) {
        super(target, source);
        this.target25 = target;
        // Each lookup fails at once if the layout lacks that id or the view has another type, so
        // every field is set when the constructor returns.
        target.viewSwitcherRoot = Utils.findRequiredViewAsType(source, R.id.viewSwitcherRoot, "field 'viewSwitcherRoot'", ViewSwitcher.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.textViewYouHaveNoQuestions = Utils.findRequiredViewAsType(source, R.id.textViewYouHaveNoQuestions, "field 'textViewYouHaveNoQuestions'", TextView.class);
        target.recyclerViewFriendsToAsk = Utils.findRequiredViewAsType(source, R.id.recyclerViewFriendsToAsk, "field 'recyclerViewFriendsToAsk'", RecyclerView.class);
        target.recyclerViewQuestionsAnswers = Utils.findRequiredViewAsType(source, R.id.recyclerViewQuestionsAnswers, "field 'recyclerViewQuestionsAnswers'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuestionsFragment target = this.target25;
        // A second unbind finds the target cleared and throws instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target25 = null;
            target.viewSwitcherRoot = null;
            target.progressBar = null;
            target.viewSwitcher = null;
            target.textViewYouHaveNoQuestions = null;
            target.recyclerViewFriendsToAsk = null;
            target.recyclerViewQuestionsAnswers = null;
            // The base bindings are released last, after this class's fields.
            super.unbind();
        }
    }
}
