/*
 * Binds a list of User_Chhild_Info records to list rows, one row per entry, and reuses row views
 * through a Holder stored as the view's tag. The level string given to the constructor is shared
 * by every row. It picks the avatar background and is put in front of each row's level text.
 * Tapping a row's phone icon calls that record's mobile number, and opens the dialer instead when
 * the call is refused with a SecurityException.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.User_Chhild_Info;
import com.br.bravotec.util.ConvertTime;

import java.util.ArrayList;

public class MerchantLevelAdapter extends BaseAdapter {
	private ArrayList<User_Chhild_Info> alist;
	/**
	 * Caches a row's child views so findViewById runs only when a new row is inflated, not on
	 * every rebind of a recycled row.
	 */
	class Holder{
		public TextView  text_name,text_total,text_splitting,text_time,text_tel,text_level,text_status;
		public ImageView  img_head,tel_phone;
	}
	private LayoutInflater inflater;
	/**
	 * One value for all rows, compared as a string against "1" to "4" in getView; it must not be
	 * null because toString is called on it there.
	 */
	private String level;
	private Context context;
	public MerchantLevelAdapter(Context context,ArrayList<User_Chhild_Info> alist,String level) {
		inflater = LayoutInflater.from(context);
		this.alist=alist;
		this.level=level;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return alist.size();
	}
	
	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when entries are added to or removed from
		// alist.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled convertView already carries its Holder as its tag, so only a null convertView
		// is inflated and looked up.
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.activity_merchant_level_item,null);
			holder.text_name=(TextView) convertView.findViewById(R.id.ml_text_name);
			holder.text_total=(TextView) convertView.findViewById(R.id.ml_text_total);
			holder.text_splitting=(TextView) convertView.findViewById(R.id.ml_text_splitting);
			holder.text_tel=(TextView) convertView.findViewById(R.id.ml_text_tel);
			holder.text_level=(TextView) convertView.findViewById(R.id.ml_text_level);
			holder.text_time=(TextView) convertView.findViewById(R.id.ml_text_time);
			holder.text_status=(TextView) convertView.findViewById(R.id.ml_text_status);
			holder.img_head=(ImageView) convertView.findViewById(R.id.img_head);
			holder.tel_phone =(ImageView) convertView.findViewById(R.id.tel_phone);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		final User_Chhild_Info obj=alist.get(position);
		// Level "4" and any other unmatched value, such as "5" or "", end on the same drawable.
		if(level.toString().equals("1")){
			holder.img_head.setBackgroundResource(R.drawable.zd_tx);
		}else if(level.toString().equals("2")){
			holder.img_head.setBackgroundResource(R.drawable.wdsh_dz);
		}else if(level.toString().equals("3")){
			holder.img_head.setBackgroundResource(R.drawable.wdsh_lb);
		}else if(level.toString().equals("4")){
			holder.img_head.setBackgroundResource(R.drawable.wdsh_dl);
		}else{
			holder.img_head.setBackgroundResource(R.drawable.wdsh_dl);
		}
		
		holder.text_name.setText(obj.getName());
		// A new listener is set on every bind so that a recycled row's icon dials the number for
		// its current position, not for the position it first showed.
		holder.tel_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mobile number is read from alist when the icon is tapped, not when the row
				// was bound.
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+alist.get(position).getMobile()));
				try {
					context.startActivity(intent);
				} catch (SecurityException e) {
					context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
				}
			}
		});
		holder.text_status.setText(obj.getStatus());
		holder.text_tel.setText(obj.getMobile());
		// Level and lfid are joined with two spaces, so level "2" and lfid "7" show as "2  7".
		holder.text_level.setText(level+"  "+obj.getLfid());
		holder.text_time.setText(ConvertTime.converttime1(obj.getAddtime()));
		return convertView;
	}

}
