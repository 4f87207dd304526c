/*
 * Lets the user pick any openable file through the system chooser, shows its name, and uploads its
 * bytes to the server's ACH upload endpoint. The picked URI, an uploaded flag and the file name
 * live in static FileImportUtils fields, which onResume reads to toggle between the upload prompt
 * and the selected-file row. After an upload, the parsed responses are kept in public static
 * fields. FileImportDetailsActivity then reads them, so they must be assigned before it is
 * launched. A status-200 response opens that screen in success mode, a response with batches opens
 * it in error mode, and anything else shows an error alert.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportSuccessResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fragment class to select an ACH file using intent
 */
public class FileImportFragment extends Fragment {
    private final String TAG = FileImportFragment.class.getSimpleName();
    private ImageButton cancelFile;
    private TextView uploadFile, filename,importFile;
    private LinearLayout linearLayoutFileandCrossFileImport;
    /**
     * Overwritten on every upload response and read directly by FileImportDetailsActivity. There
     * is no per-instance copy.
     */
    public static ACHFileImportResponse achFileImportResponse;
    /**
     * Only assigned when the status is 200; otherwise it keeps the value from an earlier upload.
     */
    public static ACHFileImportSuccessResponse achFileImportSuccessResponse;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ach_fileimport_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        cancelFile = view.findViewById(R.id.imageButtonCrossFileImport_ach);
        filename = view.findViewById(R.id.textViewFileName_ach);
        uploadFile = view.findViewById(R.id.textViewUploadFileImport_ach);
        importFile = view.findViewById(R.id.textViewImportFile_ach);
        linearLayoutFileandCrossFileImport = view.findViewById(R.id.linearLayoutFileandCrossFileImport);

        // Clearing the URI and flag makes the import button a no-op and swaps the file row back to
        // the upload prompt.
        cancelFile.setOnClickListener(v -> {
            FileImportUtils.ACH_FILE_URI = null;
            FileImportUtils.FILE_UPLOADED = false;
            linearLayoutFileandCrossFileImport.setVisibility(View.GONE);
            uploadFile.setVisibility(View.VISIBLE);
        });

        importFile.setOnClickListener(v->{
            // Without a selected URI the tap does nothing, so no request or progress dialog
            // starts.
            if(FileImportUtils.ACH_FILE_URI != null)
                importACHFile();
        });

        uploadFile.setOnClickListener(v -> {
            uploadFile();
        });
    }

    /**
     * In this method an intent is triggered to select a file.
     * */
    private void uploadFile(){
        Intent chooseFile;
        Intent intent;
        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("*/*");
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);

        intent = Intent.createChooser(chooseFile, "Select a File to Upload");
        try {
            // Started through the host activity, so the result for request code 400 goes to the
            // activity's onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, 400);
        } catch (ActivityNotFoundException ex) {

            // Thrown when no installed app can handle the chooser intent.
            Toast.makeText(getContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns null when the provider cannot open the URI; a non-null stream belongs to the caller,
     * who must close it.
     */
    private InputStream readInputStreamFromUri(Uri uri){

        InputStream iStream = null;

        try {
            iStream = getContext().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return  iStream;
    }

    private String getFileName(Uri uri) {
        String result = null;

        // Only "content" URIs are queried for their metadata; other schemes go straight to the
        // path fallback below.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    /* Get file size */
                    String sizeIndex = cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE));
                    // DISPLAY_NAME is the name the provider reports for the file. The cursor is
                    // closed in the finally block even if reading a column throws.
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Fallback when the query gave no name: the last path segment. For example,
        // "/storage/docs/payroll.ach" gives "payroll.ach", and a path with no '/' is returned
        // whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');

            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }


    @Override
    public void onResume() {
        super.onResume();

        // When the flag is set, ACH_FILE_URI must be non-null, because getFileName dereferences it
        // right away.
        if(FileImportUtils.FILE_UPLOADED){
            linearLayoutFileandCrossFileImport.setVisibility(View.VISIBLE);
            // The name is stored in FileImportUtils so the details screen can use it as its title
            // and the upload can send it with the bytes.
            FileImportUtils.filename = getFileName(FileImportUtils.ACH_FILE_URI);
            filename.setText(FileImportUtils.filename);
            uploadFile.setVisibility(View.GONE);
        }else{
            linearLayoutFileandCrossFileImport.setVisibility(View.GONE);
            uploadFile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }

    /**
     * In this method ACH file will be imported and the status of file upload will be shown
     */
    private void importACHFile(){

        // The whole file is read into memory before the dialog shows, so an unreadable file only
        // produces a toast and no request.
        final byte[] fileBytes = readBytesFromUri(FileImportUtils.ACH_FILE_URI);
        if (fileBytes == null) {
            Toast.makeText(getContext(), "Unable to read the selected file.", Toast.LENGTH_SHORT).show();
            return;
        }

        // A non-cancelable dialog blocks further taps until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Posts the bytes and the file name to BASE_URL + "upload/ach". The listener below
        // receives either an error message or the raw response object.
        VolleyUtils.requestFormPostWithCookieJSON(getResources().getString(R.string.BASE_URL) + "upload/ach", fileBytes, FileImportUtils.filename, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The server or network message is shown in an OK alert, and the selected file is
                // kept so the user can retry.
                CommonUtil.okAlert(getContext(), message,()->{

                });
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // Parsing into the general response type first gives the status and the batch list
                // that decide which path follows.
                achFileImportResponse = VolleyUtils.parseGsonResponse(response.toString(), ACHFileImportResponse.class);

                // If parsing yields null, only the progress dialog is dismissed and nothing else
                // happens.
                if (achFileImportResponse != null){

                    if(achFileImportResponse.getStatus() == 200) {
                        // The same body is parsed a second time into the success shape, and that
                        // object supplies the list on the details screen.
                        achFileImportSuccessResponse = VolleyUtils.parseGsonResponse(response.toString(), ACHFileImportSuccessResponse.class);
                        Intent intent = new Intent(getContext(), FileImportDetailsActivity.class);
                        intent.putExtra("success", true);
                        ((Activity) getContext()).startActivityForResult(intent, 600);
                    }
                    else if (achFileImportResponse.getBatchs() != null) {
                        // Non-200 responses that still carry batches open the details screen
                        // without the "success" extra, so it shows the error view.
                        Intent intent = new Intent(getContext(), FileImportDetailsActivity.class);
                        ((Activity) getContext()).startActivityForResult(intent, 600);
                    } else {
                        // With neither status 200 nor batches, only the server's message is shown,
                        // as an error alert.
                        CommonUtil.showCustomAlert(getContext(), achFileImportResponse.getResponseData().getMessage(), AlertType.ERROR, () -> {

                        });
                    }
                }
            }
        });
    }

    /**
     * Returns null if the file cannot be opened or read.
     */
    private byte[] readBytesFromUri(Uri uri){

        // Returns null if the URI cannot be opened or reading fails, and importACHFile turns that
        // null into a toast.
        InputStream iStream = null;
        try {
            iStream = getContext().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] inputData = new byte[0];
        try {
            inputData = getBytes(iStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closed in finally so the stream is released whether getBytes finished or threw.
                iStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return  inputData;
    }


    /**
     * Copies the stream until end-of-stream into a growing in-memory buffer, whose size is limited
     * only by the file length.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        // read may return fewer than 1024 bytes. A 2,500-byte stream could arrive as 1024, 1024
        // and 452 bytes, and only len bytes of each chunk are written.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Alert will be shown to user.
     */
    private void showAlert(String message, final String status){

        // A non-cancelable dialog with an empty title, so the only way out is the Ok button.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setTitle("");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The explicit dismiss runs only when status equals "close".
                if(status.equals("close")){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
