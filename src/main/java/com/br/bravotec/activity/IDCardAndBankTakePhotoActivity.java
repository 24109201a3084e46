/*
 * Collects four identity photos (ID front, bank card front, a back-side photo and a hand-held
 * photo), shows their review state from the saved login profile, lets the user shoot each one, and
 * then uploads them and submits the resulting URLs. onResume reads the stored profile and sets
 * each tile's label and its "noNull" flag. Tapping a tile records the slot in the
 * isfront/isfront2/isback/ishand flags and CURRENT, then opens either the instruction dialog,
 * which leads to the camera, or a preview. The camera callback stores the photo path and sets that
 * slot's flag. The next button checks the flags and starts a chain: a background thread writes one
 * image file, the main-thread handler uploads it and stores the returned URL in urls, then starts
 * the next slot. After the fourth upload, postImgInfo posts all URLs as one form.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.LoginInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.photoview.PhotoViewActivity;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.util.PictureUtil;
import com.br.bravotec.util.TakePhotoUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 : 信用卡绑定拍照页面
 */
public class IDCardAndBankTakePhotoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes for the four photo slots. They are passed to the camera as the request code
	 * and matched again in onActivityResult and in the GalleryFinal callback, so the four values
	 * must stay distinct.
	 */
	private final int FRONT2 = 7;// 银行卡正面
	private final int FRONT = 1;// 身份证正面
	private final int BACK = 3;// 身份证反面
	private final int HAND = 5;// 手持照
	/**
	 * Holds the slot chosen by the last tile tap. onClick assigns it after showing the dialog, but
	 * the camera only opens later from the ll_i_know click, so by then it already names the right
	 * slot.
	 */
	private int CURRENT = 0;// 设置当前要跳转的值,用来判断回调接口拍照结果
	/**
	 * Read from the "upload_user_type" extra, defaulting to "1". In the status "3" branches it is
	 * compared with the saved profile's user_type to choose between the retake prompt and the
	 * plain "点击拍照" prompt.
	 */
	private String upLoadType;// 跳转界面传过来的类型,为了进该界面设置的类型,
								// 需要和个人信息返回的user_type判断

	private String path = "";
	private TextView tv_back_is_ok, tv_handle_credit_card, tv_front_is_ok,
			tv_front2_is_ok, tv_hand_iv_is_ok, tv_cxk;
	private ImageView front_iv1, back_iv, no_credit_card_img_select,
			hand_hold_iv, front_iv2;

	private LoginData loginData;// 用户登录数据
	/**
	 * Server-relative photo paths taken from the profile's auth_file. An empty string means no
	 * photo is stored for that slot. Which getters fill card_back and cardbank_hand depends on
	 * user_type.
	 */
	private String card_front, card_back, cardbank_hand, card_front2;// 证件照片
	private Dialog previewDialog, dialog, dialogPic;
	/** 设置返回按钮 **/
	private ImageView head_img_left;
	private TextView hint_content_tv;
	private Button tvNext;
	/**
	 * isOK puts the page in view mode: the next button is hidden and tapping any tile opens a
	 * preview instead of the camera. onClick sets exactly one of isfront, isfront2, isback and
	 * ishand to true. That choice drives booleanPicMethod and preparePicMethod.
	 */
	private boolean isSingle, isOK, isfront, isfront2, isback, ishand;
	private SPConfig spConfig;
	private Context mContext;
	private DialogUtil finishDialogUtil;
	/** 阅读须知 **/
	private LinearLayout ll_look_prepare, layout_cxk_card, layout_sfz_card,
			layout_sfz_cxk_card, layout_sfz_hand_card;
	private TextView tv_credit_card_zhengm, tv_id_card_fanm, tv_card_fanmian,
			textView_hand_credit_card;
	private ImageView iv_cxz_cxk_card, iv_sfz_cxk_card, iv_sfz_xyk_card,
			iv_sfz_hand_card;

	/*** 用户type **/
	private String user_type = "1";

	/**
	 * Full image URLs, built in onResume as AppConfig.SERVER_HOST plus the relative path. An empty
	 * path therefore yields the host string alone.
	 */
	private String frontPic = "", front2Pic = "", backPic = "", handPic = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard_and_bank_take_photo);
		// The camera app can cause this activity to be recreated. Restoring the path saved in
		// onSaveInstanceState lets the result handlers still find the photo file.
		if (savedInstanceState != null) {
			// 横竖屏切换，还原路径
			path = savedInstanceState.getString("photopath");
		}
		spConfig = SPConfig.getInstance(this);
		user_type = spConfig.getUserInfo().getProfile().getUser_type();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isSingle = bundle.getBoolean("is_single", false);
			isOK = bundle.getBoolean("is_ok", false);
			upLoadType = bundle.getString("upload_user_type", "1");
			user_type = upLoadType;
		}
		mContext = this;
		// initView must run after user_type is final, because both the tile labels and the dialog
		// content depend on it.
		initView();
	}

	// 初始化UI控件
	private void initView() {
		// Builds the instruction dialog first. Its booleanPicMethod call runs while all slot flags
		// are still false, so no layout visibility changes at this point.
		dialogPic();
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		TextView head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title
				.setText(getResources().getString(R.string.real_name_title));
		findViewById(R.id.tv_id_simple).setOnClickListener(this);
		TextView text_no_credit_card = (TextView) findViewById(R.id.text_no_credit_card);

		tv_card_fanmian = (TextView) findViewById(R.id.tv_card_fanmian);// 卡面

		tv_front_is_ok = (TextView) findViewById(R.id.tv_front_is_ok);// 身份证正面
		tv_front2_is_ok = (TextView) findViewById(R.id.tv_front_iv2_is_ok);// 银行卡正面
																			// 是否拍照
		tv_back_is_ok = (TextView) findViewById(R.id.tv_back_is_ok);// 身份证反面
																	// 是否拍照
		tv_hand_iv_is_ok = (TextView) findViewById(R.id.tv_hand_iv_is_ok);// 手持照
																			// 是否拍照
		tv_handle_credit_card = (TextView) findViewById(R.id.handle_credit_card_textview);// 手持照
																						// 字样
		front_iv1 = (ImageView) findViewById(R.id.front_iv1);// 身份证正面照片
		front_iv2 = (ImageView) findViewById(R.id.front_iv2);// 银行卡正面照片

		back_iv = (ImageView) findViewById(R.id.back_iv);// 身份证反面照片
		no_credit_card_img_select = (ImageView) findViewById(R.id.no_credit_card_img_select);// 信用卡图片
		hand_hold_iv = (ImageView) findViewById(R.id.hand_hold_iv);// 手持照图片
		tvNext = (Button) findViewById(R.id.tv_next);
		tvNext.setOnClickListener(this);

		text_no_credit_card.setText(spConfig.getUserInfo().getGlobal()
				.getChange_user_type().getCheck());

		front_iv1.setOnClickListener(this);// 点击正面拍照
		front_iv2.setOnClickListener(this);// 点击银行卡正面拍照

		back_iv.setOnClickListener(this);// 点击反面拍照
		hand_hold_iv.setOnClickListener(this);// 点击手持照拍照

		// Types "1"/"3" and "2"/"4" get different captions. Any other type keeps the captions from
		// the layout.
		if (user_type.equals("1") || user_type.equals("3")) {
			tv_card_fanmian.setText("身份证反面\n信用卡正面");

			tv_handle_credit_card.setText("  手持本人\n信用卡半身照");

		} else if (user_type.equals("2") || user_type.equals("4")) {
			tv_card_fanmian.setText("身份证反面\n储蓄卡反面");

			tv_handle_credit_card.setText("  手持本人\n身份证半身照");
		}
		head_text_title.setTextColor(getResources().getColor(
				R.color.text_black_color));
		head_img_left.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources()
				.getColor(R.color.white));
		ChangeStyleUtil.selectStyleMethod(this, 0, new Button[] { tvNext });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is re-read on every resume, for example after returning from
		// PhotoViewActivity, so labels and flags always follow the last saved login data.
		loginData = SPConfig.getInstance(this).getUserInfo();

		card_front = loginData.getProfile().getAuth_file().getCard_front();
		card_front2 = loginData.getProfile().getAuth_file().getBank_front();
		String status = spConfig.getUserInfo().getProfile().getStatus();// 用户状态标识
		// The isOK branch and the else branch apply the same per-status labelling. The isOK branch
		// also loads all four images, even those with empty paths, and hides the next button.
		if (isOK) {
			/** 2、4是旧的、1、3是新的 **/
			if (user_type.equals("1") || user_type.equals("3")) {
				// Types 1/3 read cardbank_hand and card_back, while types 2/4 read card_hand and
				// bank_back. Any other type leaves both fields unchanged.
				cardbank_hand = loginData.getProfile().getAuth_file()
						.getCardbank_hand();
				card_back = loginData.getProfile().getAuth_file().getCard_back();

			} else if (user_type.equals("2") || user_type.equals("4")) {

				cardbank_hand = loginData.getProfile().getAuth_file()
						.getCard_hand();
				card_back = loginData.getProfile().getAuth_file()
						.getBank_back();

			}

			frontPic = AppConfig.SERVER_HOST + card_front;
			front2Pic = AppConfig.SERVER_HOST + card_front2;
			backPic = AppConfig.SERVER_HOST + card_back;
			handPic = AppConfig.SERVER_HOST + cardbank_hand;

			Img_headUtil.load_img_head(this, frontPic, front_iv1);
			Img_headUtil.load_img_head(this, front2Pic, front_iv2);
			Img_headUtil.load_img_head(this, backPic, back_iv);
			Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
			tvNext.setVisibility(View.GONE);
			// The status values are checked one by one. Status "3" shows the retake prompt for a
			// missing photo only when the saved type equals upLoadType. Statuses "2" and "1" show
			// the plain prompt. In statuses 3, 2 and 1, a photo that exists is labelled as passed
			// and its flag is set. Status "0" labels existing photos as pending.
			if (status.equals("3")) {
				// 被拒的判断
				if (card_front.isEmpty()) {// 正面
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_front_is_ok.setText("未通过请重拍");
					} else {
						tv_front_is_ok.setText("点击拍照");
					}
				} else {
					tv_front_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
					// Setting the flag lets an existing server photo satisfy initInfo. uploadImage
					// then re-encodes that photo from the bitmap shown in the ImageView instead of
					// reading a local file.
					frontnoNull = true;
				}
				
				if (card_front2.isEmpty()) {// 银行卡正面
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_front2_is_ok.setText("未通过请重拍");
					} else {
						tv_front2_is_ok.setText("点击拍照");
					}
				} else {
					tv_front2_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
					front2noNull = true;
				}

				if (card_back.isEmpty()) {// 反面
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_back_is_ok.setText("未通过请重拍");
					} else {
						tv_back_is_ok.setText("点击拍照");
					}
				} else {
					tv_back_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, backPic, back_iv);
					backnoNull = true;
				}
				if (cardbank_hand.isEmpty()) {// 手持
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_hand_iv_is_ok.setText("未通过请重拍");
					} else {
						tv_hand_iv_is_ok.setText("点击拍照");
					}
				} else {
					tv_hand_iv_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
					handnoNull = true;
				}

			} else if (status.equals("2")) {
				// Statuses "2" and "1" are handled identically: an empty path gets the photo
				// prompt, and a non-empty one is marked passed with its flag set.
				if (card_front.isEmpty()) {// 正面
					tv_front_is_ok.setText("点击拍照");
				} else {
					tv_front_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
					frontnoNull = true;
				}
				
				if (card_front2.isEmpty()) {// 二正面
					tv_front2_is_ok.setText("点击拍照");
				} else {
					tv_front2_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
					front2noNull = true;
				}

				if (card_back.isEmpty()) {// 反面
					tv_back_is_ok.setText("点击拍照");
				} else {
					tv_back_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, backPic, back_iv);
					backnoNull = true;
				}
				if (cardbank_hand.isEmpty()) {// 手持
					tv_hand_iv_is_ok.setText("点击拍照");
				} else {
					tv_hand_iv_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
					handnoNull = true;
				}
			} else if (status.equals("1")) {
				if (card_front.isEmpty()) {
					tv_front_is_ok.setText("点击拍照");
				} else {
					tv_front_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
					frontnoNull = true;
				}
				
				if (card_front2.isEmpty()) {
					tv_front2_is_ok.setText("点击拍照");
				} else {
					tv_front2_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
					front2noNull = true;
				}

				if (card_back.isEmpty()) {
					tv_back_is_ok.setText("点击拍照");
				} else {
					tv_back_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, backPic, back_iv);
					backnoNull = true;
				}
				if (cardbank_hand.isEmpty()) {
					tv_hand_iv_is_ok.setText("点击拍照");
				} else {
					tv_hand_iv_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
					handnoNull = true;
				}
			} else if (status.equals("0")) {
				// 待审核
				if (card_front.isEmpty()) {
					tv_front_is_ok.setText("点击拍照");
				} else {
					// In status "0" the noNull flags are not set, so initInfo still asks for a new
					// capture in every slot.
					tv_front_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
				}
				
				if (card_front2.isEmpty()) {
					tv_front2_is_ok.setText("点击拍照");
				} else {
					tv_front2_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
				}

				if (card_back.isEmpty()) {
					tv_back_is_ok.setText("点击拍照");
				} else {
					tv_back_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, backPic, back_iv);
				}

				if (cardbank_hand.isEmpty()) {
					tv_hand_iv_is_ok.setText("点击拍照");
				} else {
					tv_hand_iv_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
				}

			}

		} else {
			/** 2、4是旧的、1、3是新的 **/
			if (user_type.equals("1") || user_type.equals("3")) {
				// Same type-dependent field selection as in the isOK branch.
				cardbank_hand = loginData.getProfile().getAuth_file()
						.getCardbank_hand();
				card_back = loginData.getProfile().getAuth_file().getCard_back();

			} else if (user_type.equals("2") || user_type.equals("4")) {

				cardbank_hand = loginData.getProfile().getAuth_file()
						.getCard_hand();
				card_back = loginData.getProfile().getAuth_file()
						.getBank_back();

			}
			
			frontPic = AppConfig.SERVER_HOST + card_front;
			front2Pic = AppConfig.SERVER_HOST + card_front2;
			backPic = AppConfig.SERVER_HOST + card_back;
			handPic = AppConfig.SERVER_HOST + cardbank_hand;
			
			// From here the status handling mirrors the isOK branch, except that images are only
			// loaded where a path exists.
			if (status.equals("3")) {
				// 被拒的判断
				if (card_front.isEmpty()) {// 正面
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_front_is_ok.setText("未通过请重拍");
					} else {
						tv_front_is_ok.setText("点击拍照");
					}
				} else {
					tv_front_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
					frontnoNull = true;
				}

				if (card_front2.isEmpty()) {// 银行卡正面
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_front2_is_ok.setText("未通过请重拍");
					} else {
						tv_front2_is_ok.setText("点击拍照");
					}
				} else {
					tv_front2_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
					front2noNull = true;
				}
				
				if (card_back.isEmpty()) {// 反面
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_back_is_ok.setText("未通过请重拍");
					} else {
						tv_back_is_ok.setText("点击拍照");
					}
				} else {
					tv_back_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, backPic, back_iv);
					backnoNull = true;
				}
				if (cardbank_hand.isEmpty()) {// 手持
					boolean isAuth = spConfig.getUserInfo().getProfile()
							.getUser_type().equals(upLoadType);
					if (isAuth) {
						tv_hand_iv_is_ok.setText("未通过请重拍");
					} else {
						tv_hand_iv_is_ok.setText("点击拍照");
					}
				} else {
					tv_hand_iv_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
					handnoNull = true;
				}

			} else if (status.equals("2")) {
				if (card_front.isEmpty()) {// 正面
					tv_front_is_ok.setText("点击拍照");
				} else {
					tv_front_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
					frontnoNull = true;
				}

				if (card_front2.isEmpty()) {// 银行卡正面
					tv_front2_is_ok.setText("点击拍照");
				} else {
					tv_front2_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
					front2noNull = true;
				}

				if (card_back.isEmpty()) {// 反面
					tv_back_is_ok.setText("点击拍照");
				} else {
					tv_back_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, backPic, back_iv);
					backnoNull = true;
				}
				if (cardbank_hand.isEmpty()) {// 手持
					tv_hand_iv_is_ok.setText("点击拍照");
				} else {
					tv_hand_iv_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
					handnoNull = true;
				}
			} else if (status.equals("1")) {
				// 照片为空时需要拍照
				if (card_front.isEmpty()) {
					tv_front_is_ok.setText("点击拍照");
				} else {
					tv_front_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
					frontnoNull = true;
				}
				
				if (card_front2.isEmpty()) {
					tv_front2_is_ok.setText("点击拍照");
				} else {
					tv_front2_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
					front2noNull = true;
				}
				
				if ((card_back.isEmpty() || card_back.equals(""))) {
					tv_back_is_ok.setText("点击拍照");
				} else {
					tv_back_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, backPic, back_iv);
					backnoNull = true;
				}
				if (cardbank_hand.isEmpty()) {
					tv_hand_iv_is_ok.setText("点击拍照");
				} else {
					tv_hand_iv_is_ok.setText("已通过");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
					handnoNull = true;
				}
			} else if (status.equals("0")) {
				// 待审核
				if (card_front.isEmpty()) {
					tv_front_is_ok.setText("点击拍照");
				} else {
					tv_front_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, frontPic, front_iv1);
				}
				
				if (card_front2.isEmpty()) {
					tv_front2_is_ok.setText("点击拍照");
				} else {
					tv_front2_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, front2Pic, front_iv2);
				}

				if (card_back.isEmpty()) {
					tv_back_is_ok.setText("点击拍照");
				} else {
					tv_back_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, backPic, back_iv);
				}
				if (cardbank_hand.isEmpty()) {
					tv_hand_iv_is_ok.setText("点击拍照");
				} else {
					tv_hand_iv_is_ok.setText("待审核");
					Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
				}
			}

		}
	}

	/** dialog点击去拍摄照片 **/
	private void dialogPic() {
		// Builds the centred, wrap-content dialog on a transparent background. The four slot
		// layouts are kept in fields so booleanPicMethod can switch between them before each
		// show().
		dialogPic = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialogPic.getWindow();
		View view = LayoutInflater.from(this)
				.inflate(R.layout.getimage_pic_new, null);
		LinearLayout ll_i_know = (LinearLayout) view
				.findViewById(R.id.ll_i_know);

		layout_sfz_hand_card = (LinearLayout) view.findViewById(R.id.layout_sfz_hand_card);
		layout_cxk_card = (LinearLayout) view.findViewById(R.id.layout_cxk_card);
		layout_sfz_card = (LinearLayout) view.findViewById(R.id.layout_sfz_card);
		layout_sfz_cxk_card = (LinearLayout) view.findViewById(R.id.layout_sfz_cxk_card);
		textView_hand_credit_card = (TextView) view.findViewById(R.id.tv_hand_credit_card);
		tv_credit_card_zhengm = (TextView) view.findViewById(R.id.tv_credit_card_zhengm);
		tv_id_card_fanm = (TextView) view.findViewById(R.id.tv_id_card_fanm);
		iv_cxz_cxk_card = (ImageView) view.findViewById(R.id.iv_cxz_cxk_card);
		iv_sfz_hand_card = (ImageView) view.findViewById(R.id.iv_sfz_hand_card);
		// Type "3" gets the same text and images as type "1", and "4" the same as "2". Any other
		// type keeps the layout defaults.
		if (user_type.equals("1")) {
			tv_credit_card_zhengm.setText("本人信用卡正面");
			textView_hand_credit_card.setText("手持信用卡半身照");
			iv_cxz_cxk_card.setImageResource(R.drawable.cxz_cxk);
			iv_sfz_hand_card.setImageResource(R.drawable.cxk_xyk_hand);
		} else if (user_type.equals("2") || user_type.equals("4")) {
			tv_credit_card_zhengm.setText("本人储蓄卡反面");
			textView_hand_credit_card.setText("手持身份证半身照");
			iv_cxz_cxk_card.setImageResource(R.drawable.yhk_cxk_fm);
			iv_sfz_hand_card.setImageResource(R.drawable.sfz_hand);
		} else if (user_type.equals("3")) {
			tv_credit_card_zhengm.setText("本人信用卡正面");
			textView_hand_credit_card.setText("手持信用卡半身照");
			iv_cxz_cxk_card.setImageResource(R.drawable.cxz_cxk);
			iv_sfz_hand_card.setImageResource(R.drawable.cxk_xyk_hand);
		}
		booleanPicMethod();
		// Tapping ll_i_know is handled in onClick, where it opens the camera for the slot held in
		// CURRENT.
		ll_i_know.setOnClickListener(this);
		window.setContentView(view);
		window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * Shows only the layout for the first true flag, checked in the order isfront, isfront2,
	 * isback, ishand. If all flags are false, visibility is left as it was.
	 */
	private void booleanPicMethod() {
		if (isfront) {
			layout_sfz_card.setVisibility(View.VISIBLE);
			layout_cxk_card.setVisibility(View.GONE);
			layout_sfz_cxk_card.setVisibility(View.GONE);
			layout_sfz_hand_card.setVisibility(View.GONE);
		} else if (isfront2) {
			layout_cxk_card.setVisibility(View.VISIBLE);
			layout_sfz_card.setVisibility(View.GONE);
			layout_sfz_cxk_card.setVisibility(View.GONE);
			layout_sfz_hand_card.setVisibility(View.GONE);
		} else if (isback) {
			layout_cxk_card.setVisibility(View.GONE);
			layout_sfz_card.setVisibility(View.GONE);
			layout_sfz_cxk_card.setVisibility(View.VISIBLE);
			layout_sfz_hand_card.setVisibility(View.GONE);
		} else if (ishand) {
			layout_cxk_card.setVisibility(View.GONE);
			layout_sfz_card.setVisibility(View.GONE);
			layout_sfz_cxk_card.setVisibility(View.GONE);
			layout_sfz_hand_card.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ignores the Intent and decodes the file at path through PictureUtil.getSmallBitmap. A null
	 * bitmap leaves the ImageView unchanged.
	 */
	private void getBitmap(Intent data, ImageView front_iv1) {
		Bitmap bitmap = PictureUtil.getSmallBitmap(path);
		if (bitmap != null) {
			front_iv1.setImageBitmap(bitmap);
		}
	}
	/**
	 * True once a slot has either a passed server photo (set in onResume) or a newly captured one
	 * (set in the result handlers). initInfo checks these flags in slot order.
	 */
	private boolean frontnoNull = false, front2noNull = false,
			backnoNull = false, handnoNull = false;

	private void getBitmap(ImageView front_iv1) {
		Bitmap bitmap = PictureUtil.getSmallBitmap(path);

		if (bitmap != null) {
			front_iv1.setImageBitmap(bitmap);
		}
	}

	/**
	 * Stores the file path that TakePhotoUtil returns so onActivityResult can decode it later. It
	 * then closes the instruction dialog.
	 */
	private void tackpicture() {
		path = TakePhotoUtil.TakePhoto(this, CURRENT);
		dialogPic.dismiss();
	}

	/**
	 * The four photo tiles share one pattern: select the slot flag, refresh the dialog layout,
	 * then show the dialog or a preview, and finally record CURRENT.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hand_hold_iv:// 手持照片
			isfront = false;
			isfront2 = false;
			isback = false;
			ishand = true;
			booleanPicMethod();
			// Outside view mode, an empty server path opens the instruction dialog and then the
			// camera. A stored server photo opens a preview instead. card_front and its siblings
			// are not changed by a capture, so an empty slot keeps reopening the dialog on every
			// tap.
			if (!isOK) {
				if (cardbank_hand.equals("")) {
					dialogPic.show();
				} else {
					preparePicMethod();
				}
			} else {
				preparePicMethod();
			}
			CURRENT = HAND;
			break;
		case R.id.back_iv:// 身份证背面照片
			isfront = false;
			isfront2 = false;
			isback = true;
			ishand = false;
			booleanPicMethod();
			if (!isOK) {
				if (card_back.equals("")) {
					dialogPic.show();
				} else {
					preparePicMethod();
				}
			} else {
				preparePicMethod();
			}
			CURRENT = BACK;
			break;
		case R.id.tv_id_simple:// 身份证件示例样式
			Bundle bundle = new Bundle();
			// Passes the launcher drawable id under the key "id" to Demo_activity through
			// BaseActivity's startIntentPost.
			bundle.putInt("id", R.drawable.ic_launcher);
			startIntentPost(this, Demo_activity.class, bundle);
			break;
		case R.id.tv_next:// 下一步
			initInfo();
			break;
		case R.id.front_iv1:// 身份证正面照片
			isfront = true;
			isfront2 = false;
			isback = false;
			ishand = false;
			booleanPicMethod();
			if (!isOK) {
				if (card_front.equals("")) {
					dialogPic.show();
				} else {
					preparePicMethod();
				}
			} else {
				preparePicMethod();
			}
			CURRENT = FRONT;
			break;
		case R.id.front_iv2:// 银行卡正面照片
			isfront = false;
			isfront2 = true;
			isback = false;
			ishand = false;
			booleanPicMethod();
			if (!isOK) {
				if (card_front2.equals("")) {
					dialogPic.show();
				} else {
					preparePicMethod();
				}
			} else {
				preparePicMethod();
			}
			CURRENT = FRONT2;
			break;
		case R.id.tv_look_prepare:// 点击查看待拍照片
			preparePicMethod();
			dialogPic.dismiss();
			break;
		case R.id.ll_i_know:// 点击拍照
			// CURRENT serves as the request code, and the callback receives it back as reqeustCode
			// to decide which slot the photo fills.
			GalleryFinal.openCamera(CURRENT, mOnHanlderResultCallback);
			dialogPic.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	/**
	 * Puts the slot's URL under "imgurl" and the view-mode state under "isnet". The order of
	 * checks differs from booleanPicMethod, but onClick leaves exactly one flag true, so the same
	 * slot is chosen either way.
	 */
	private void preparePicMethod() {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		if (isOK) {
			intent.putExtra("isnet", true);
			if (isfront) {
				intent.putExtra("imgurl", frontPic);
			} else if (isback) {
				intent.putExtra("imgurl", backPic);
			} else if (ishand) {
				intent.putExtra("imgurl", handPic);
			} else if (isfront2) {
				intent.putExtra("imgurl", front2Pic);
			}
		} else {
			intent.putExtra("isnet", false);
			if (isfront) {
				intent.putExtra("imgurl", frontPic);
			} else if (isback) {
				intent.putExtra("imgurl", backPic);
			} else if (ishand) {
				intent.putExtra("imgurl", handPic);
			} else if (isfront2) {
				intent.putExtra("imgurl", front2Pic);
			}
		}
		startActivity(intent);
	}

	/**
	 * Sends the four uploaded URLs as one form. urls is keyed "0" to "3" in upload order: ID
	 * front, bank front, back, hand-held. For example, urls "2" is sent as card_back for types 1/3
	 * and as bank_back for types 2/4.
	 */
	private void postImgInfo() {
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// The form always carries type "2". The user's own type is sent separately as user_type.
		map.put("type", "2");
		/** 2、4是旧的、1、3是新的 **/

		String value = urls.get("0");
		Log.e("上传value", value);
		map.put("card_front", value);

		String value2 = urls.get("1");
		Log.e("上传value", value2);
		map.put("bank_front", value2);
		
		String value3 = urls.get("2");
		Log.e("上传value2", value3);

		String value4 = urls.get("3");
		Log.e("上传value3", value4);

		// Types 1 and 3 send the back and hand-held photos as card_back/cardbank_hand,
		// and types 2 and 4 as bank_back/card_hand. For any other type these two photos are left
		// out of the map.
		if (user_type.equals("1")) {
			map.put("card_back", value3);
			map.put("cardbank_hand", value4);
		} else if (user_type.equals("2") || user_type.equals("4")) {
			map.put("bank_back", value3);
			map.put("card_hand", value4);
		} else if (user_type.equals("3")) {
			map.put("card_back", value3);
			map.put("cardbank_hand", value4);
		}
		/** 添加type,用来区分新旧user_type **/
		map.put("user_type", user_type);
		// Builds a query-like string used only for the log line below. Example: "{a=1, b=2}" loses
		// its last character, giving "{a=1, b=2". Commas become "&", giving "{a=1& b=2". Spaces
		// are removed, giving "{a=1&b=2". The "{" becomes "&", giving "&a=1&b=2". The order
		// follows the map's iteration order.
		String valuestr = map
				.toString()
				.substring(0, map.toString().length() - 1)
				.replaceAll(",", "&").replaceAll(" ", "")
				.replace("{", "&").trim();
		
		
		Log.e("url_bug:", WebSite.IMPROVE_INFORMATION + valuestr);
		Log.e("url:", urls.get("2"));

		// Posts the map as form parameters to IMPROVE_INFORMATION and parses the reply as
		// LoginInfo. Both listeners close the progress dialog.
		GsonRequest<LoginInfo> requ = new GsonRequest<LoginInfo>(
				com.android.volley.Request.Method.POST,
				WebSite.IMPROVE_INFORMATION, LoginInfo.class,
				new Response.Listener<LoginInfo>() {

					@Override
					public void onResponse(LoginInfo info) {
						finishDialogUtil.dismiss();
						// Only result code 10000 counts as success. Any other code shows the
						// server's message and keeps the page open.
						if (info.getResult().getCode() == 10000) {
							Toast.makeText(mContext, "照片信息提交成功",
									Toast.LENGTH_SHORT).show();
							LoginData loginData = info.getData();
							Log.e("提交照片保存的信息：", loginData.toString());
							// Type "2" is written back into the returned profile, and status is
							// set to "0" before saving. The next onResume after this save
							// therefore shows the stored photos as pending.
							if (user_type.equals("2")) {
								/**
								 * 如果保存type为2的话，传过去个人登录信息1-4，保存过后type都为1或者3
								 */
								loginData.getProfile().setUser_type("2");
							}
							loginData.getProfile().setStatus("0");
							spConfig.saveUserInfo(loginData);
							ShowDialog();
						} else {
							Toast.makeText(mContext, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						finishDialogUtil.dismiss();
						Toast.makeText(mContext, "照片信息提交失败",
								Toast.LENGTH_SHORT).show();
					}
				}, map);
		// 10,000 ms timeout, one retry, backoff multiplier 1.
		requ.setRetryPolicy(new DefaultRetryPolicy(1000 * 10, 1, 1f));
		queue.add(requ);

	}

	/**
	 * Shows the submission notice with bind_info_text as its content. Confirming finishes the
	 * activity, and cancelling does nothing.
	 */
	void ShowDialog() {
		// 弹窗已提交审核
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				1, new DialogUtil.OnCancleAndConfirmListener() {
					@Override
					public void confirm() {
						finish();

					}

					@Override
					public void cancle() {
					}
				});
		TextView tv = new TextView(this);
		tv.setText(R.string.bind_info_text);
		dialogUtil.setContent(tv);
	}

	/**
	 * Checks the slots in the order ID front, bank front, back, hand-held, and stops at the first
	 * missing one with a toast. The back and hand-held messages exist only for types "1", "2" and
	 * "3". Any other type returns without a message. Only when all four flags are true does the
	 * upload chain begin.
	 */
	private void initInfo() {
		getResources().getDrawable(R.drawable.take_pic_icon).getConstantState();
		front_iv1.getDrawable().getConstantState();
		if (!frontnoNull) {
			Toast.makeText(mContext, "请先拍身份证正面照片", Toast.LENGTH_SHORT).show();
		}else if(!front2noNull){
			Toast.makeText(mContext, "请先拍储蓄卡正面照片", Toast.LENGTH_SHORT).show();
		} else {
			back_iv.getDrawable().getConstantState();
			if (!backnoNull) {
				if (user_type.equals("1")) {
					Toast.makeText(mContext, "请先拍身份证背面和信用卡正面照片",
							Toast.LENGTH_SHORT).show();
				} else if (user_type.equals("3")) {
					Toast.makeText(mContext, "请先拍身份证背面和信用卡正面照片",
							Toast.LENGTH_SHORT).show();
				} else if (user_type.equals("2")) {
					Toast.makeText(mContext, "请先拍身份证背面和储蓄卡背面照片",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				hand_hold_iv.getDrawable().getConstantState();

				if (!handnoNull) {
					if (user_type.equals("1")) {
						Toast.makeText(mContext, "请先拍手持信用卡照片",
								Toast.LENGTH_SHORT).show();
					} else if (user_type.equals("3")) {
						Toast.makeText(mContext, "请先拍手持信用卡照片",
								Toast.LENGTH_SHORT).show();
					} else if (user_type.equals("2")) {
						Toast.makeText(mContext, "请先拍手持身份证照片",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// finishDialog must run first, because the upload callback updates
					// hint_content_tv and later dismisses finishDialogUtil. Only slot 0 is started
					// here; each later slot is started from the handler callback.
					finishDialog();
					uploadImage(front_iv1, 0, frontPath);
				}
			}
		}

	}

	/**
	 * Handles a result delivered through the activity. TakePhotoUtil already stored the file in
	 * path, so the Intent is not read. A non-OK result leaves every slot unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case FRONT:
				getBitmap(data, front_iv1);
				frontPath = path;
				frontnoNull = true;
				break;
			case BACK:
				getBitmap(data, back_iv);
				backPath = path;
				backnoNull = true;
				break;
			case HAND:
				getBitmap(data, hand_hold_iv);
				handPath = path;
				handnoNull = true;
				break;
			case FRONT2:
				getBitmap(data, front_iv2);
				frontPath2 = path;
				front2noNull = true;
				break;
			}

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saves path so onCreate can restore it if the activity is recreated while the camera is
		// open.
		outState.putString("photopath", path);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Local files of the photos captured in this session. They stay null for a slot until a photo
	 * is taken, and are read only when that slot has no server path.
	 */
	private String frontPath, frontPath2, backPath, handPath;

	/**
	 * Creates the progress dialog whose text starts at step 1 of 4. The handler callback advances
	 * the text and dismisses it on failure.
	 */
	private void finishDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress,
				null);
		hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
		hint_content_tv.setText("正在上传图片  1/4");
		finishDialogUtil = new DialogUtil(mContext, view);

	}

	/**
	 * Runs on a new thread. It writes the image for slot i to "/image<i>.png" through FileCache,
	 * then hands a RequestParam to the main-thread handler with what set to i.
	 */
	private void uploadImage(ImageView imageView, final int i, final String path) {
		new Thread() {
			public void run() {
				File files = null;
				UploadFile params = new UploadFile();
				params.setType("image");
				switch (i) {
				case 0:// 正面
					// With no server photo, the image is read from the captured local file.
					// Otherwise the bitmap currently shown in the ImageView is saved. For example,
					// slot 2 with an empty card_back reads backPath and writes "/image2.png".
					if (card_front.isEmpty()) {
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png",
								FileCache.getInstance().getImageFromLocal(path));
					} else {
						Bitmap bitmap = ((BitmapDrawable) front_iv1
								.getDrawable()).getBitmap();
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png", bitmap);
					}
					params.setFile(files);
					break;
				case 1:// 第二张正面
					if (card_front2.isEmpty()) {
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png",
								FileCache.getInstance().getImageFromLocal(path));
					} else {
						Bitmap bitmap = ((BitmapDrawable) front_iv2
								.getDrawable()).getBitmap();
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png", bitmap);
					}
					params.setFile(files);
					break;
				case 2:// 反面
					if (card_back.isEmpty()) {
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png",
								FileCache.getInstance().getImageFromLocal(path));
					} else {
						Bitmap bitmap = ((BitmapDrawable) back_iv
								.getDrawable()).getBitmap();
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png", bitmap);
					}
					params.setFile(files);
					break;
				case 3:// 手持图
					if (cardbank_hand.isEmpty()) {
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png",
								FileCache.getInstance().getImageFromLocal(path));
					} else {
						Bitmap bitmap = ((BitmapDrawable) hand_hold_iv
								.getDrawable()).getBitmap();
						files = FileCache.getInstance().saveBitmapToFile(
								"/image" + i + ".png", bitmap);
					}
					params.setFile(files);
					break;
				}
				// Wraps the file with the upload URL, context, the number 23 and AppConfig.PFID
				// for Connect.httpUtil.
				RequestParam requestParam = new RequestParam(
						WebSite.UploadFileUrl, params, mContext, 23,
						AppConfig.PFID);
				// Message.what carries the slot index so the handler knows which URL key to fill
				// and which slot comes next.
				Message message = new Message();
				message.obj = requestParam;
				message.what = i;
				handler.sendMessage(message);

			};
		}.start();

	}

	/**
	 * Uploaded file URLs keyed by slot index as a string ("0" to "3"), as built from position + ""
	 * in the handler. postImgInfo reads them once all four are in.
	 */
	private Map<String, String> urls = new HashMap<String, String>();

	/**
	 * Runs each upload on the handler's thread. On success it advances the chain, for example 0 to
	 * 1, 1 to 2, 2 to 3, and 3 to the final form post. On failure it shows the message and closes
	 * the progress dialog. The chain then stops, and the URLs already collected stay in urls.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			RequestParam requestParam = (RequestParam) msg.obj;
			final int position = msg.what;
			Connect.getInstance().httpUtil(requestParam,
					new Connect.OnResponseListener() {
						@Override
						public void onSuccess(Object result) {
							ResultUrl resultUrl = (ResultUrl) result;// 获取服务器上传之后的url地址
							// The URL must be stored before the next step starts, because
							// postImgInfo reads all four keys once position 3 succeeds.
							urls.put(position + "", resultUrl.getUrl());
							switch (position) {
							case 0:
								hint_content_tv.setText("正在上传照片  2/4");
								uploadImage(front_iv2, 1, frontPath2);
								break;
							case 1:
								hint_content_tv.setText("正在上传照片  3/4");
								uploadImage(back_iv, 2, backPath);
								break;
							case 2:
								hint_content_tv.setText("正在上传照片  4/4");
								uploadImage(hand_hold_iv, 3, handPath);
								break;
							case 3:
								postImgInfo();
								break;
							}
						}

						@Override
						public void onFailure(String message) {
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
									.show();
							finishDialogUtil.dismiss();
						}
					});
			// Returning false lets Handler.handleMessage run after this callback, as the
			// Handler.Callback contract specifies.
			return false;
		}
	};

	/**
	 * Created without a Looper while the activity is being constructed, so it binds to the main
	 * thread's looper. This is where the worker thread's messages are handled.
	 */
	private Handler handler = new Handler(callback);

	/**
	 * 拍照接口回调
	 */
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			Log.e("1111", "111");
			// Takes only the first PhotoInfo's path. The request code is the CURRENT value passed
			// to openCamera, and it selects which ImageView, path field and flag are updated.
			if (resultList != null) {
				path = resultList.get(0).getPhotoPath();
				switch (reqeustCode) {
				case FRONT:
					getBitmap(front_iv1);
					frontPath = path;
					frontnoNull = true;
					break;
				case BACK:
					getBitmap(back_iv);
					backPath = path;
					backnoNull = true;
					break;
				case HAND:
					getBitmap(hand_hold_iv);
					handPath = path;
					handnoNull = true;
					break;
				case FRONT2:
					getBitmap(front_iv2);
					frontPath2 = path;
					front2noNull = true;
					break;
				}

			}

		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			// Logs and shows the error. The slot's flag and path are left unchanged, so the slot
			// still counts as missing unless it had a photo already.
			Log.e("1111", errorMsg);
			Toast.makeText(IDCardAndBankTakePhotoActivity.this, errorMsg,
					Toast.LENGTH_SHORT).show();

		}
	};

}
