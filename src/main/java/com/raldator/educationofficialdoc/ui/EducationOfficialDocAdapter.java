/*
 * Lists the quotes of the selected tab, one TextView each. EducationOfficialDocView replaces list
 * and then refreshes the adapter.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.educationofficialdoc.R;

import java.util.List;

public class EducationOfficialDocAdapter extends RecyclerView.Adapter<EducationOfficialDocAdapter.ViewHolder> {
    public Context context;
    /**
     * This is the caller's list object itself, read on every bind and count. After changing or
     * replacing it, the adapter must be notified for the rows to follow.
     */
    public List<String> list;

    public EducationOfficialDocAdapter(Context context, List<String> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, or this cast fails.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_education_official_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return list.size();
    }

    public interface OnItemClickListener {
    }

    /**
     * Keeps the row's TextView, so binding only has to set its text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
