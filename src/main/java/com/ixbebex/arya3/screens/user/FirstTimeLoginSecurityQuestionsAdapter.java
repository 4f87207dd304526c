/*
 * Supplies security questions to a spinner, putting each SecretQuestion's text into a
 * spinner_item_view TextView and logging its text and id. The same list is handed to ArrayAdapter
 * and kept in a field, so getView and the base class read one shared list.
 */
package com.ixbebex.arya3.screens.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.SecretQuestion;

import java.util.ArrayList;

public class FirstTimeLoginSecurityQuestionsAdapter extends ArrayAdapter<SecretQuestion> {

    private static final String TAG = FirstTimeLoginSecurityQuestionsAdapter.class.getSimpleName();
    private ArrayList<SecretQuestion> securityQuestionFirstTimeLoginList;
    private Context context;

    /**
     * Package-private, and it accepts only FirstTimeLoginSecurityQuestionsActivity as the context.
     */
    FirstTimeLoginSecurityQuestionsAdapter(FirstTimeLoginSecurityQuestionsActivity context,
                                                   ArrayList<SecretQuestion> securityQuestionFirstTimeLoginList) {
        // getView replaces simple_list_item_1 for the selected view. getDropDownView is not
        // overridden, so the drop-down rows still use this resource.
        super(context, android.R.layout.simple_list_item_1, securityQuestionFirstTimeLoginList);
        this.context = context;
        this.securityQuestionFirstTimeLoginList = securityQuestionFirstTimeLoginList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecretQuestion question = securityQuestionFirstTimeLoginList.get(position);
        if (convertView == null) {
            // Recycled views are reused without inflating again. The cast below requires the root
            // of spinner_item_view to be a TextView.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_view, parent, false);
        }

        ((TextView) convertView).setText(question.getQuestion());
        Log.i(TAG, "<Question>" + question.getQuestion());
        Log.i(TAG, "<Id>" + question.getQuestionId());

        return convertView;
    }

}
