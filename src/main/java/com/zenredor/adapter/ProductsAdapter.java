/*
 * Shows purchasable credit packs, each with its credit count, a price and a buy button. Pressing
 * the button passes the chosen product to the listener given at construction. All rows share one
 * layout.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.model.ProductModel;

import java.util.List;
import java.util.Locale;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {

    private Context mContext;
    private List<ProductModel> mItems;
    private ProductsListener mProductsListener;

    public ProductsAdapter(Context context, List<ProductModel> items, ProductsListener productsListener) {
        this.mContext = context;
        this.mItems = items;
        this.mProductsListener = productsListener;
    }

    @NonNull
    @Override
    public ProductsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductsAdapter.ViewHolder holder, int position) {
        ProductModel model = mItems.get(position);
        holder.mCredits.setText(String.format("%s crediti", model.credits));
        // model.price is in cents: 1250 becomes 12.5 and shows as "12.50€ + IVA", with the decimal
        // mark of the device's locale.
        float price = (float) model.price / 100;
        holder.mPrice.setText(String.format(Locale.getDefault(), "%.2f€ + IVA", price));
        // A new listener replaces the old one on every bind, so a recycled row never keeps the
        // product of its earlier position.
        holder.mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so it
                // reflects later moves in the list.
                mProductsListener.onClickBuy(mItems.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mItems == null)
            return 0;
        return mItems.size();
    }

    public interface ProductsListener {
        void onClickBuy(ProductModel productModel);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_credits)
        TextView mCredits;
        @BindView(R.id.txt_price)
        TextView mPrice;
        @BindView(R.id.btn_buy)
        Button mBtnBuy;

        ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
