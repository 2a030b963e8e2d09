/*
 * Shows a list of AdsApp records in RecyclerView rows, reusing GiftAdapter's row holder so both
 * lists share one row layout and one tap behaviour.
 */
package com.vallafen.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallafen.sdk.model.ads.AdsApp;

import java.util.ArrayList;

public class AdsListAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    protected ArrayList<AdsApp> apps;
    protected Context context;

    public AdsListAdapter(ArrayList<AdsApp> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public GiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftAdapter.ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(GiftAdapter.ViewHolder holder, int position) {
        AdsApp app = apps.get(position);
        holder.bind(context, app.getLogo(), app.getName(), null, "market://details?id=" + app.getPack());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
