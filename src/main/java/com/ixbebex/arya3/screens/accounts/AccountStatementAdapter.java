/*
 * Turns a flat list of year headers and statements into two row layouts, choosing each by the
 * item's type. A statement row's tap hands its url to the system DownloadManager, which saves the
 * file under the public Download folder. A short toast reports that the download has started. The
 * list is kept by reference, so the caller notifies the adapter after changing it.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransactionsStatementData;

import java.util.List;

/**
 * Lists statements under their year: type 0 rows are year headers, type 1 rows are statements.
 * Tapping a statement downloads the file at its url into the public Download folder.
 */
public class AccountStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<AccountTransactionsStatementData> statementList;

    public AccountStatementAdapter(Context context, List<AccountTransactionsStatementData> statementList) {
        this.mContext = context;
        this.statementList = statementList;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is the view type, so onCreateViewHolder receives 0 for headers and the
        // statement value otherwise.
        return statementList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 gets the year layout; any other type, not just 1, is shown as a statement.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.statement_year_item, parent, false);
            return new YearViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.statement_item, parent, false);
        return new StatementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below can capture this row's item.
        final AccountTransactionsStatementData item = statementList.get(position);
        // Branches on the same type that getItemViewType used, so the cast matches the holder that
        // was created.
        if (item.getType() == 0) {
            ((YearViewHolder) holder).txtYear.setText(item.getYear());
        } else {
            StatementViewHolder statementHolder = (StatementViewHolder) holder;
            statementHolder.txtMonth.setText(item.getMonth());
            statementHolder.txtDate.setText(item.getDateOfMonth());
            // Set on every bind, so a reused holder downloads the url of the row it now shows, not
            // the one it showed before.
            statementHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadStatement(item.getUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return statementList.size();
    }

    private void downloadStatement(String url) {
        // The file name comes from the url alone, since no content-disposition or MIME type is
        // given. For example, ".../stmt.pdf" gives "stmt.pdf". The same name is used for the
        // notification title and the saved file.
        String fileName = URLUtil.guessFileName(url, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        // The notification stays visible after the download completes, so the user can open the
        // file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is not kept; the system carries on with the download even if this screen
        // closes.
        downloadManager.enqueue(request);
        Toast.makeText(mContext, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Caches the year TextView so binding skips findViewById.
     */
    public class YearViewHolder extends RecyclerView.ViewHolder {
        final TextView txtYear;

        public YearViewHolder(View itemView) {
            super(itemView);
            txtYear = itemView.findViewById(R.id.txtStatementYear);
        }
    }

    /**
     * Caches the month and date TextViews for statement rows.
     */
    public class StatementViewHolder extends RecyclerView.ViewHolder {
        final TextView txtMonth;
        final TextView txtDate;

        public StatementViewHolder(View itemView) {
            super(itemView);
            txtMonth = itemView.findViewById(R.id.txtStatementMonth);
            txtDate = itemView.findViewById(R.id.txtStatementDate);
        }
    }
}
