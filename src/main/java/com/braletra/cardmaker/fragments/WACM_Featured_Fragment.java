/*
 * Shows the category layout with its recycler view and nothing more: no adapter or data is
 * attached, so the list stays empty. Neither constructor sets any state; the Context argument is
 * ignored.
 */
package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletra.cardmaker.R;

public class WACM_Featured_Fragment extends Fragment {
    private RecyclerView recyclerView;

    public WACM_Featured_Fragment() {
    }

    @SuppressLint("ValidFragment")
    public WACM_Featured_Fragment(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }
}
