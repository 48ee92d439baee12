/*
 * Binds a list of strings to rows, one inflated description_row_item per element in list order.
 * The holder keeps the row's TextView, so binding only sets its text. The list is held as given,
 * so later changes to it need a notify call before they show.
 */
package uz.mobileprovider.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uz.mobileprovider.R;

/**
 * Shows each item of a JSON description as one row.
 */
public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.ViewHolder> {
    private ArrayList<String> mDataset;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        ViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }

    public DescriptionAdapter(ArrayList<String> data) {
        mDataset = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, or this cast throws.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.description_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
