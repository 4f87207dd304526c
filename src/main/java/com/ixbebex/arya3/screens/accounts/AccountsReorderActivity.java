/*
 * Shows the account reorder screen under the title "FAVORITES". It applies a secure window flag
 * and a custom action bar whose back button finishes the activity. It reads three section counts
 * from the intent and hands them, with the shared account list in StaticVariableAcccountsList, to
 * AccountsReorderAdapter.
 */
package com.ixbebex.arya3.screens.accounts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountsReorderData;
import com.ixbebex.arya3.utils.StaticVariableAcccountsList;

import java.util.ArrayList;
import java.util.List;

public class AccountsReorderActivity extends AppCompatActivity {

    private static final String TAG = AccountsReorderActivity.class.getSimpleName();
    private RecyclerView recyclerViewAccountsReorder;
    private ImageButton imgActionBarBack;
    private List<AccountsReorderData> reorderAccList = new ArrayList<>();
    private ImageButton btnAddFavorite;
    /**
     * Each count stays 0 when its extra is absent, the same as the default passed to getIntExtra.
     */
    private int favListSize, depListSize, loanListSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_reorder);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Showing only the custom view means the custom layout set below replaces the standard
        // title and home elements.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        if (getIntent().hasExtra("favListSize")){
            favListSize = getIntent().getIntExtra("favListSize",0);
        }

        if (getIntent().hasExtra("depListSize")){
            depListSize = getIntent().getIntExtra("depListSize",0);
        }

        if (getIntent().hasExtra("loanListSize")){
            loanListSize = getIntent().getIntExtra("loanListSize",0);
        }

        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        View view = getSupportActionBar().getCustomView();

        imgActionBarBack = view.findViewById(R.id.imgActionBarBack);
        imgActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText("FAVORITES");

        recyclerViewAccountsReorder = findViewById(R.id.recyclerViewReorderAccounts);
        btnAddFavorite = findViewById(R.id.btnAddFavoriteAccountsReorder);

        recyclerViewAccountsReorder.setHasFixedSize(true);
        recyclerViewAccountsReorder.setLayoutManager(new LinearLayoutManager(this));
        // This replaces the empty list from the field initializer with the shared static list
        // object itself, so the adapter works on the same list other screens read.
        reorderAccList = StaticVariableAcccountsList.accountList;

        // The three counts are passed alongside the list.
        AccountsReorderAdapter accountsReorderAdapter = new AccountsReorderAdapter(this, reorderAccList, favListSize, depListSize, loanListSize);
        recyclerViewAccountsReorder.setAdapter(accountsReorderAdapter);


    }
}
