/*
 * Builds pay-channel rows: each name comes from list and the channel details from pt_list at the
 * same position. list's size sets the count, so pt_list must be at least as long. Whether a row
 * shows is decided first by taste_status, then by type_name, then by the channel's pt_taste,
 * pt_type or pt_upgrade. When a row shows, pt_icon "1" selects the bundled drawable; any other
 * value is appended to SERVER_HOST and loaded by Universal Image Loader. The limit text is built
 * from max and day_max whatever the visibility decision was.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.entity.Pt_info;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YunpayItemAdapter extends BaseAdapter {
    private List<String> list;
    private Context mContext;
    private Map<Integer, Boolean> isSelect;
    private ArrayList<Pt_info> pt_list;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader; //图片加载器
    /**
     * One drawable serves as placeholder, empty-URI image and failure image, so a row never shows
     * a blank icon. Loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options;
    private String type_name;
    private String taste_status;

    public YunpayItemAdapter(Context context, List<String> mlist, ArrayList<Pt_info> pt_list,
                             Map<Integer, Boolean> isSelect, String type_name, String taste_status) {
        this.list = mlist;
        this.pt_list = pt_list;
        this.mContext = context;
        this.isSelect = isSelect;
        this.type_name = type_name;
        this.taste_status = taste_status;
        // getInstance returns the loader singleton, and init configures it with the library's
        // default settings for this context.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.iconfont_yinlianzhifu)
                .showImageForEmptyUri(R.drawable.iconfont_yinlianzhifu)
                .showImageOnFail(R.drawable.iconfont_yinlianzhifu)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        // list must be non-null here, unlike the other adapters, which return 0 for a null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckHolder holder;
        // The four child views are looked up once per inflated row and cached in CheckHolder
        // through setTag.
        if (convertView == null) {
            holder = new CheckHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_typeitem, null);

            holder.count_name = (TextView) convertView
                    .findViewById(R.id.count_type_text_name);
            holder.count_info = (TextView) convertView
                    .findViewById(R.id.count_type_text_info);
            holder.img_icon = (ImageView) convertView
                    .findViewById(R.id.img_icon);
            holder.layout_pay_type_item = (RelativeLayout) convertView
                    .findViewById(R.id.layout_pay_type_item);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder) convertView.getTag();
        }
        String pt_type = pt_list.get(position).getApi();
        String pt_taste = pt_list.get(position).getPt_taste();
        String pt_icon = pt_list.get(position).getPt_icon();

        //taste_status等于1时按pt_taste筛选渠道
        if (taste_status.equals("1")) {
            // Switching on a null String throws NullPointerException, so pt_taste must be
            // non-null. Example: pt_taste "0" hides the row, "2" and "3" show it, and any other
            // value leaves visibility untouched.
            switch (pt_taste) {
                case "0":
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                    break;
                case "1":
                    //按pt_type筛选渠道
                    pt_type = pt_list.get(position).getPt_type();
                    // With TypePay[0], pt_type "3" or "4" shows the row. "0", "1", "2" and "5"
                    // hide it, and any other value hides it with the bundled icon set. A type_name
                    // matching neither constant leaves the row as it was.
                    if (type_name.toString().equals(Constant.TypePay[0])) {
                        if (pt_type.equals("3") || pt_type.equals("4")) {
                            holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                            // pt_icon doubles as a flag: "1" means the bundled drawable, and any
                            // other value is taken as a path on SERVER_HOST.
                            if (pt_icon.equals("1")) {
                                holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                            } else {
                                imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
                            }
                        } else if (pt_type.equals("0") || pt_type.equals("1") || pt_type.equals("2") || pt_type.equals("5")) {
                            holder.layout_pay_type_item.setVisibility(View.GONE);
                        } else {
                            holder.layout_pay_type_item.setVisibility(View.GONE);
                            holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                        }
                    } else if (type_name.toString().equals(Constant.TypePay[1])) {
                        // With TypePay[1], the split is reversed: "1", "2" and "5" are shown, "0",
                        // "3" and "4" hidden, and any other value is shown with the bundled icon.
                        if (pt_type.equals("0") || pt_type.equals("3") || pt_type.equals("4")) {
                            holder.layout_pay_type_item.setVisibility(View.GONE);
                        } else if (pt_type.equals("1") || pt_type.equals("2") || pt_type.equals("5")) {
                            holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                            if (pt_icon.equals("1")) {
                                holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                            } else {
                                imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
                            }
                        } else {
                            holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                            holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                        }
                    }
                    break;
                case "2":
                case "3":
                    holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                    if (pt_icon.equals("1")) {
                        holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                    } else {
                        imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
                    }
                    break;
                default:
                    break;
            }
        } else if (taste_status.equals("0")) {
            // The literal is compared directly. It is the same type_name literal UpdateListAdapter
            // passes to Order_PayActivity.
            if (type_name.toString().equals("付费升级")) {
                //付费升级
                //pt_upgrade等于1时显示该渠道
                String pt_upgrade = pt_list.get(position).getPt_upgrade();
                // Example: pt_upgrade "1" shows the row with its icon, "0" hides it, and any other
                // value such as "" shows it with the bundled icon. Each call to equals needs
                // pt_upgrade to be non-null.
                if (pt_upgrade.equals("1")) {
                    holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                    if (pt_icon.equals("1")) {
                        holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                    } else {
                        imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
                    }
                } else if (pt_upgrade.equals("0")) {
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                } else {
                    holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                    holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                }
            } else if (type_name.toString().equals(Constant.Type[3])) {
                //pt_upgrade等于1时显示该渠道
                String pt_upgrade = pt_list.get(position).getPt_upgrade();
                if (pt_upgrade.equals("1")) {
                    holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                    if (pt_icon.equals("1")) {
                        holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                    } else {
                        imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
                    }
                } else if (pt_upgrade.equals("0")) {
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                } else {
                    holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                    holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                }
            } else if (type_name.toString().equals(Constant.TypePay[0])) {
                pt_type = pt_list.get(position).getPt_type();
                if (pt_type.equals("3") || pt_type.equals("4")) {
                    holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                    if (pt_icon.equals("1")) {
                        holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                    } else {
                        imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
                    }
                } else if (pt_type.equals("0") || pt_type.equals("1") || pt_type.equals("2") || pt_type.equals("5")) {
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                } else {
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                    holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                }
            } else if (type_name.toString().equals(Constant.TypePay[1])) {
                pt_type = pt_list.get(position).getPt_type();
                // "0", "3" and "4" hide the row, and "1", "2" and "5" show it, matching the
                // TypePay[1] case under taste_status "1". Unknown values are hidden here rather
                // than shown.
                if (pt_type.equals("0") || pt_type.equals("3")) {
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                } else if (pt_type.equals("4")) {
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                } else if (pt_type.equals("1") || pt_type.equals("2") || pt_type.equals("5")) {
                    holder.layout_pay_type_item.setVisibility(View.VISIBLE);
                    if (pt_icon.equals("1")) {
                        holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                    } else {
                        imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
                    }
                } else {
                    holder.layout_pay_type_item.setVisibility(View.GONE);
                    holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
                }
            }else{
	            holder.layout_pay_type_item.setVisibility(View.VISIBLE);
	            if (pt_icon.equals("1")) {
	                holder.img_icon.setImageResource(R.drawable.iconfont_yunfuzhifu);
	            } else {
	                imageLoader.displayImage(AppConfig.SERVER_HOST + pt_icon, holder.img_icon, options);
	            }
			}
        }

        // 显示额度
        if (!pt_list.get(position).getDay_max().equals("0") && !pt_list.get(position).getDay_max().equals("0.00")) {
            holder.count_info.setText("额度：" + "单笔" + pt_list.get(position).getMax() + " " + "当日"
                    + pt_list.get(position).getDay_max());
        } else {
            if (pt_list.get(position).getMax().equals("0.00")) {
                holder.count_info.setText("额度：" + "单笔无限制" + "   " + "当日无限制");
            } else {
                holder.count_info.setText("额度：" + "单笔" + pt_list.get(position).getMax() + " " + "当日无限制");
            }

        }
        // The name comes from list and every other field from pt_list, so both must stay aligned
        // by position.
        holder.count_name.setText(list.get(position));
        return convertView;
    }

    class CheckHolder {
        public ImageView img_select;
        public ImageView img_select_up;
        public TextView count_name;
        public TextView count_info;
        public ImageView img_icon;
        public CheckBox box;
        public RelativeLayout layout_pay_type_item;
    }


}
