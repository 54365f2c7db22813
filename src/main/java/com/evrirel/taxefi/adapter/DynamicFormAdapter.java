/*
 * Builds a form from ServiceField entries, where each row has a title, an optional text input and
 * an optional nested list of upload slots run by DynamicImageAdapter. On bind, the field decides
 * the input type, visibility and enabled state. The stored value is shown and reported through
 * FormCallback.setInput. A new TextWatcher then keeps the field and the callback in step as the
 * user types. The same activity and callback are handed to each nested upload adapter, so upload
 * taps reach the same callback as text input.
 */
package com.evrirel.taxefi.adapter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.callback.FormCallback;
import com.evrirel.taxefi.model.response.ServiceField;
import com.evrirel.taxefi.views.activity.DynamicFormActivity;

import java.util.List;

public class DynamicFormAdapter extends RecyclerView.Adapter<DynamicFormAdapter.ViewHolder> {

    DynamicFormActivity dynamicFormActivity;
    List<ServiceField> serviceFieldList;
    FormCallback formCallback;

    public DynamicFormAdapter(DynamicFormActivity dynamicFormActivity, List<ServiceField> serviceFieldList, FormCallback formCallback) {
        this.dynamicFormActivity = dynamicFormActivity;
        this.serviceFieldList = serviceFieldList;
        this.formCallback = formCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dynamic_form_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ServiceField serviceField = serviceFieldList.get(holder.getAdapterPosition());
        // The watcher of the row this holder showed before is removed, so it can't write to it.
        holder.edtForm.removeTextChangedListener(holder.textWatcher);

        // The input type comes from the first word found in the lower-cased display name, checked
        // in the order mobile, email, pan, aadhar, so "Mobile Email" gets the phone type. The
        // display name must be non-null.
        if (serviceField.getDisplayName().toLowerCase().contains("mobile")){
            holder.edtForm.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else if (serviceField.getDisplayName().toLowerCase().contains("email")){
            holder.edtForm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if (serviceField.getDisplayName().toLowerCase().contains("pan")){
            holder.edtForm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        else if (serviceField.getDisplayName().toLowerCase().contains("aadhar")){
            holder.edtForm.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else{
            holder.edtForm.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        //file check
        if (!serviceField.getFile().equals("0")) {
            holder.imageRecycler.setVisibility(View.VISIBLE);

            DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(dynamicFormActivity, Integer.parseInt(serviceField.getFile()), serviceField.getDisplayName(), serviceField.getSlug(), serviceField.getFileType(), formCallback);
            holder.imageRecycler.setAdapter(dynamicImageAdapter);
        }
        else {
            holder.imageRecycler.setVisibility(View.GONE);
        }

        //value check
        if (!serviceField.getValue().equals("0")) {
            holder.inputLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.inputLayout.setVisibility(View.GONE);
        }

        //value set
        holder.edtForm.setText(serviceField.getField_value());
        //focusable and editable
        if (serviceField.getEditable().equals("true")){
            holder.edtForm.setFocusable(true);
            holder.edtForm.setFocusableInTouchMode(true);
            holder.edtForm.setEnabled(true);
        }
        else{
            holder.edtForm.setFocusable(false);
            holder.edtForm.setFocusableInTouchMode(false);
            holder.edtForm.setEnabled(false);
        }

        holder.txtFormTitle.setText(serviceField.getDisplayName());
        holder.edtForm.setHint("Enter " + serviceField.getDisplayName() + " details");

        // Each bind reports the field's current value with its slug and position, so the callback
        // holds a value for every bound field even if the user never edits it.
        formCallback.setInput(serviceField.getSlug(), serviceField.getField_value(), holder.getAdapterPosition());

        // The typed text is kept on the field, so a recycled row shows it again when rebound.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The new text is written to the serviceField captured at bind time. The position
                // passed to setInput is read anew on each keystroke.
                serviceField.setField_value(s.toString());
                formCallback.setInput(serviceField.getSlug(), s.toString(), holder.getAdapterPosition());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.edtForm.addTextChangedListener(holder.textWatcher);
    }

    @Override
    public int getItemCount() {
        return serviceFieldList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtFormTitle;
        EditText edtForm;
        RecyclerView imageRecycler;
        MaterialCardView inputLayout;
        TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtFormTitle = itemView.findViewById(R.id.txtFormTitle);
            edtForm = itemView.findViewById(R.id.edtForm);
            imageRecycler = itemView.findViewById(R.id.imageRecycler);
            inputLayout = itemView.findViewById(R.id.inputLayout);
            // The nested list gets its vertical layout manager once, when the holder is created,
            // and keeps it across rebinds.
            imageRecycler.setLayoutManager(new LinearLayoutManager(dynamicFormActivity, LinearLayoutManager.VERTICAL, false));
        }
    }
}
