package com.vallafen.sdk.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.vallafen.sdk.R;
import com.vallafen.sdk.adapter.AdsListAdapter;
import com.vallafen.sdk.model.ads.AdsApp;

import java.util.ArrayList;

public class AdsAppListDialog extends AppCompatActivity {
    protected RecyclerView recyclerView;
    protected ArrayList<AdsApp> apps;
    protected AdsListAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ads_list);
        recyclerView = findViewById(R.id.activity_ads_list_rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        apps = getIntent().getExtras().getParcelableArrayList("list");
        adapter = new AdsListAdapter(apps,this);
        recyclerView.setAdapter(adapter);
    }
}
