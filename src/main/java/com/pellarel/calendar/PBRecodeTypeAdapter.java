/*
 * Shows each record type as one centred text row and keeps the value of the selected type in the
 * adapter itself. Binding gives a row the highlight colour when its type's value equals that
 * value, and the plain colour otherwise. A tap stores the tapped value, rebinds every row so the
 * old highlight goes, then passes the tapped type to the listener.
 */
package com.pellarel.calendar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list of record types to filter the playback calendar by; a tap selects one.
 */
public class PBRecodeTypeAdapter extends RecyclerView.Adapter<PBRecodeTypeAdapter.Holder> {
    private final List<RecodeType> types;
    private final OnSelectListener listener;
    /**
     * Compared against RecodeType values, not positions. If no type has this value, no row is
     * highlighted; if several types share it, they are all highlighted.
     */
    private int selectedValue;

    /** A record type: the name shown and the value the device searches by. */
    public static class RecodeType {
        private final String name;
        private final int value;

        public RecodeType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    interface OnSelectListener {
        void onSelect(RecodeType type);
    }

    /**
     * The list is kept as given, not copied. The listener is called on each tap without a null
     * check, so it must not be null.
     */
    PBRecodeTypeAdapter(List<RecodeType> types, int selectedValue, OnSelectListener listener) {
        this.types = types;
        this.selectedValue = selectedValue;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(16, 24, 16, 24);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RecodeType type = types.get(position);
        holder.text.setText(type.getName());
        holder.text.setTextColor(type.getValue() == selectedValue ? 0xFF1976D2 : 0xFF424242);
        holder.text.setOnClickListener(v -> {
            selectedValue = type.getValue();
            notifyDataSetChanged();
            listener.onSelect(type);
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
