/*
 * Lists saved search keywords for the recent-search screen. Tapping a keyword opens
 * ProductlistActivity in search mode with that keyword and finishes the recent-search screen.
 * Tapping the close icon removes the entry from the in-memory list and deletes it from
 * RecentSearchService storage by its id, then refreshes the list. onCreateViewHolder must run
 * before any bind, which RecyclerView ensures. It casts the context to RecentSearchActivity and
 * creates the service that the bind-time listeners use. A context of any other type throws
 * ClassCastException.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.database.RecentSearchService;
import com.lorvetro.model.RecentSearchModel;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.RecentSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.RecentSearchHolder> {

    private Context mContext;
    private List<RecentSearchModel> mRecentSearchModelList = new ArrayList<>();
    /**
     * Model of the row last bound or clicked. Each listener re-reads it from the list instead of
     * trusting this shared field.
     */
    private RecentSearchModel mRecentSearchModel;
    private RecentSearchService mRecentSearchService;
    private RecentSearchActivity mRecentSearchActivity;

    public RecentSearchAdapter(Context mContext, List<RecentSearchModel> mRecentSearchModelList) {
        this.mContext = mContext;
        this.mRecentSearchModelList = mRecentSearchModelList;
    }

    @Override
    public RecentSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recent_search_list_adapter, null);
        // Both fields are reassigned on every holder creation, so each new holder replaces the
        // service instance used by all rows' close icons.
        mRecentSearchActivity = (RecentSearchActivity) mContext;
        mRecentSearchService = new RecentSearchService(mContext);
        return new RecentSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentSearchHolder holder, final int position) {
        mRecentSearchModel = mRecentSearchModelList.get(position);
        // The keyword is rendered through Html.fromHtml, so markup stored in it is shown
        // formatted. The click below passes the raw stored string to the search.
        holder.mRecentText.setText(Html.fromHtml(mRecentSearchModel.getSearchKeyword()));
        holder.mRecentText.setTypeface(mRecentSearchActivity.robotoLight);

        holder.mRecentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the row was bound. It stays valid only because
                // every removal calls notifyDataSetChanged, which rebinds all rows with fresh
                // positions.
                mRecentSearchModel = mRecentSearchModelList.get(position);
                Intent mIntent = new Intent(mContext, ProductlistActivity.class);
                // ProductlistActivity reads these two extras: the mode "search" and the keyword to
                // query.
                mIntent.putExtra("activity_type", "search");
                mIntent.putExtra("search_text", mRecentSearchModel.getSearchKeyword());
                mContext.startActivity(mIntent);
                mRecentSearchActivity.finish();
            }
        });

        holder.mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecentSearchModel = mRecentSearchModelList.get(position);
                try {
                    // The entry is dropped from the list before the storage delete. Any exception
                    // from either step is printed and swallowed, and then notifyDataSetChanged is
                    // skipped.
                    mRecentSearchModelList.remove(position);
                    mRecentSearchService.deleteItem(mRecentSearchModel.getId());
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecentSearchModelList.size();
    }

    public class RecentSearchHolder extends RecyclerViewHolders {
        public PlaceholderTextView mRecentText;
        public ImageView mCloseIcon;

        public RecentSearchHolder(View itemView) {
            super(itemView);
            mRecentText = itemView.findViewById(R.id.recent_search_text);
            mCloseIcon = itemView.findViewById(R.id.recent_close_icon);
        }
    }
}
