/*
 * Feeds a list of image addresses to a grid, each cell showing its image through Glide with the
 * host page as context. A tap calls the page's showInterstitial first and then starts
 * WallpaerPagerActivity with the tapped position as "pos" and the whole list as "list", so the
 * pager can move to any image.
 */
package com.fennovia.jellyfish;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of wallpaper thumbnails; a tap on a cell counts toward the interstitial and opens the pager
 * at that cell.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Held as passed in, so the count, the bound images and the pager's extra all come from this
     * one list.
     */
    ArrayList<String> imgArrylist;
    SecongPage secongPage;

    public RecyclerViewAdapter(SecongPage secongPage, ArrayList<String> imgArrylist) {
        this.imgArrylist = imgArrylist;
        this.secongPage = secongPage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(secongPage).inflate(R.layout.recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Glide.with(secongPage).load(imgArrylist.get(position)).into(holder.imageView);

        // Each bind sets a new listener, replacing the one left from the cell's previous position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secongPage.showInterstitial();

                Intent intent = new Intent(secongPage, WallpaerPagerActivity.class);
                // Read at tap time, so it gives the cell's current adapter position; it is
                // RecyclerView.NO_POSITION (-1) while an adapter change is pending.
                intent.putExtra("pos", holder.getAdapterPosition());
                intent.putStringArrayListExtra("list", imgArrylist);
                secongPage.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgArrylist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
