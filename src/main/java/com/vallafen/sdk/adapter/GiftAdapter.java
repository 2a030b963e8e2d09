/*
 * Shows gifts as RecyclerView rows and holds the row holder that AdsListAdapter also uses.
 * onBindViewHolder turns each gift into a logo, title, description and link. ViewHolder.bind then
 * loads the logo with Glide, fills the texts and makes a tap open the link through
 * AppHelper.openLink. The constructor keeps the list it is given, so a later change to that list
 * needs a matching notify call.
 */
package com.vallafen.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallafen.sdk.R;
import com.vallafen.sdk.helper.AppHelper;
import com.vallafen.sdk.model.gift.JsonGiftObject;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    protected ArrayList<JsonGiftObject> gifts;
    protected Context context;

    public GiftAdapter(ArrayList<JsonGiftObject> gifts, Context context) {
        this.gifts = gifts;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonGiftObject gift = gifts.get(position);
        String link = gift.getLink().equals("play.google.com/store/apps/details?id") ? "market://details?id=" + gift.getPack() : gift.getLink();
        holder.bind(context, gift.getLogo(), gift.getTitle(), gift.getDescription(), link);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /** A row of the gift and app lists. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgLogo;
        protected TextView tvTitle;
        protected TextView tvDescription;

        /**
         * Inflates item_gift without attaching it, because RecyclerView adds the row itself.
         */
        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false));
            imgLogo = itemView.findViewById(R.id.notify_ads_img_logo);
            tvTitle = itemView.findViewById(R.id.notify_ads_tv_title);
            tvDescription = itemView.findViewById(R.id.notify_ads_tv_description);
        }

        public void bind(final Context context, String logo, String title, String description, final String link) {
            // The placeholder shows while the logo loads, and the SDK logo replaces it if loading
            // fails.
            Glide.with(context).load(logo).placeholder(R.mipmap.place_holder_logo).error(R.mipmap.logo).into(imgLogo);
            tvTitle.setText(title);
            tvDescription.setText(description);
            // The listener is set again on every bind, so a recycled row opens the link of the
            // item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openLink(context, link);
                }
            });
        }
    }
}
