/*
 * Shows the account list in a vertical RecyclerView and, for users whose login geo is US, makes
 * the information label open a dialog explaining hidden accounts. onCreateView reads the geo from
 * the static login response and the accounts from the static shared list, so both must be filled
 * before this fragment's view is created. That same list object is handed to the adapter.
 */
package com.ixbebex.arya3.screens.accountmanagementandwidgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountsReorderData;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.utils.StaticVariableAcccountsList;

import java.util.ArrayList;
import java.util.List;

public class AccountManagementFragment extends Fragment {

    private static final String TAG = AccountManagementFragment.class.getSimpleName();

    private List<AccountsReorderData> accountManagementAccList = new ArrayList<>();
    private RecyclerView recyclerViewAccountManagement;
    private TextView textViewInformationAccountManagementFragment;

    public AccountManagementFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_management_fragment, container, false);
        textViewInformationAccountManagementFragment = view
                .findViewById(R.id.textViewInformationAccountManagementFragment);
        // The geo check ignores case, so "us" also matches. Any other geo hides the label with
        // GONE, so it takes no space and gets no click handler.
        if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
            textViewInformationAccountManagementFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //This will show alert
                    showAlert();
                }
            });

        } else {
            textViewInformationAccountManagementFragment.setVisibility(View.GONE);
        }

        recyclerViewAccountManagement = view
                .findViewById(R.id.recyclerViewAccountsManagementFragment);
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it need not request a layout of its parent for them.
        recyclerViewAccountManagement.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewAccountManagement.setLayoutManager(layoutManager);
        // The assignment shares the static list object rather than copying it, replacing the empty
        // ArrayList created with the field. The adapter below receives that same object.
        accountManagementAccList = StaticVariableAcccountsList.accountList;
        for (int i = 0; i < accountManagementAccList.size(); i++) {
        }
        AccountManagementAdapter adapter = new AccountManagementAdapter(getContext(), accountManagementAccList);
        recyclerViewAccountManagement.setAdapter(adapter);

        return view;
    }

    /**
     * this will show alert
     */
    private void showAlert() {
        // The dialog is non-cancelable, so back presses and outside taps do not close it; the
        // CLOSE button is the way out. Padding values are raw pixels.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView textView = new TextView(getContext());
        textView.setText(" When you hide an account, it wont be displayed in your list of accounts." +
                "The account will still be available to transact with, assign nicknames or setup alerts." +
                "\nTo completely exclude an account please contact customer support");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20, 30, 20, 10);
        textView.setTextColor(getResources().getColor(R.color.black));
        builder.setView(textView);
        builder.setCancelable(false);
        builder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
