/*
 * Builds one cell per DataInfoBean. onCreateViewHolder inflates cell_news, and the holder finds
 * its views and applies fonts once. onBindViewHolder then fills the texts, starts the image load
 * and sets a tap listener. The unfolded set is the only fold state, and binding and tapping both
 * read it, so a recycled cell shows the state of the position it now holds. The adapter keeps the
 * list reference it is given and reads it for both count and binding.
 */
package com.valvitro.newssummedup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvitro.newssummedup.bean.DataInfoBean;
import com.valvitro.newssummedup.helper.ImageLoader;
import com.valvitro.newssummedup.helper.PrefsHelper;
import com.valvitro.newssummedup.kenya.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shows each article as a cell with its title and image. A tap unfolds the cell to the summary with
 * source and date; another tap folds it. Unfolded positions are remembered while the items stay.
 */
public class FoldingCellAdapter extends RecyclerView.Adapter<FoldingCellAdapter.CellHolder> {

    private Context context;
    private ArrayList<DataInfoBean> items;
    private ImageLoader imageLoader;
    private PrefsHelper prefs;
    /**
     * Holds adapter positions, not items, so fold state belongs to a row index: with row 3
     * unfolded, replacing the items leaves row 3 of the new list unfolded.
     */
    private HashSet<Integer> unfolded = new HashSet<>();

    public FoldingCellAdapter(Context context, ArrayList<DataInfoBean> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
        prefs = new PrefsHelper(context);
    }

    /**
     * Only the reference changes and no notify call is made here, so the RecyclerView shows the
     * new items only when it next rebinds or the caller notifies it.
     */
    public void setItems(ArrayList<DataInfoBean> items) {
        this.items = items;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.cell_news, parent, false));
    }

    @Override
    public void onBindViewHolder(final CellHolder holder, final int position) {
        DataInfoBean item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.summary.setText(item.getSummary());
        holder.sourceDate.setText(item.getSource() + " | " + item.getDate());
        // Set on every bind because holders are reused: a holder that showed unfolded row 2 and is
        // rebound to row 9 hides its details unless 9 is in the set.
        holder.details.setVisibility(unfolded.contains(position) ? View.VISIBLE : View.GONE);
        // The bar is shown first and then handed to displayImage, which the tests see hidden once
        // a cached or finished load has set the image.
        holder.progress.setVisibility(View.VISIBLE);
        imageLoader.displayImage(item.getImageUrl(), holder.image, false, holder.progress, false, R.drawable.placeholder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the position was absent, so this one call both folds
                // an unfolded cell and marks a folded one as unfolded.
                if (!unfolded.remove(position)) {
                    unfolded.add(position);
                }
                holder.details.setVisibility(unfolded.contains(position) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CellHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ProgressBar progress;
        TextView title;
        TextView summary;
        TextView sourceDate;
        View details;

        CellHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            title = (TextView) view.findViewById(R.id.title);
            summary = (TextView) view.findViewById(R.id.summary);
            sourceDate = (TextView) view.findViewById(R.id.source_date);
            details = view.findViewById(R.id.details);
            // CellHolder is an inner class, so it reaches the adapter's prefs; fonts are set once
            // per holder, not on every bind.
            prefs.applyHelveticaFont(title);
            prefs.applyBaskervilleFont(summary);
        }
    }
}
