/*
 * Binds the quick-link options array from the static SplashScreenActivity.initResponse to list
 * rows, showing each label and opening its link in QuickLinksCustomWebViewActivity on tap. The
 * item count and each row are read from that array on every call, so it must be set before the
 * list is shown.
 */
package com.ixbebex.arya3.screens.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.SplashScreenActivity;
import com.ixbebex.arya3.serverobjects.initResponse.QuickLinks;

public class QuickLinksOptionsAdapter extends RecyclerView.Adapter<QuickLinksOptionsAdapter.MyViewHolder> {

    /**
     * Used to start the web-view screen; QuickLinksActivity passes itself, so no new-task flag is
     * needed.
     */
    private Context context;

    public QuickLinksOptionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_quicklinks, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position indexes straight into the options array, which must be at least as long as the
        // count reported below.
        final QuickLinks.OtherOPtions otherOptions = SplashScreenActivity.initResponse.getBranding().getQuickLinks().getOtherOptions()[position];
        holder.textViewLabelName.setText(otherOptions.getLabel());
        // The lambda captures this row's option, so a recycled holder gets a fresh listener with
        // the new link on each bind.
        holder.relativeLayoutOptionsQuickLinksItem.setOnClickListener(view -> loadWebView(otherOptions.getLink()));
    }

    @Override
    public int getItemCount() {
        // Throws if the branding, quick-links object or options array is null.
        return SplashScreenActivity.initResponse.getBranding().getQuickLinks().getOtherOptions().length;
    }

    private void loadWebView(String url) {
        Intent intent = new Intent(context, QuickLinksCustomWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Caches the row's clickable container and label so that binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout relativeLayoutOptionsQuickLinksItem;
        final TextView textViewLabelName;

        public MyViewHolder(View itemView) {
            super(itemView);
            relativeLayoutOptionsQuickLinksItem = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutOptionsQuickLinksItem);
            textViewLabelName = (TextView) itemView.findViewById(R.id.textViewLabelName);
        }
    }
}
