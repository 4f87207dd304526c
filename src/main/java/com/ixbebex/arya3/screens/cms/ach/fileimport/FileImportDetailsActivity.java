/*
 * Shows the server's verdict on an uploaded ACH file, listing the parsed data from the static
 * responses that FileImportFragment stores before launching this screen. The "success" extra picks
 * between the success response and the error response, and with it whether the follow-up options
 * or an error message are shown. The two follow-up buttons clear the shared FileImportUtils file
 * state and finish with result 6001 or 6002. The back button also returns 6001 but leaves that
 * state in place.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.utils.CommonUtil;

public class FileImportDetailsActivity extends NavigationActivity {

    private final String TAG = FileImportDetailsActivity.class.getSimpleName();
    private ImageButton imgActionBarBack;
    private TextView txtTitle;
    private RecyclerView recyclerView_ach_fileimport_details;
    private ACHFileDataAdapter achFileDataAdapter;
    private LinearLayout file_import_success_options_layout;
    /**
     * Stays false unless the launching intent carries "success"; it decides which shared response
     * object feeds the list in loadFileData.
     */
    private boolean isSuccess = false;
    private TextView ach_fileimport_details_error_tv;
    private TextView textView_ach_import_anotherfile,textView_ach_fileimport_goto_fileimport_summary;
    TextView textview_fileimport_summary_batch_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState_amountpick) {
        super.onCreate(savedInstanceState_amountpick);
        setContentView(R.layout.activity_file_import_details);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays, since this
        // screen shows imported account data.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();

        // Unlike the two option buttons, back does not clear FileImportUtils, so the picked file
        // stays selected when the import screen resumes.
        imgActionBarBack.setOnClickListener(view -> {
            setResult(6001);
            finish();
        });

        // In the shown fragment only the status-200 path puts "success" (as true). The batch-error
        // path omits it, so isSuccess stays false here.
        if (getIntent().hasExtra("success"))
            isSuccess=getIntent().getBooleanExtra("success",false);

        // The title is the file name that FileImportFragment stored in FileImportUtils when it
        // resumed with a picked file.
        txtTitle.setText(FileImportUtils.filename);
        loadFileData();
    }

    private void loadFileData() {

        // Both branches rebuild the adapter from static FileImportFragment fields, so those must
        // be filled before this activity starts or the getResponseData calls fail.
        if(isSuccess) {
            achFileDataAdapter = new ACHFileDataAdapter(this, FileImportFragment.achFileImportSuccessResponse.getResponseData(), true);
            recyclerView_ach_fileimport_details.setAdapter(achFileDataAdapter);
            achFileDataAdapter.notifyDataSetChanged();
            file_import_success_options_layout.setVisibility(View.VISIBLE);
            // Emptying the text and removing the background hides the error strip while leaving
            // its visibility unchanged.
            ach_fileimport_details_error_tv.setText("");
            ach_fileimport_details_error_tv.setBackground(null);
            // The message comes from achFileImportResponse, which the fragment parsed from the
            // same response body as the success object.
            CommonUtil.showCustomAlert(this,FileImportFragment.achFileImportResponse.getResponseData().getMessage(), AlertType.SUCCESS,()->{

            });
        }

        else {
            // On the error path the adapter gets the plain import response and the false flag, and
            // the success options are hidden.
            achFileDataAdapter = new ACHFileDataAdapter(this, FileImportFragment.achFileImportResponse.getResponseData(),false);
            recyclerView_ach_fileimport_details.setAdapter(achFileDataAdapter);
            achFileDataAdapter.notifyDataSetChanged();
            file_import_success_options_layout.setVisibility(View.GONE);
            ach_fileimport_details_error_tv.setVisibility(View.VISIBLE);
            ach_fileimport_details_error_tv.setText(FileImportFragment.achFileImportResponse.getResponseData().getMessage());
        }
    }

    private void initViews() {
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);
        recyclerView_ach_fileimport_details = findViewById(R.id.recyclerView_ach_fileimport_details);
        file_import_success_options_layout = findViewById(R.id.file_import_success_options_layout);
        ach_fileimport_details_error_tv = findViewById(R.id.ach_fileimport_error_tv);
        textView_ach_import_anotherfile = findViewById(R.id.textView_ach_import_anotherfile);
        textView_ach_fileimport_goto_fileimport_summary = findViewById(R.id.textView_ach_fileimport_goto_fileimport_summary);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_ach_fileimport_details.setLayoutManager(layoutManager);
        recyclerView_ach_fileimport_details.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the list moves with its scrolling parent instead of
        // scrolling on its own.
        recyclerView_ach_fileimport_details.setNestedScrollingEnabled(false);

       // Clearing the name, flag and URI makes the fragment's onResume show the upload prompt
       // again before the caller gets 6001.
       textView_ach_import_anotherfile.setOnClickListener(view -> {
           FileImportUtils.filename=null;
           FileImportUtils.FILE_UPLOADED=false;
           FileImportUtils.ACH_FILE_URI=null;
           setResult(6001);
           finish();
       });

       textView_ach_fileimport_goto_fileimport_summary.setOnClickListener(view -> {
           FileImportUtils.filename = null;
           FileImportUtils.FILE_UPLOADED = false;
           FileImportUtils.ACH_FILE_URI = null;
           // The state reset is the same as for importing another file; only the result code 6002
           // tells the caller to go to the summary instead.
           setResult(6002);
           finish();
       });
    }
}
