/*
 * Fills a wallet grid from WalletDataInfo entries and loads remote icons with Universal Image
 * Loader, which falls back to a bundled icon for stub, empty and failed loads. The image field
 * also works as a marker. "1" gives an empty cell, and "2" together with a specific name gives a
 * text-only placeholder. "-1" uses the bundled icon, and any other value is loaded as an image
 * URI. An empty list instead yields three cells: a text-only placeholder first and two blank ones.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.WalletDataInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MyGridViewTwoAdapter extends BaseAdapter {
 public int[] imgs;
 public String[] img_text;
 public ArrayList<WalletDataInfo> img_textlist;
 private Context mContext;
 public MyGridViewTwoAdapter(Context context,ArrayList<WalletDataInfo> list){
  mContext=context;
  img_textlist=list;
  // getInstance returns the library's shared loader, and init is called on it each time an adapter
  // is constructed.
  imageLoader= com.nostra13.universalimageloader.core.ImageLoader.getInstance();
  imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

  // The same benefit_icon is shown while loading, for an empty URI and when loading fails.
  options=new DisplayImageOptions.Builder()
          .showStubImage(R.drawable.benefit_icon)
          .showImageForEmptyUri(R.drawable.benefit_icon)
          .showImageOnFail(R.drawable.benefit_icon)
          .cacheInMemory(true)
          .cacheOnDisc(true)
          .build();

 }


 private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
 private DisplayImageOptions options;
 @Override
 public int getCount() {
  // A non-empty list gives one cell per entry; an empty list gives three fixed cells.
  if(img_textlist != null && img_textlist.size() > 0){
    return img_textlist.size();
  } else {
    if (img_textlist.size() == 0) {
      return 3;
    }else {
     return 0;
    }
  }
 }

 @Override
 public Object getItem(int position) {
  // Returns the position itself, not the WalletDataInfo entry.
  return  position;
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  ViewHolder holder;
  if (convertView == null) {
   holder = new ViewHolder();
      // Inflating with parent and false gives the cell the grid's layout params without attaching
      // it to the grid.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_grid_item, parent,false);
      holder.tv= (TextView) convertView.findViewById(R.id.gird_text);
      holder.top_girdview= (LinearLayout) convertView.findViewById(R.id.layout_top_girdview);
      holder.iv= (ImageView) convertView.findViewById(R.id.gird_icon);
      convertView.setTag(holder);
  }else{
  holder = (ViewHolder) convertView.getTag();
  }
  if(img_textlist != null && img_textlist.size() > 0){
    String imgs=img_textlist.get(position).getImage();
    // Visibility is set in each branch because a recycled cell may have been hidden or shown by
    // its previous binding.
    if (imgs.equals("1")) {
      // image "1" marks an empty cell
      holder.iv.setVisibility(View.INVISIBLE);
      holder.tv.setText("");
    }else {
      // Text-only only when the image is "2" and the name matches exactly; "2" with any other name
      // is not "-1", so it reaches displayImage below with "2" as the URI.
      if (imgs.equals("2") && img_textlist.get(position).getName().equals("更多内容\n即将上线")){
       // "more coming soon" placeholder cell, text only
       holder.iv.setVisibility(View.GONE);
       holder.tv.setText(img_textlist.get(position).getName());
      } else {
       holder.iv.setVisibility(View.VISIBLE);
       if (imgs.equals("-1")){
         holder.iv.setImageResource(R.drawable.benefit_icon);
       } else {
         // The options make a failed or empty load show benefit_icon instead of leaving the cell
         // blank.
         imageLoader.displayImage(img_textlist.get(position).getImage(), holder.iv, options);
         holder.tv.setText(img_textlist.get(position).getName());
       }
      }
    }
  } else {
    // Empty-list layout: position 0 gets the placeholder text, and positions 1 and 2 stay blank.
    if (img_textlist.size() == 0) {
      if(position==0){
       // "more coming soon" placeholder cell, text only
       holder.iv.setVisibility(View.GONE);
       holder.iv.setImageResource(R.drawable.custom_icon);
       holder.tv.setText("更多内容\n即将上线");
      }else {
       // remaining cells stay empty
       holder.iv.setVisibility(View.INVISIBLE);
       holder.tv.setText("");
      }
    }
  }
  return convertView;
 }
 class ViewHolder {
  private LinearLayout top_girdview;
  private TextView tv;
  private ImageView iv;
 }





}
