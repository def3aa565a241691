/*
 * Shows a project's questions, each with its answers listed under it one per line. Data arrives
 * either as QuestionModel items at construction or later through applyModel. applyModel turns
 * answer DTOs into question and option models and replaces the whole list. onBindViewHolder writes
 * the question name and the text built by extractOptions.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.model.OptionModel;
import com.zenredor.model.QuestionModel;
import com.zenredor.model.dto.ProjectAnswerDTO;
import com.zenredor.model.dto.ProjectOptionDTO;

import java.util.ArrayList;
import java.util.List;

public class ProjectAnswersAdapter extends RecyclerView.Adapter<ProjectAnswersAdapter.ViewHolder> {

    private Context mContext;
    private List<QuestionModel> mItems;

    public ProjectAnswersAdapter(Context context, List<QuestionModel> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void applyModel(List<ProjectAnswerDTO> items) {
        // A new list replaces the one given to the constructor, so later changes to the caller's
        // list no longer reach the adapter.
        mItems = new ArrayList<>();
        for (ProjectAnswerDTO dto : items) {
            QuestionModel model = new QuestionModel();
            model.questionId = dto.questionId;
            model.questionName = dto.questionName;
            for (ProjectOptionDTO o : dto.options) {
                OptionModel om = new OptionModel();
                om.optionId = o.optionId;
                om.optionName = o.optionName;
                om.value = o.value;
                model.options.add(om);
            }
            mItems.add(model);
        }
        // Every row is redrawn because the list was swapped as a whole and no finer change is
        // known.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_answer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionModel model = mItems.get(position);
        holder.mQuestion.setText(model.questionName);
        holder.mAnswers.setText(extractOptions(model.options));
    }

    private String extractOptions(List<OptionModel> options) {
        // A question with no options gives an empty string, which leaves its answers field blank.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < options.size(); i++) {
            OptionModel item = options.get(i);
            // An option with a value shows that value, and one whose value is null or empty shows
            // its option name. For example, option "Other" with value "garden" shows "garden", and
            // "Yes" with no value shows "Yes".
            if (TextUtils.isEmpty(item.value))
                sb.append(item.optionName);
            else
                sb.append(item.value);
            // A newline parts each answer from the next; the row's last answer has none after it.
            if (i < options.size() - 1) sb.append("\n");
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        if (mItems == null)
            return 0;
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_question)
        TextView mQuestion;
        @BindView(R.id.txt_answers)
        TextView mAnswers;

        ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
