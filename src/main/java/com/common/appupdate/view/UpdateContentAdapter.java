/*
 * Turns one update-notes string into a RecyclerView list with one row per line. The constructor
 * splits the text on "\n", onCreateViewHolder inflates a row layout that holds a dot image and a
 * text view, and onBindViewHolder fills each row from the split list. The style flag chosen at
 * construction sets both the dot's selected state and the text color for every row.
 */
package com.common.appupdate.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.common.utils.Logger;
import com.common.update.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateContentAdapter extends RecyclerView.Adapter<UpdateContentAdapter.UpdateViewHolder> {

    public static final String TAG = "Update-UpdateContentAdapter";

    /**
     * Fixed for the adapter's lifetime; onBindViewHolder reads it for every row.
     */
    private final boolean isDefault;
    /**
     * Filled only in the constructor; it stays empty when content is null or empty, so
     * getItemCount returns 0 and no rows appear.
     */
    private final List<String> dataList = new ArrayList<>();

    public UpdateContentAdapter(String content, boolean style) {
        this.isDefault = style;

        Logger.LogD(TAG, "content...>" + content);

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // String.split drops trailing empty strings, so "A\nB\n" gives two rows, while a blank
        // line in the middle, as in "A\n\nB", becomes an empty row.
        String[] contentArray = content.split("\n");
        dataList.addAll(Arrays.asList(contentArray));
    }

    @NonNull
    @Override
    public UpdateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_config_content_item_layout, parent, false);
        return new UpdateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UpdateViewHolder holder, int position) {
        String content = dataList.get(position);
        // Selected is true for the default look, so the dot's drawable can choose its image by
        // selected state.
        holder.dotIv.setSelected(isDefault);
        holder.contentTv.setText(content);

        if (isDefault) {
            holder.contentTv.setTextColor(Color.parseColor("#81889C"));
        } else {
            holder.contentTv.setTextColor(Color.parseColor("#747474"));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class UpdateViewHolder extends RecyclerView.ViewHolder {

        private final ImageView dotIv;
        private final TextView contentTv;

        public UpdateViewHolder(@NonNull View itemView) {
            super(itemView);
            dotIv = itemView.findViewById(R.id.iv_update_dot);
            contentTv = itemView.findViewById(R.id.tv_update_content);
        }
    }

}
