/*
 * Main screen with a two-column grid: onCreate sets the mainlayout view, then initViews finds the
 * maingrid RecyclerView and attaches a GridAdapter made with no arguments.
 */
package com.renreto.frndlocfinder.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renreto.frndlocfinder.R;
import com.renreto.frndlocfinder.adapters.GridAdapter;

public class NewMainActivity extends AppCompatActivity {

   private RecyclerView rclist;
   private GridAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlayout);
        initViews();
    }

    private void initViews() {

        rclist=(RecyclerView)findViewById(R.id.maingrid);
       // A span count of 2 lays items out in two columns, filling each row left to right.
       rclist.setLayoutManager(new GridLayoutManager(this,2));
        adapter=new GridAdapter();
        rclist.setAdapter(adapter);
    }
}
