/*
 * A search screen over the scheduled transfers held in StaticTransferScheduledList. onCreate sets
 * up a custom action bar, copies the stored transfers into a list and shows them in a RecyclerView
 * through AccountTransferScheduledAdapter. Each text change runs a Filter, created on first use
 * and then reused, that keeps transfers whose amount, date, target account type or to-account
 * contains the query, ignoring case. The result replaces the adapter's list; when nothing matches,
 * the list is hidden and a no-transfers message is shown instead.
 */
package com.ixbebex.arya3.screens.accounttransfer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountTransferScheduledData;
import com.ixbebex.arya3.utils.StaticTransferScheduledList;

import java.util.ArrayList;
import java.util.List;

public class SearchTransfersScheduleActivity extends AppCompatActivity implements Filterable{

    private EditText editTextSearchTransferSchedule;
    private Button cancelButtonSearchTransferSchedule;
    private ImageButton imgActionBarBack;
    private TextView noTransfersFoundSearchTransferSchedule;
    private RecyclerView recyclerViewSearchTransferSchedule;

    private AccountTransferScheduledAdapter accountTransferScheduledAdapter;

    /**
     * The list currently shown; publishResults reassigns it on each filter pass.
     */
    private List<AccountTransferScheduledData> searchTransferScheduleList;
    /**
     * The base list the filter searches; onCreate points it at the loaded transfers.
     */
    private List<AccountTransferScheduledData> copySearchTransferScheduleList = new ArrayList<>();

    /**
     * Created lazily in onTextChanged, so one Filter instance serves every query.
     */
    private Filter searchFilter;

    private static final String TAG=SearchTransfersScheduleActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_transfers_schedule);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Replaces the standard action bar content with custom_action_bar_layout. The back button
        // and title below are looked up inside that custom view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));

        View view = getSupportActionBar().getCustomView();
        imgActionBarBack = (ImageButton) view.findViewById(R.id.imgActionBarBack);
        // The custom back button only finishes this activity.
        imgActionBarBack.setOnClickListener(v -> finish());


        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText("SEARCH SCHEDULED TRANSFERS");


        cancelButtonSearchTransferSchedule=(Button)findViewById(R.id.cancelButtonSearchTransferSchedule);

        editTextSearchTransferSchedule=(EditText)findViewById(R.id.editTextSearchTransferSchedule);

        recyclerViewSearchTransferSchedule=(RecyclerView)findViewById(R.id.recyclerviewSearchScheduledTransfers);
        noTransfersFoundSearchTransferSchedule=(TextView)findViewById(R.id.textViewNoTransfersFoundScheduleTransfers);


        editTextSearchTransferSchedule.requestFocus();


        editTextSearchTransferSchedule.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit, including clearing the field, makes the cancel button visible.
                cancelButtonSearchTransferSchedule.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (searchFilter == null) {
                    searchFilter = getFilter();
                }
                // Filter matching runs off the UI thread, and the outcome is delivered through
                // publishResults on the UI thread.
                searchFilter.filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });




        searchTransferScheduleList=new ArrayList<>();


        Log.i(TAG,"StaticTransferScheduledList.accountTransferScheduledData.size(): "+StaticTransferScheduledList.accountTransferScheduledData.size());




        // Copies each stored transfer, in order, into the fresh list. Because the list starts
        // empty, get(i) in the log reads the entry just added.
        for(int i=0;i<StaticTransferScheduledList.accountTransferScheduledData.size(); i++) {

            Log.i(TAG,"StaticTransferScheduledList.accountTransferScheduledData.get(i): "+StaticTransferScheduledList.accountTransferScheduledData.get(i));

            searchTransferScheduleList.add(StaticTransferScheduledList.accountTransferScheduledData.get(i));
            Log.i(TAG, "searchTransactionsList.size() after adding : "+searchTransferScheduleList.size()+" "+searchTransferScheduleList.get(i).getAmount());
        }


        // From here the filter's base list and the shown list are the same list object, until
        // publishResults points searchTransferScheduleList elsewhere.
        copySearchTransferScheduleList = searchTransferScheduleList;


        Log.i(TAG,"searchTransferScheduleList.size(): "+searchTransferScheduleList.size());
        Log.i(TAG,"copySearchTransferScheduleList.size(): "+copySearchTransferScheduleList.size());

        // The adapter starts with the full list, so every transfer shows before any query is
        // typed.
        accountTransferScheduledAdapter = new AccountTransferScheduledAdapter(this,searchTransferScheduleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearchTransferSchedule.setLayoutManager(linearLayoutManager);
        recyclerViewSearchTransferSchedule.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSearchTransferSchedule.setAdapter(accountTransferScheduledAdapter);
        recyclerViewSearchTransferSchedule.setNestedScrollingEnabled(false);
        recyclerViewSearchTransferSchedule.setHasFixedSize(false);


    }

    /**
     * setText(null) empties the field, which fires the watcher and an empty-query filter that
     * restores the full list. The watcher's beforeTextChanged shows the cancel button first, so
     * hiding it afterwards is what leaves it hidden.
     */
    public void btnCancelSearchTransferSchedule(View view){
        editTextSearchTransferSchedule.setText(null);
        cancelButtonSearchTransferSchedule.setVisibility(View.GONE);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults=new FilterResults();

                // Null or empty text skips matching and returns the whole base list, with its size
                // as the count.
                if(!TextUtils.isEmpty(charSequence)) {

                    Log.i(TAG, "Checking with entered value " + charSequence);


                    List<AccountTransferScheduledData> filterList=new ArrayList<>();

                    if (copySearchTransferScheduleList != null) {
                        for(int i=0;i<copySearchTransferScheduleList.size(); i++){

                            Log.i(TAG,"Size of SearchTransferScheduleList: "+copySearchTransferScheduleList.size());


                            // Both sides are uppercased before contains, so the query "50" matches
                            // amount "1500.00", and "jan" matches a date containing "JAN".
                            if (copySearchTransferScheduleList.get(i).getAmount().toUpperCase().contains(charSequence.toString().toUpperCase()) ||
                                    copySearchTransferScheduleList.get(i).getTransDate().toUpperCase().contains(charSequence.toString().toUpperCase()) ||
                                    copySearchTransferScheduleList.get(i).getTargetAccType().toUpperCase().contains(charSequence.toString().toUpperCase()) ||
                                    copySearchTransferScheduleList.get(i).getToAcc().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                filterList.add(copySearchTransferScheduleList.get(i));

                            } else {
                                Log.i(TAG, "Not matched");
                            }
                        }
                    }
                    // The count mirrors the size of the match list; publishResults uses it to
                    // choose between showing the list and showing the message.
                    filterResults.count=filterList.size();
                    filterResults.values=filterList;

                }else{
                    Log.i(TAG,"No character entered");

                    Log.i(TAG,"copySearchTransferScheduleList.size(): "+copySearchTransferScheduleList.size());
                    filterResults.count=copySearchTransferScheduleList.size();

                    Log.i(TAG,"results.count"+filterResults.count);

                    filterResults.values=copySearchTransferScheduleList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                Log.i(TAG,"Publishing results : "+filterResults.count);

                // The list starts empty, so a zero count leaves an empty list. Otherwise the
                // values are cast to ArrayList, which both filter branches return.
                searchTransferScheduleList=new ArrayList<>();
                Log.i(TAG,"searchTransferSchedule list is not null? "+(searchTransferScheduleList!=null));

                if(filterResults.count>0){
                    searchTransferScheduleList=(ArrayList<AccountTransferScheduledData>) filterResults.values;
                }

                Log.i(TAG,"searchTransferSchedule list is not null? after "+(searchTransferScheduleList!=null));

                Log.i(TAG,"Publishing results : searchTransferScheduleList size"+searchTransferScheduleList.size());

                // When there are no matches, only visibility changes; the adapter keeps its
                // previous list behind the hidden RecyclerView.
                if(searchTransferScheduleList.size()<1){
                    recyclerViewSearchTransferSchedule.setVisibility(View.GONE);

                    Log.i(TAG,"noTransfersFoundSearchTransferSchedule != null: "+(noTransfersFoundSearchTransferSchedule!=null));
                    noTransfersFoundSearchTransferSchedule.setVisibility(View.VISIBLE);
                }else{
                    recyclerViewSearchTransferSchedule.setVisibility(View.VISIBLE);
                    noTransfersFoundSearchTransferSchedule.setVisibility(View.GONE);
                    // Hands the matched list to the adapter and redraws every row with
                    // notifyDataSetChanged.
                    accountTransferScheduledAdapter.setScheduledTransferList(searchTransferScheduleList);
                    accountTransferScheduledAdapter.notifyDataSetChanged();
                }


            }
        };
    }
}
