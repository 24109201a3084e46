/*
 * Supplies image URLs to a gallery-style widget, loading each one as a Bitmap through Connect from
 * AppConfig.SERVER_HOST plus the URL. When isadd is true, an extra last cell shows the add
 * drawable instead of an image. Each ImageView is tagged with the URL it currently expects, so a
 * download that finishes after its view was rebound to another position is ignored.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.log;

import java.util.ArrayList;

public class MyGalleryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> imageUrl;
    private boolean isadd;

    public MyGalleryAdapter(Context context, ArrayList<String> imageUrl, boolean isadd) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageUrl = imageUrl;
        this.isadd = isadd;
    }

    /**
     * With isadd true and 3 URLs the count is 4, and position 3 becomes the add cell.
     */
    @Override
    public int getCount() {
        int i;
        if (isadd) {
            i = imageUrl.size() + 1;
        } else {
            i = imageUrl.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return imageUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_image, null);
            holder = new ViewHolder();
            holder.item_iv = (ImageView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position can equal the URL count only when isadd adds the extra cell; clearing the
        // tag makes any pending download for this reused view discard its bitmap.
        if (isadd&&position == imageUrl.size()) {
            holder.item_iv.setTag(R.id.item, null);
            holder.item_iv.setImageResource(R.drawable.add);
        } else {
            setImageview(imageUrl.get(position), holder.item_iv);
        }
        return convertView;
    }

    private void setImageview(final String url, final ImageView imageView) {
        log.i(url);
        // The tag is set before the request starts so the callback can check whether the view
        // still wants this URL.
        imageView.setTag(R.id.item, url);
        Connect.getInstance().getBitmap(AppConfig.SERVER_HOST + url, context, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                Bitmap bitmap = (Bitmap) result;
                // If the view was rebound to another URL or to the add cell meanwhile, the tag no
                // longer matches and the bitmap is dropped.
                if (url.equals(imageView.getTag(R.id.item))) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Replaces the URL list and redraws; with isadd the add cell moves to the new end.
     */
    public void updateDate(ArrayList<String> urls) {
        imageUrl = urls;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView item_iv;
    }
}
