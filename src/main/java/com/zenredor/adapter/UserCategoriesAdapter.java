/*
 * Shows categories as a list of checkboxes, one per UserCategoryModel, and reports each check
 * change, with its model, to a listener. The checked state on screen comes only from
 * model.selected at bind time. The adapter never writes that field back, so a tap changes only the
 * checkbox and the listener call.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.model.UserCategoryModel;

import java.util.List;

public class UserCategoriesAdapter extends RecyclerView.Adapter<UserCategoriesAdapter.ViewHolder> {

    private Context mContext;
    private List<UserCategoryModel> mItems;
    private UserCategoriesListener mUserCategoriesListener;

    public UserCategoriesAdapter(Context context, List<UserCategoryModel> items, UserCategoriesListener userCategoriesListener) {
        this.mContext = context;
        this.mItems = items;
        this.mUserCategoriesListener = userCategoriesListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_user_category, parent, false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final UserCategoryModel model = mItems.get(position);
        holder.mCbCategory.setText(model.name);
        // Only selected == 1 shows as checked; 0 or any other value shows unchecked. The previous
        // row's listener is dropped first, so this bind reports no change.
        holder.mCbCategory.setOnCheckedChangeListener(null);
        holder.mCbCategory.setChecked(model.selected == UserCategoryModel.CATEGORY_SELECTED);
        // Each bind sets a new listener in place of the holder's previous one, so a recycled
        // checkbox reports for the row it now shows.
        holder.mCbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The position is read when the change fires, so the model passed matches the
                // current row.
                mUserCategoriesListener.onCategoryChecked(mItems.get(holder.getAdapterPosition()), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    /**
     * ButterKnife.bind fills the checkbox field through
     * UserCategoriesAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_category)
        CheckBox mCbCategory;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the category's model and the checkbox's new state.
     */
    public interface UserCategoriesListener {

        void onCategoryChecked(UserCategoryModel userCategoryModel, boolean isChecked);
    }
}
