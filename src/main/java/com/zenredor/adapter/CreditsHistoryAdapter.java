/*
 * Lists a user's credit movements, one row per payment record: purchases, credits spent contacting
 * a client, and free credits. onBindViewHolder picks the label, badge background, title and sign
 * of the amount from the record's type. It then writes the creation time in a long format; the
 * labels are in Italian.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.model.PaymentModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CreditsHistoryAdapter extends RecyclerView.Adapter<CreditsHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<PaymentModel> mItems;
    /**
     * Produces the full weekday name, day, full month name and year, then the literal word alle
     * and the time, with names in the device's default language.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("EEEE dd MMMM yyyy 'alle' HH:mm", Locale.getDefault());

    public CreditsHistoryAdapter(Context context, List<PaymentModel> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentModel model = mItems.get(position);
        // Purchases and free credits add to the balance and show a plus sign, so 50 credits reads
        // "+ 50", while contact records show "- 50". Only contact rows take their title from the
        // record itself.
        switch (model.type) {
            case PaymentModel.TYPE_BUY:
                holder.mType.setText("Acquisto");
                holder.mType.setBackgroundResource(R.drawable.rect_color_3);
                holder.mTitle.setText("Acquisto crediti");
                holder.mCredits.setText(String.format("+ %s", model.credits));
                break;
            case PaymentModel.TYPE_CONTACT:
                holder.mType.setText("Contatto cliente");
                holder.mType.setBackgroundResource(R.drawable.rect_color_2);
                holder.mTitle.setText(model.title);
                holder.mCredits.setText(String.format("- %s", model.credits));
                break;
            case PaymentModel.TYPE_FREE_CREDITS:
                holder.mType.setText("Omaggio");
                holder.mType.setBackgroundResource(R.drawable.rect_color_1);
                holder.mTitle.setText("Crediti omaggio");
                holder.mCredits.setText(String.format("+ %s", model.credits));
                break;
        }
        // The date is written for every record after the switch, whatever its type.
        holder.mDate.setText(mSdf.format(model.creationDate));
    }

    @Override
    public int getItemCount() {
        if (mItems == null)
            return 0;
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_type)
        TextView mType;
        @BindView(R.id.txt_title)
        TextView mTitle;
        @BindView(R.id.txt_date)
        TextView mDate;
        @BindView(R.id.txt_credits)
        TextView mCredits;

        ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
