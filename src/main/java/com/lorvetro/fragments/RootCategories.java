package com.lorvetro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lorvetro.R;
import com.lorvetro.adapters.CategoryViewAdapter;
import com.lorvetro.controllers.CategoryController;
import com.lorvetro.model.RC_ChildData2;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The drawer's category pane: the top categories of the tree CategoryController stored as
 * "category_tree" (a root node whose "children_data" they are, or a bare array of them).
 */
public class RootCategories extends Fragment {

    /** The MainActivity whose start has asked for the tree or its version (once per screen). */
    private static int sCheckedFor = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root_categories, container, false);
        RecyclerView categoryListView = (RecyclerView) view.findViewById(R.id.root_category_list);
        categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryListView.setNestedScrollingEnabled(false);

        List<RC_ChildData2> categories = categories(SharedPreference.getInstance().getString(getActivity(), "category_tree"));
        // Without a tree, or without a known category version (a first run, a store switch), the
        // tree is loaded; otherwise the version is checked, and MainActivity reloads the tree when
        // it changed.
        if (sCheckedFor != System.identityHashCode(getActivity())) {
            sCheckedFor = System.identityHashCode(getActivity());
            if (categories.size() == 0 || SharedPreference.getInstance().getString(getActivity(), "old_category_version").equals("empty")) {
                new CategoryController(getActivity()).rootCategories();
            } else {
                new CategoryController(getActivity()).getCategoryVersion();
            }
        }
        categoryListView.setAdapter(new CategoryViewAdapter(getActivity(), categories));
        return view;
    }

    private List<RC_ChildData2> categories(String tree) {
        List<RC_ChildData2> categories = new ArrayList<>();
        if (tree.equals("empty"))
            return categories;
        try {
            String children;
            if (tree.trim().startsWith("[")) {
                children = new JSONArray(tree).toString();
            } else {
                children = new JSONObject(tree).getJSONArray("children_data").toString();
            }
            List<RC_ChildData2> parsed = MyApplication.getGsonInstance().fromJson(children,
                    new TypeToken<List<RC_ChildData2>>() {
                    }.getType());
            if (parsed != null)
                categories = parsed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }
}
