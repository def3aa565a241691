/*
 * Shows contact users in a RecyclerView, one row per UserModel, and passes row taps to a listener.
 * onCreateViewHolder inflates item_project_contact and ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then fills the name, company, status, avatar and unread counter
 * from the model at that position. The adapter keeps the caller's list object itself, and
 * updateList refills that object in place before redrawing every row.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenredor.R;
import com.zenredor.model.UserModel;

import java.util.List;

public class ProjectContactsAdapter extends RecyclerView.Adapter<ProjectContactsAdapter.ViewHolder> {

    /**
     * Used only to start the Glide image loads for the rows.
     */
    private Context mContext;
    private List<UserModel> mItems;
    private ProjectsContactsListener mProjectsContactsListener;

    public ProjectContactsAdapter(Context context,List<UserModel> items, ProjectsContactsListener projectsContactsListener) {
        this.mContext = context;
        this.mItems = items;
        this.mProjectsContactsListener = projectsContactsListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_project_contact, parent, false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final UserModel model = mItems.get(position);

        // Name and surname are joined with one space; String.format prints a null part as "null".
        holder.mFullname.setText(String.format("%s %s", model.name, model.surname));
        // Null or empty company hides the line. Visibility is set in both branches because a
        // recycled holder keeps whatever state the previous row left.
        if (TextUtils.isEmpty(model.company)) {
            holder.mCompany.setVisibility(View.GONE);
        } else {
            holder.mCompany.setVisibility(View.VISIBLE);
            holder.mCompany.setText(model.company);
        }
        // Any nonzero status shows the status view and 0 hides it; its text is not set here, so
        // the layout's own text is shown.
        holder.mStatus.setVisibility(model.status == 0 ? View.GONE : View.VISIBLE);

        // Glide loads the avatar asynchronously and shows ic_placeholder while loading and on
        // failure; a new load into the same ImageView replaces the request from the row this
        // holder showed before.
        Glide.with(mContext)
                .load(model.profileUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder))
                .into(holder.mImageProfile);

        // The badge is hidden at 0; otherwise it shows the count, for example 3 gives "3".
        if (model.chatCounter == 0) {
            holder.mNotifcations.setVisibility(View.GONE);
        } else {
            holder.mNotifcations.setVisibility(View.VISIBLE);
            holder.mNotifcations.setText(String.valueOf(model.chatCounter));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than at bind time, so the user
                // handed over matches the row as it stands after later list changes; a row being
                // removed or not laid out again since then has none.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mProjectsContactsListener.onClickUser(mItems.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    /**
     * Clears and refills the same list object given to the constructor, so the caller's list
     * changes too. notifyDataSetChanged then rebinds every row without item animations.
     */
    public void updateList(List<UserModel> items) {
        mItems.clear();
        mItems.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind looks up ProjectContactsAdapter$ViewHolder_ViewBinding, which fills these
     * five fields from itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_profile)
        ImageView mImageProfile;
        @BindView(R.id.txt_fullname)
        TextView mFullname;
        @BindView(R.id.txt_company)
        TextView mCompany;
        @BindView(R.id.txt_status)
        TextView mStatus;
        @BindView(R.id.txt_notifications)
        TextView mNotifcations;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the UserModel of the tapped row.
     */
    public interface ProjectsContactsListener {

        void onClickUser(UserModel userModel);

    }
}
