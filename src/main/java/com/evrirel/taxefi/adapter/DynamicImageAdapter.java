/*
 * Shows the upload slots for one form field. getItemCount is the slot count given to the
 * constructor, and each slot shows either an image area or a file area depending on the accepted
 * file type. Taps on the image or the file view go to FormCallback with a key built from the
 * field's slug and the slot's position, so the callback can tell slots apart.
 */
package com.evrirel.taxefi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.callback.FormCallback;
import com.evrirel.taxefi.views.activity.DynamicFormActivity;

public class DynamicImageAdapter extends RecyclerView.Adapter<DynamicImageAdapter.ViewHolder> {

    DynamicFormActivity dynamicFormActivity;
    int size;
    String title;
    String slug;
    String fileType;
    FormCallback formCallback;

    public DynamicImageAdapter(DynamicFormActivity dynamicFormActivity, int size, String title, String slug, String fileType, FormCallback formCallback) {
        this.dynamicFormActivity = dynamicFormActivity;
        this.size = size;
        this.title = title;
        this.slug = slug;
        this.fileType = fileType;
        this.formCallback = formCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dynamic_form_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Titles depend on position and type. With title "PAN" and type "png|jpg|jpeg", slot 0
        // reads "PAN Front Image" and every later slot reads "PAN Back Image". Any other type
        // gives "PAN File" for all slots.
        if (holder.getAdapterPosition() == 0) {
            // The type is compared as a whole string, so only exactly "png|jpg|jpeg" counts as
            // images. fileType must be non-null.
            if (fileType.equals("png|jpg|jpeg")) {
                holder.txtImageTitle.setText(title + " Front Image");
            } else {
                holder.txtImageTitle.setText(title + " File");
            }

        } else {
            if (fileType.equals("png|jpg|jpeg")) {
                holder.txtImageTitle.setText(title + " Back Image");
            } else {
                holder.txtImageTitle.setText(title + " File");
            }
        }

        // Both layouts' visibility is set on every bind. The type is fixed for one adapter, so all
        // of its slots show the same kind of area.
        if (fileType.equals("png|jpg|jpeg")) {
            holder.fileLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.fileLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With one slot the key is slug + "-file"; with two or more, slot N uses
                // "-file-(N+1)". With slug "pan" and size 3, keys are "pan-file-1" to "pan-file-3".
                if (size < 2) {
                    formCallback.handleImageClick(holder.image, slug + "-file", holder.getAdapterPosition());
                } else {
                    formCallback.handleImageClick(holder.image, slug + "-file-" + (holder.getAdapterPosition() + 1), holder.getAdapterPosition());
                }
            }
        });

        // Uses the same key rule as the image tap, but calls handleFileClick and passes the file
        // text view instead of the image.
        holder.txtFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (size < 2) {
                    formCallback.handleFileClick(holder.txtFile, slug + "-file", holder.getAdapterPosition());
                } else {
                    formCallback.handleFileClick(holder.txtFile, slug + "-file-" + (holder.getAdapterPosition() + 1), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No list backs these rows; the count is the field's file number, and each position is
        // only a slot index.
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtImageTitle, txtFile;
        ImageView image;
        RelativeLayout imageLayout, fileLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtImageTitle = itemView.findViewById(R.id.txtImageTitle);
            image = itemView.findViewById(R.id.image);
            txtFile = itemView.findViewById(R.id.txtFile);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            fileLayout = itemView.findViewById(R.id.fileLayout);
        }
    }
}
