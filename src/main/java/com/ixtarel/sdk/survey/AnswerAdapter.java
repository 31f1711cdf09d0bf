/*
 * Shows a fixed array of answer options as a single-choice list in a RecyclerView, and keeps the
 * selection inside the option objects themselves. A tap on a row goes through the view holder's
 * click handler. It clears every option, marks the tapped one and rebinds all rows.
 * onBindViewHolder then paints the selected row white with a primary-colored icon and the others
 * in the resource colors. Callers read the choice back with getSelectedAnswer.
 */
package com.ixtarel.sdk.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.logging.ErrorLogger;

import sdk.res.R;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * The caller's array is stored as given, so selection changes made here show through any other
     * reference to the same option objects.
     */
    private AnswerOption[] answers;
    private AnswerClickListener answerClickListener;

    public AnswerAdapter(Context context, AnswerOption[] answers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.answers = answers;
    }

    /**
     * Resets every option so that marking one afterwards leaves exactly that one selected; every
     * element must be non-null.
     */
    private void clearSelection() {
        for (AnswerOption opt : answers) {
            opt.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return answers.length;
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {

        // Any exception, for example a drawable resource that can't be found, is only printed, so
        // the row can end up with its text set but its colors left from an earlier bind.
        try {
            AnswerOption answer = answers[position];
            holder.answerText.setText(answer.getText());
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, answer.getIconRes()));

            if (answer.isSelected()) {
                holder.rootView.setBackgroundColor(Color.WHITE);
                holder.iconView.getDrawable().setColorFilter(IxtarelSdk.getInstance().getPrimaryColor(),
                        PorterDuff.Mode.SRC_ATOP);

            } else {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.answer_background_color));
                holder.iconView.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.answer_text_color),
                        PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.question_answer_item, parent, false);
        return new AnswerViewHolder(itemView);
    }

    /**
     * No bounds check: a position outside 0 to length-1, including NO_POSITION, throws
     * ArrayIndexOutOfBoundsException.
     */
    AnswerOption getAnswer(int adapterPosition) {
        return answers[adapterPosition];
    }

    /**
     * Returns the first selected option in array order, or null when nothing has been tapped and
     * no option came in selected.
     */
    public AnswerOption getSelectedAnswer() {
        for (AnswerOption answer : answers) {
            if (answer.isSelected()) return answer;
        }
        return null;
    }

    public interface AnswerClickListener {
        void onItemClick(View v, int position);
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rootView;
        ImageView iconView;
        TextView answerText;

        AnswerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.answer_root_view);
            iconView = itemView.findViewById(R.id.answer_icon);
            answerText = itemView.findViewById(R.id.answer_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition can be NO_POSITION (-1) while the layout is pending. Indexing
                // with it throws before the selection is touched, and the exception is logged below.
                AnswerOption answer = getAnswer(getAdapterPosition());
                // only one answer can be selected at a time
                clearSelection();
                if (answer != null) answer.setSelected(true);
                // Rebinds every row, not only the tapped one, so the row that lost its selection
                // is repainted too.
                notifyDataSetChanged();

                if (answerClickListener != null) {
                    // The listener gets the tapped row's position, which is also its index in the
                    // answers array.
                    answerClickListener.onItemClick(v, getAdapterPosition());
                }
            } catch (Exception e) {
                ErrorLogger.log("SurveysQuestionAnswersAdapter", "onClick", e);
            }
        }
    }

}
