package com.evrirel.taxefi.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.card.MaterialCardView;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.response.FormPreview;
import com.evrirel.taxefi.utils.Constant;
import com.evrirel.taxefi.utils.MyDownloader;
import com.evrirel.taxefi.views.activity.FormPreviewActivity;
import com.evrirel.taxefi.views.activity.WebViewActivity;

import java.util.List;

public class FormPreviewAdapter extends RecyclerView.Adapter<FormPreviewAdapter.ViewHolder> {
    FormPreviewActivity formPreviewActivity;
    List<FormPreview> formPreviewList;

    public FormPreviewAdapter(FormPreviewActivity formPreviewActivity, List<FormPreview> formPreviewList) {
        this.formPreviewActivity=formPreviewActivity;
        this.formPreviewList=formPreviewList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dynamic_form_preview_item, parent, false);
        return new FormPreviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FormPreview formPreview = formPreviewList.get(holder.getAdapterPosition());

        // Every branch below sets all three card visibilities, because a recycled holder would
        // otherwise keep a card that was shown for an earlier item.
        if (formPreview.getFormvalue() == null || formPreview.getFormvalue().equalsIgnoreCase("")) {

            holder.inputLayout.setVisibility(View.GONE);
            holder.fileLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
        } else {
            if (formPreview.getFormvalue().startsWith("https://")){

                // equals does no pattern matching here. Only a file type whose whole text is
                // png|jpg|jpeg selects the image card, and every other https value goes to the
                // document card.
                if (formPreview.getFileType().equals("png|jpg|jpeg")) {

                    holder.inputLayout.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.txtImageTitle.setText(formPreview.getDisplayName()+" Image");
                    // If the load fails, Glide shows the not_found drawable; tying the request to
                    // the activity makes it follow that activity's lifecycle.
                    Glide.with(formPreviewActivity).load(formPreview.getFormvalue()).error(R.drawable.not_found).transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);
                } else {

                    holder.inputLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.VISIBLE);
                    holder.txtFileTitle.setText(formPreview.getDisplayName()+" Document");
                    // The visible label is the file name extracted from the URL, and the same name
                    // feeds the MIME lookup below.
                    holder.txtFile.setText(Constant.getFileName(formPreview.getFormvalue()));

                    // For a PDF, both the file name and the Preview button open the viewer. For
                    // other types only the Download button acts, since the file-name listener is
                    // removed.
                    if (Constant.getMimeFromFileName(Constant.getFileName(formPreview.getFormvalue())).equals("application/pdf")) {
                        holder.txtFile.setOnClickListener(v-> {

                            Intent intent = new Intent(formPreviewActivity, WebViewActivity.class);
                            intent.putExtra("link",formPreview.getFormvalue());
                            formPreviewActivity.startActivity(intent);
                        });
                        holder.txtView.setText("Preview");
                        holder.txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_remove_red_eye_24, 0, 0, 0);
                    } else {
                        // A recycled row drops the PDF listener of the row it showed before.
                        holder.txtFile.setOnClickListener(null);

                        holder.txtView.setText("Download");
                        holder.txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_download_24, 0, 0, 0);
                    }

                }
            } else {

                // Values that are not links, such as a typed number, go into the EditText, titled
                // with the field's display name.
                holder.txtFormTitle.setText(formPreview.getDisplayName());
                holder.edtForm.setText(formPreview.getFormvalue());
                holder.inputLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
            }
        }

        // Set on every row: it downloads non-PDF values and opens PDFs in WebViewActivity.
        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener captures this row's FormPreview and works out the MIME type again
                // at tap time, so a recycled holder acts on the item it was last bound to. This
                // runs even for rows whose cards are all hidden.
                if (!Constant.getMimeFromFileName(Constant.getFileName(formPreview.getFormvalue())).equals("application/pdf")) {

                    MyDownloader.downloadFile(formPreviewActivity, formPreview.getFormvalue());
                } else {
                    Intent intent = new Intent(formPreviewActivity, WebViewActivity.class);
                    intent.putExtra("link", formPreview.getFormvalue());
                    formPreviewActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return formPreviewList.size();
    }

    /**
     * Holds the views of all three cards; onBindViewHolder decides which one is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView inputLayout;
        MaterialCardView imageLayout;
        TextView txtFormTitle;
        EditText edtForm;
        TextView txtImageTitle;
        ImageView image;
        TextView txtFileTitle;
        TextView txtFile;
        MaterialCardView fileLayout;
        TextView txtView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            inputLayout = itemView.findViewById(R.id.inputLayout);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            txtFormTitle = itemView.findViewById(R.id.txtFormTitle);
            edtForm = itemView.findViewById(R.id.edtForm);
            txtImageTitle = itemView.findViewById(R.id.txtImageTitle);
            image = itemView.findViewById(R.id.image);
            txtFileTitle = itemView.findViewById(R.id.txtFileTitle);
            txtFile = itemView.findViewById(R.id.txtFile);
            fileLayout = itemView.findViewById(R.id.fileLayout);
            txtView = itemView.findViewById(R.id.txtView);
        }
    }
}
