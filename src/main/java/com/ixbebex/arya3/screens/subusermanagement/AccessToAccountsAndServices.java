/*
 * Lets the user choose account access and services for a sub-user, with the rows shown through
 * SelectAllAccountsRecyclerViewAdapter. The "from" extra decides which shared static list in
 * SubUserUtil is shown: 400 uses accountsAccessList_for_edit, 0 uses accountsAccessList. The
 * select-all buttons never change rows directly; each tap builds a new adapter over the same list
 * with different boolean arguments. The done handler turns the per-account flags into summary
 * booleans in SubUserUtil and returns result 3001 to the caller.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.subusermanagement.SubUserUtil.SubUserUtil;
import com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.AccountsAccess;

import java.util.ArrayList;
import java.util.List;

public class AccessToAccountsAndServices extends AppCompatActivity {

    private static final String TAG = AccessToAccountsAndServices.class.getSimpleName();

    Activity mcontext;

    private RecyclerView recyclerViewSelectAllAccounts;
    private TextView textViewSelectAllAccounts, textViewSelectAllServices,textViewTitle;

    private List<AccountsAccess> selectAccountsList;

    private SelectAllAccountsRecyclerViewAdapter selectAllAccountsRecyclerViewAdapter;

    /**
     * Stays 10 when the intent has no "from" extra. Because 10 is neither 400 nor 0, the screen
     * then shows an empty list.
     */
    private int from = 10;

    private ImageButton imageActionBarBack;

    /**
     * Only the select-all-accounts toggle sets this, and it decides whether the services button
     * does anything.
     */
    private boolean selectAllAccounts = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_to_accounts_and_services);

        // FLAG_SECURE keeps the window out of screenshots and stops its content from appearing in
        // the recent-apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // The view fields are null until this runs, so it must come before any use of them below.
        initViews();

        textViewTitle.setText("ACCESS TO ACCOUNTS & SERVICES");

        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", 10);
        }

        // The list starts empty, so any "from" value other than 400 or 0 shows no rows. For 400 or
        // 0 the shared SubUserUtil list itself is used, not a copy, so row objects changed on this
        // screen are the same objects SubUserUtil holds.
        selectAccountsList = new ArrayList<AccountsAccess>();

            if (from == 400) {
                selectAccountsList = SubUserUtil.accountsAccessList_for_edit;
            } else if(from == 0){
                selectAccountsList = SubUserUtil.accountsAccessList;
            }


        // Builds a fresh adapter and then finishes without calling setResult or
        // doneAccessToAccounts, so the summary flags in SubUserUtil are left as they were.
        imageActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Clicking back button");
                 selectAllAccountsRecyclerViewAdapter = new SelectAllAccountsRecyclerViewAdapter(
                         v.getContext(), selectAccountsList, from,false, false);
                 LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
                 recyclerViewSelectAllAccounts.setLayoutManager(layoutManager);
                 recyclerViewSelectAllAccounts.setNestedScrollingEnabled(false);
                 recyclerViewSelectAllAccounts.setItemAnimator(new DefaultItemAnimator());
                 recyclerViewSelectAllAccounts.setAdapter(selectAllAccountsRecyclerViewAdapter);

                finish();
            }
        });


         // The first adapter gets both boolean arguments false, the same state that the deselect
         // branch later restores.
         selectAllAccountsRecyclerViewAdapter = new SelectAllAccountsRecyclerViewAdapter(
                 this, selectAccountsList, from,false,false);
         LinearLayoutManager layoutManager = new LinearLayoutManager(this);
         recyclerViewSelectAllAccounts.setLayoutManager(layoutManager);
         recyclerViewSelectAllAccounts.setNestedScrollingEnabled(false);
         recyclerViewSelectAllAccounts.setItemAnimator(new DefaultItemAnimator());
         recyclerViewSelectAllAccounts.setAdapter(selectAllAccountsRecyclerViewAdapter);


        // The services button is not clickable until the accounts toggle has been tapped once.
        textViewSelectAllServices.setClickable(false);

        textViewSelectAllAccounts.setOnClickListener(view -> {
            // The label on the button holds the toggle state. The branch is chosen by comparing
            // the trimmed text, ignoring case, with the select and deselect string resources. If
            // the text matches neither, the tap does nothing.
            if (textViewSelectAllAccounts.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.selectallaccounts_accesstoaccounts))) {
                textViewSelectAllAccounts.setText(getResources().getString(R.string.deselectallaccounts_accesstoaccounts));

                // Instead of updating the current adapter, this builds a new one with its fourth
                // argument true and attaches it with a new layout manager.
                selectAllAccountsRecyclerViewAdapter = new SelectAllAccountsRecyclerViewAdapter(
                        view.getContext(), selectAccountsList, from,true,false);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
                recyclerViewSelectAllAccounts.setLayoutManager(mLayoutManager);
                recyclerViewSelectAllAccounts.setNestedScrollingEnabled(false);
                recyclerViewSelectAllAccounts.setItemAnimator(new DefaultItemAnimator());
                recyclerViewSelectAllAccounts.setAdapter(selectAllAccountsRecyclerViewAdapter);

                selectAllAccountsRecyclerViewAdapter.notifyDataSetChanged();

                // After either branch the services button becomes clickable, darker and
                // black-texted.
                textViewSelectAllServices.setClickable(true);
                selectAllAccounts = true;
                textViewSelectAllServices.setTextColor(Color.BLACK);
                textViewSelectAllServices.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

            } else if (textViewSelectAllAccounts.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.deselectallaccounts_accesstoaccounts))) {
                textViewSelectAllAccounts.setText(getResources().getString(R.string.selectallaccounts_accesstoaccounts));

                selectAllAccountsRecyclerViewAdapter = new SelectAllAccountsRecyclerViewAdapter(
                        view.getContext(), selectAccountsList, from,false,false);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
                recyclerViewSelectAllAccounts.setLayoutManager(mLayoutManager);
                recyclerViewSelectAllAccounts.setNestedScrollingEnabled(false);
                recyclerViewSelectAllAccounts.setItemAnimator(new DefaultItemAnimator());
                recyclerViewSelectAllAccounts.setAdapter(selectAllAccountsRecyclerViewAdapter);

                // Once this is false, the services button stays clickable but its handler does
                // nothing.
                selectAllAccounts = false;
                selectAllAccountsRecyclerViewAdapter.notifyDataSetChanged();

                textViewSelectAllServices.setClickable(true);
                textViewSelectAllServices.setTextColor(Color.BLACK);
                textViewSelectAllServices.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
            }
        });

        textViewSelectAllServices.setOnClickListener(view -> {
            // For example, tap select-all and then services: this adapter gets true, true. Tap
            // deselect and then services: nothing changes, because selectAllAccounts is false.
            if(selectAllAccounts == true) {
                selectAllAccountsRecyclerViewAdapter = new SelectAllAccountsRecyclerViewAdapter(
                        view.getContext(), selectAccountsList, from,true,true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
                recyclerViewSelectAllAccounts.setLayoutManager(mLayoutManager);
                recyclerViewSelectAllAccounts.setNestedScrollingEnabled(false);
                recyclerViewSelectAllAccounts.setItemAnimator(new DefaultItemAnimator());
                recyclerViewSelectAllAccounts.setAdapter(selectAllAccountsRecyclerViewAdapter);

                selectAllAccountsRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Every view this activity uses later is looked up here from
     * activity_access_to_accounts_and_services.
     */
    private void initViews() {
          recyclerViewSelectAllAccounts = findViewById(R.id.recyclerViewSelectAllAccounts);
          textViewSelectAllAccounts = findViewById(R.id.textViewSelectAllAccounts);
          textViewSelectAllServices = findViewById(R.id.textViewSelectAllServices);

        textViewTitle = findViewById(R.id.txtTitle);
        imageActionBarBack = findViewById(R.id.imgActionBarBack);
    }

    /**
     * Has the public (View) signature that a layout android:onClick handler needs. All four
     * summary flags are cleared first, and each is then set if any account in the chosen list has
     * it, which is an OR across accounts. For example, with one account having only wire and
     * another only ACH, wireTransfer and ACH become true while fund and accountAccess stay false.
     */
    public void doneAccessToAccounts(View view) {

        SubUserUtil.accessToFundTransfer = false;
        SubUserUtil.accessToWireTransfer = false;
        SubUserUtil.accessToACHTransfer = false;
        SubUserUtil.accountAccess = false;

        // It reads the same list that onCreate picked for this "from" value. Any other value
        // leaves all four flags false.
        if(from == 400) {
            if(SubUserUtil.accountsAccessList_for_edit.size() > 0){
                for (AccountsAccess accountsAccess : SubUserUtil.accountsAccessList_for_edit) {
                    if (accountsAccess.isFundTransfer())
                        SubUserUtil.accessToFundTransfer = true;
                    if (accountsAccess.isWireTransfer())
                        SubUserUtil.accessToWireTransfer = true;
                    if (accountsAccess.isACHTransfer())
                        SubUserUtil.accessToACHTransfer = true;
                    if (accountsAccess.getAccountAccess())
                        SubUserUtil.accountAccess = true;
                }
            }
        }else if(from == 0){
            if(SubUserUtil.accountsAccessList.size() > 0){
                for (AccountsAccess accountsAccess : SubUserUtil.accountsAccessList) {
                    if (accountsAccess.isFundTransfer())
                        SubUserUtil.accessToFundTransfer = true;
                    if (accountsAccess.isWireTransfer())
                        SubUserUtil.accessToWireTransfer = true;
                    if (accountsAccess.isACHTransfer())
                        SubUserUtil.accessToACHTransfer = true;
                    if (accountsAccess.getAccountAccess())
                        SubUserUtil.accountAccess = true;
                }
            }
        }



        // The result is set before finish so that the caller's onActivityResult receives 3001.
        setResult(3001);
        finish();

    }
}
