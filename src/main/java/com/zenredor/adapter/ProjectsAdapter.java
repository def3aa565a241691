/*
 * Shows the user's projects, one row per ProjectModel, and reports taps and list refreshes to a
 * listener. Rows are inflated from item_project and bound through ButterKnife. onBindViewHolder
 * writes the category, title, location, bid count, status text and colour, and unread counter.
 * updateList refills the shared list in place, redraws, and then tells the listener the refresh is
 * finished.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.model.ProjectDetailsModel;
import com.zenredor.model.ProjectModel;
import com.zenredor.utils.ProjectUtils;

import java.util.List;

public class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.ViewHolder> {

    /**
     * Needed to resolve the colour resources for the status text.
     */
    private Context mContext;
    private List<ProjectModel> mItems;
    private ProjectsListener mProjectsListener;

    public ProjectsAdapter(Context context, List<ProjectModel> items, ProjectsListener projectsListener) {
        this.mContext = context;
        this.mItems = items;
        this.mProjectsListener = projectsListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_project, parent, false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ProjectModel model = mItems.get(position);

        holder.mTxtCategoryName.setText(model.categoryName);
        holder.mTxtTitle.setText(model.title);
        holder.mTxtLocation.setText(model.locationName);
        // The int is converted to a String first, because setText with an int would treat it as a
        // string resource id.
        holder.mTxtBids.setText(String.valueOf(model.bidsCount));
        // ProjectUtils builds the label from three inputs together: the status code, the expired
        // flag and the expiration date.
        holder.mTxtStatus.setText(ProjectUtils.getStatus(model.status, model.expired, model.expirationDate));
        // Status 1 gets the project_deleted colour and every other value gets text_secondary. Both
        // branches set a colour, so a recycled row never keeps the previous row's colour.
        if (model.status == ProjectDetailsModel.PROJECT_DELETED) {
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.project_deleted));
        } else {
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
        }

        // The badge is hidden at 0; otherwise it shows the count, for example 5 gives "5".
        if (model.chatCounter == 0) {
            holder.mTxtNotifications.setVisibility(View.GONE);
        } else {
            holder.mTxtNotifications.setVisibility(View.VISIBLE);
            holder.mTxtNotifications.setText(String.valueOf(model.chatCounter));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the project handed over matches the row
                // after any later list change; a row not laid out again since then has none.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mProjectsListener.onClickProject(mItems.get(position));
                }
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
     * Clears and refills the list object given to the constructor, so the caller's list changes
     * too. onRefreshCompleted runs after notifyDataSetChanged and gets the argument list, not
     * mItems.
     */
    public void updateList(List<ProjectModel> items) {
        mItems.clear();
        mItems.addAll(items);
        this.notifyDataSetChanged();
        mProjectsListener.onRefreshCompleted(items);
    }

    /**
     * ButterKnife.bind fills these six fields through ProjectsAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_title)
        TextView mTxtTitle;
        @BindView(R.id.txt_location)
        TextView mTxtLocation;
        @BindView(R.id.txt_status)
        TextView mTxtStatus;
        @BindView(R.id.txt_category_name)
        TextView mTxtCategoryName;
        @BindView(R.id.txt_bids)
        TextView mTxtBids;
        @BindView(R.id.txt_notifications)
        TextView mTxtNotifications;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onClickProject handles row taps; onRefreshCompleted is called only from updateList.
     */
    public interface ProjectsListener {

        void onClickProject(ProjectModel projectModel);

        void onRefreshCompleted(List<ProjectModel> items);
    }
}
