/*
 * Collects the freight amounts a consignor agrees with one driver, checks them, and submits them
 * with ConfirmFreightRequest. Launch extras choose one of three StartType modes, and settings read
 * from ConfigManager fill the agreement links, the guarantee image and the minimum freight. Two
 * requests run in the background to fetch the driver card and the bound company list. Text
 * watchers on the pre-pay and decimal fields keep the prePay ints, the decimal amounts and
 * paymentAmount current. The confirm button validates those shared fields, can show a confirmation
 * dialog, and then submitFee builds the request map from the same fields.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.common.wiget.RoundImageView;
import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.cs.util.CsChatLauncher;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.BindCompanyInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ConfirmFreightRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CompanyListRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.DriverDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.PluginSessionHelper;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.DecimalInputFilter;
import com.solnorix.phantom.plugin.consignor.freight.utils.AmountTextWatcher;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.text.TextUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewHNInputFeeActivity extends BaseActivity {
	/**
	 * Upper bound on the two decimal fields while typing, and on the combined total at confirm
	 * time. Both checks use compareTo == 1, so exactly 99999 is accepted.
	 */
	private static final BigDecimal MAX_AMOUNT = new BigDecimal(99999);    //最大编辑金额限制

	private ArrayList<BindCompanyInfo> companies;            //绑定公司列表
	private DriverDetailInfo driverInfo;                    //司机详情

	private String startType;        //启动类型
	private String driverUserId;    //司机id
	private String waybillNo;        //运单号
	private String messageId;        //消息id
	private String companyId;        //公司id
	private String companyName;        //公司名称
	/**
	 * Recomputed by onAmountChanged from the three pre-pay inputs. A field that is empty or not a
	 * whole number counts as 0, and prePayTotal is the sum of the other three.
	 */
	private int prePayTotal;
	private int prePayEtc;
	private int prePayCash;
	private int prePayOil;
	/**
	 * toPayAmount is read from receiptPayInput and receiptPayAmount from balancePayInput, in both
	 * recalculateTotal and confirmAndSubmit. submitFee sends them as "toPay" and "receiptPay".
	 */
	private BigDecimal toPayAmount;
	private BigDecimal receiptPayAmount;
	/**
	 * In DRIVER mode these come from launch extras and are shown read-only. In the other modes
	 * they are read from the inputs at confirm time and range-checked.
	 */
	private int infoFee;
	private int depositFee;
	/**
	 * Null until recalculateTotal first runs. While it is null, confirmAndSubmit stops silently
	 * after the fee checks.
	 */
	private BigDecimal paymentAmount;
	/**
	 * Taken from config. It falls back to 200 when the setting is empty or does not parse.
	 */
	private BigDecimal minFreight;                             //最小运费，用于校验

	//头部
	private LinearLayout driverContainer;        //司机信息容器
	private RoundImageView headImage;                 //头像
    private TextView headTextView;    //头像文字
	private TextView driverNameView;                //司机名称
	private ImageView vipLevelImage;                //vip等级
	private TextView plateNumberView;                //车牌号
	private TextView vehicleInfoView;            //车辆信息

	//预付详情
	private LinearLayout prePayDetailsContainer;        //预付详细内容
	private TextView prePayUnderlineView;                //点击提示的下划线
	private TextView prePayClickTipView;                    //点击提示标签
	private LinearLayout prePayContainer;                //预付的详细内容
	private TextView prePayTotalNumberView;            //预付的总金额
	private TextView prePayTotalTypesView;            //预付的类型 ETC、现金、油卡
	private EditText etcInput;        //ETC
	private EditText cashInput;            //现金
	private EditText oilCardInput;            //油卡

	//到付、回单付
	private EditText receiptPayInput;        //到付
	private EditText balancePayInput;        //回单付

	//合计
	private TextView totalAllView;        //总运费
	private TextView totalRmbView;

	//信息费和定金
	private TextView driverPayDescView;
	private EditText infoFeeInput;                    //信息费
	private EditText depositFeeInput;                    //定金

	//协议
	private TextView agreementDescView;
	private RelativeLayout agreementContainer;
	/**
	 * Config URLs default to "". An empty value hides the matching image, click handler or
	 * agreement link.
	 */
	private String ensuranceH5Url = "";
	private String ensuranceImgUrl = "";
	private String depositAgreementUrl = "";
	private String infoFeeAgreementUrl = "";
	private String penaltyAgreementUrl = "";
	private ImageView ensuranceImage;

	private Button confirmButton;

	private LinearLayout companyContainer;    //绑定公司布局
	private RelativeLayout chooseCompanyContainer;    //点击选择公司布局
	private TextView companyNameView;                    //公司名称

	@Override
	protected int getTitleResId() {
		return R.string.title_new_hn;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_new_input_order_fee;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Views are bound before readIntentData, because readIntentData starts the requests whose
		// callbacks fill these views.
		bindViews();    //初始化控件
		readIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. It reloads the guarantee image, rebuilds the agreement spans and,
		// in DRIVER mode, resets the fee inputs to the launch values. It reads startType and the
		// config URLs that readIntentData stores.
		refreshHeader();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ConsignorTrackHelper.LURUYUNFEI.report("querenyunfei");
				confirmAndSubmit();
			}
		});

		// Expands the pre-pay details. Nothing in this class collapses them again.
		prePayClickTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prePayClickTipView.setVisibility(View.GONE);
				prePayContainer.setVisibility(View.VISIBLE);
				prePayDetailsContainer.setVisibility(View.VISIBLE);
				prePayUnderlineView.setVisibility(View.VISIBLE);
			}
		});

		// All three inputs share one watcher, so an edit to any of them recomputes all three
		// amounts, the type label and the total.
		etcInput.addTextChangedListener(amountWatcher);
		cashInput.addTextChangedListener(amountWatcher);
		oilCardInput.addTextChangedListener(amountWatcher);

		//到付
		receiptPayInput.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});
		receiptPayInput.addTextChangedListener(new AmountTextWatcher(receiptPayInput) {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// parseAmount turns text that is not a number yet (for example "" or ".") into
				// zero, so such text passes the limit check. Typing "100000" gives 100000 > 99999,
				// and the last character is removed.
				String currentInput = s.toString();
				BigDecimal amount = parseAmount(currentInput);
				if (amount.compareTo(MAX_AMOUNT) == 1) {
					// Drops the last character typed (the final character when nothing was typed)
					// and puts the cursor there. setText fires this listener again for the
					// shortened text, so an amount still above the limit is trimmed again in that
					// nested call.
					dropLastTyped(s, start, count);
				}
				super.onTextChanged(s, start, before, count);
				// Runs after the trimming, so the total reflects the field's current text.
				recalculateTotal();
			}
		});

		//回单付
		balancePayInput.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});
		balancePayInput.addTextChangedListener(new AmountTextWatcher(balancePayInput) {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String currentInput = s.toString();
				BigDecimal amount = parseAmount(currentInput);
				if (amount.compareTo(MAX_AMOUNT) == 1) {
					dropLastTyped(s, start, count);
				}
				super.onTextChanged(s, start, before, count);
				recalculateTotal();
			}
		});
	}

	private void bindViews() {
		driverContainer = (LinearLayout) findViewById(R.id.ll_driver_container);
        headTextView = (TextView) findViewById(R.id.tv_text_img);
		headImage = (RoundImageView) findViewById(R.id.iv_head_img);
		driverNameView = (TextView) findViewById(R.id.tv_driver_name);
		vipLevelImage = (ImageView) findViewById(R.id.iv_tag_level);
		plateNumberView = (TextView) findViewById(R.id.tv_plate_number);
		vehicleInfoView = (TextView) findViewById(R.id.tv_vehicle_info);
		prePayDetailsContainer = (LinearLayout) findViewById(R.id.ll_yufu_details);
		prePayUnderlineView = (TextView) findViewById(R.id.tv_yufu_underline);
		prePayClickTipView = (TextView) findViewById(R.id.tv_yufu_click_tip);
		prePayContainer = (LinearLayout) findViewById(R.id.ll_yufu_content);
		prePayTotalNumberView = (TextView) findViewById(R.id.tv_yufu_total_number);
		prePayTotalTypesView = (TextView) findViewById(R.id.tv_yufu_total_types);
		etcInput = (EditText) findViewById(R.id.et_yufu_etc);
		cashInput = (EditText) findViewById(R.id.et_yufu_xianjin);
		oilCardInput = (EditText) findViewById(R.id.et_yufu_youka);
		receiptPayInput = (EditText) findViewById(R.id.et_daofu);
		balancePayInput = (EditText) findViewById(R.id.et_huidanfu);
		totalAllView = (TextView) findViewById(R.id.tv_total_all);
		totalRmbView = (TextView) findViewById(R.id.tv_total_all_rmb);
		driverPayDescView = (TextView) findViewById(R.id.tv_driver_pay_desc);
		infoFeeInput = (EditText) findViewById(R.id.et_xinxifei);
		depositFeeInput = (EditText) findViewById(R.id.et_dingjin);
		agreementDescView = (TextView) findViewById(R.id.tv_xieyi_desc);
		agreementContainer = (RelativeLayout) findViewById(R.id.rl_xieyi_container);
		ensuranceImage = (ImageView) findViewById(R.id.iv_ensurance);
		confirmButton = (Button) findViewById(R.id.btn_confirm_input);
		companyContainer = (LinearLayout) findViewById(R.id.ll_company_container);
		chooseCompanyContainer = (RelativeLayout) findViewById(R.id.rl_choose_company);
		companyNameView = (TextView) findViewById(R.id.tv_company_name);
	}

	/**
	 * Needs the start type and driver id extras; if either is missing, the activity ends and
	 * returns at once. DRIVER mode then expects a waybill number and optional fee extras. The two
	 * consignor modes expect a message id. Any other start type shows an error and finishes.
	 */
	private void readIntentData() {
		startType = getIntent().getStringExtra("key_start_type");
		if (TextUtils.isEmpty(startType)) {
			ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
			finish();
			return;
		}

		driverUserId = getIntent().getStringExtra("key_driver_id");
		if (TextUtils.isEmpty(driverUserId)) {
			ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
			finish();
			return;
		}

		//如果是司机手动发单
		if (startType.equals(StartType.DRIVER.name())) {
			waybillNo = getIntent().getStringExtra("key_waybill_no");
			if (TextUtils.isEmpty(waybillNo)) {
				ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
				finish();
			}
			try {
				String infoFeeStr = getIntent().getStringExtra("key_xinxifei");
				String depositFeeStr = getIntent().getStringExtra("key_dingjin");
				// A missing or empty extra becomes 0. A value such as "12.5" or "abc" throws and
				// lands in the catch below.
				infoFee = TextUtils.isEmpty(infoFeeStr) ? 0 : Integer.parseInt(infoFeeStr);
				depositFee = TextUtils.isEmpty(depositFeeStr) ? 0 : Integer.parseInt(depositFeeStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
				finish();
			}
		} else if (startType.equals(StartType.CONSIGNOR_CHOOSE.name()) ||
				startType.equals(StartType.CONSIGNOR_DIRECT.name())) {
			messageId = getIntent().getStringExtra("key_message_id");
			if (TextUtils.isEmpty(messageId)) {
				ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
				finish();
			}
		} else {
			ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
			finish();
		}

		//配置信息
		ensuranceH5Url = ConfigManager.getString("key_ensurance_h5_url", "");
		ensuranceImgUrl = ConfigManager.getString("key_ensurance_img_url_new_hn", "");
		depositAgreementUrl = ConfigManager.getString("url_dingjin_agreement", "");
		infoFeeAgreementUrl = ConfigManager.getString("url_xinxifei_agreement", "");
		penaltyAgreementUrl = ConfigManager.getString("url_jiufen_agreement", "");
		String minFreightStr = ConfigManager.getString("key_yunfeixiaxian_new_hn", "");

		//最小运费
		if (TextUtils.isEmpty(minFreightStr)) {
			minFreight = new BigDecimal(200);
		} else {
			try {
				minFreight = new BigDecimal(minFreightStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				minFreight = new BigDecimal(200);
			}
		}

		//查询司机详情，绑定公司信息
		loadDriverDetail();
		loadBindCompanies();
	}

	/**
	 * 初始化头部
	 */
	private void refreshHeader() {
		// The right title button becomes the contact entry, and its clicks arrive in
		// onRightBtnClick.
		titleBar.setRightBtnText(getResources().getString(R.string.contact_server));
		titleBar.setRightBtnVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(ensuranceImgUrl)) {
			ensuranceImage.setVisibility(View.GONE);
		} else {
			// The image is made visible only from the listener's completion callback. A failed or
			// cancelled load keeps it hidden.
			ImageLoader.getInstance().displayImage(ensuranceImgUrl, ensuranceImage, createEnsuranceImageOptions(), createEnsuranceImageListener());
		}

		// The click handler is installed only when a guarantee page URL is configured.
		if (!TextUtils.isEmpty(ensuranceH5Url)) {
			ensuranceImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ConsignorTrackHelper.LURUYUNFEI.report("jiaoyibaozhang");
					RouterManager.openUrl(ensuranceH5Url);
				}
			});
		}

		updateAgreementLinks();

		// In DRIVER mode the fees come from the launch extras. Disabling the inputs matches
		// confirmAndSubmit, which skips re-reading and range-checking the fees in this mode.
		if (startType.equals(StartType.DRIVER.name())) {
			driverPayDescView.setText(R.string.label_new_hn_driver_paid);

			infoFeeInput.setText(String.valueOf(infoFee));
			depositFeeInput.setText(String.valueOf(depositFee));

			infoFeeInput.setEnabled(false);
			depositFeeInput.setEnabled(false);

			int themeColor = Color.parseColor("#92979E");

			infoFeeInput.setTextColor(themeColor);
			depositFeeInput.setTextColor(themeColor);

			TextView infoFeeTagView = (TextView) findViewById(R.id.tv_tag_xinxifei);
			infoFeeTagView.setTextColor(themeColor);

			TextView depositTagView = (TextView) findViewById(R.id.tv_tag_dingjin);
			depositTagView.setTextColor(themeColor);
		}
	}

	/**
	 * 提交
	 */
	private void confirmAndSubmit() {
		// Checks run in this order: both decimal amounts zero, their sum below minFreight, fee
		// ranges (consignor modes only), total above MAX_AMOUNT, then a company required. The
		// first failing check shows a toast and stops.
		try {
			// Re-read from the inputs here so the checks use the current text and not the last
			// watcher result.
			toPayAmount = getDecimalValue(receiptPayInput);
			receiptPayAmount = getDecimalValue(balancePayInput);

			//到付和回单付都为0
			if (toPayAmount.compareTo(BigDecimal.ZERO) == 0 &&
					receiptPayAmount.compareTo(BigDecimal.ZERO) == 0) {
				ToastHelper.getInstance().show(R.string.toast_check_daofu_huidanfu_fail);
				return;
			}

			//到付和回单付的和小于最小运费
			if (toPayAmount.add(receiptPayAmount).compareTo(minFreight) == -1) {
				ToastHelper.getInstance().show(getString(R.string.toast_check_daofu_huidanfu_sum_fail, String.valueOf(minFreight)));
				return;
			}

			//如果是抢单司机
			if (!startType.equals(StartType.DRIVER.name())) {
				infoFee = getIntValue(infoFeeInput);
				depositFee = getIntValue(depositFeeInput);

				// Inclusive ranges: the info fee may be 0 to 2000 and the deposit 0 to 1000.
				// Unparsable input reads as 0 and passes.
				if (infoFee < 0 || infoFee > 2000) {
					ToastHelper.getInstance().show(R.string.error_new_hn_xinxifeifanwei);
					return;
				}

				if (depositFee < 0 || depositFee > 1000) {
					ToastHelper.getInstance().show(R.string.error_new_hn_dingjinfanwei);
					return;
				}
			}

			if (paymentAmount != null) {
				// The total includes pre-pay, so fields that each pass can still fail together.
				// For example, 5000 pre-pay + 90000 + 5000 = 100000 is rejected.
				if (paymentAmount.compareTo(MAX_AMOUNT) == 1) {
					ToastHelper.getInstance().show(R.string.error_new_hn_tip_total);
					return;
				}

				// Picking a company is required only when the company list loaded with at least
				// one entry.
				if (companies != null && companies.size() > 0 && TextUtils.isEmpty(companyId)) {
					ToastHelper.getInstance().show(R.string.error_new_hn_no_company);
					return;
				}

				View customView = buildConfirmView();
				// buildConfirmView returns null only when inflation yields no view. In that case
				// the fee is submitted without a dialog.
				if (customView == null) {
					submitFee();
				} else {
					DialogParams params = new DialogParams("", "", DialogLevel.ALERT, getString(R.string.cancel), getString(R.string.label_hcb_ok));
					params.setTitleVisible(false);
					int colorOk = Color.parseColor("#63A0F4");
					int colorCancel = Color.parseColor("#1E2227");
					params.rightBtnClolr = colorOk;
					params.leftBtnColor = colorCancel;
					params.setCustomContentViewWithOutButton(customView);
					DialogHelper.createDialog(this, params, new DialogButtonListener() {
						@Override
						public void onLeftClick(DialogHost dialogHost, View view) {
							/*
							*	取消键不作任何动作
							* */
						}

						@Override
						public void onRightClick(DialogHost dialogHost, View view) {
							// Submits first, then closes the dialog. Cancel leaves the listener
							// empty.
							submitFee();
							dialogHost.dismiss();
						}
					}).show();
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ToastHelper.getInstance().show(R.string.toast_check_unknown_fail);
		}
	}

	private DisplayImageOptions createEnsuranceImageOptions() {
		// Memory- and disk-cached, with a corner radius of 0 for the guarantee image.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	private SimpleImageLoadingListener createEnsuranceImageListener() {
		// Visibility follows the load outcome: shown on completion, hidden on failure or
		// cancellation.
		return new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				ensuranceImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				ensuranceImage.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				ensuranceImage.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * 提交运费
	 */
	private void submitFee() {
		// Decimal amounts go into the map as strings via String.valueOf, while pre-pay and fee
		// amounts go in as Integer. carrierId is added only when the driver details have arrived.
		final HashMap<String, Object> map = new HashMap<>();

		if (driverInfo != null) {
			map.put("carrierId", driverInfo.userId);
		}
		map.put("carrierDomainId", "1");
		map.put("prePayEtc", prePayEtc);
		map.put("prePayCash", prePayCash);
		map.put("prePayOil", prePayOil);
		map.put("toPay", String.valueOf(toPayAmount));
		map.put("receiptPay", String.valueOf(receiptPayAmount));
		map.put("paymentAmount", String.valueOf(paymentAmount));
		// With companies loaded, confirmAndSubmit has already ensured that companyId is not empty.
		// Without them, "0" is sent.
		if (companies != null && companies.size() > 0) {
			map.put("companyId", companyId);
		} else {
			map.put("companyId", "0");
		}

		// DRIVER mode identifies the order by waybill number. The consignor modes send the message
		// id, the two fees and actionType, which is 1 for CONSIGNOR_DIRECT and 0 for
		// CONSIGNOR_CHOOSE.
		if (startType.equals(StartType.DRIVER.name())) {
			map.put("waybillNo", waybillNo);
		} else {
			map.put("messageId", messageId);
			map.put("depositFee", depositFee);
			map.put("infoFee", infoFee);
			//actionType：货主直接发单为1，否则为0
			if (startType.equals(StartType.CONSIGNOR_DIRECT.name())) {
				map.put("actionType", 1);
			} else {
				map.put("actionType", 0);
			}
		}

		ConfirmFreightRequest request = new ConfirmFreightRequest(this) {
			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				// DRIVER mode broadcasts a list-refresh event. The consignor modes notify
				// FreightManager and return RESULT_OK to the caller. Every mode then shows the
				// success toast, refreshes the session and closes.
				if (startType.equals(StartType.DRIVER.name())) {
					ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
					SingletonHelper.getInstance().notifyChanged(null);
				} else {
					FreightManager.getInstance().notifyChanged(null);
					setResult(RESULT_OK);
				}

				ToastHelper.getInstance().show(R.string.toast_input_fee_succeed);

				PluginSessionHelper.refresh();

				finish();
			}

			@Override
			public String getStartType() {
				return startType;
			}

			@Override
			protected void onFailure(ErrorCode error) {
				super.onFailure(error);
				// Re-enables the button so the user can retry. The server's message is shown only
				// when it is not empty.
				confirmButton.setEnabled(true);
				if (error != null && !TextUtils.isEmpty(error.getMessage())) {
					ToastHelper.getInstance().show(error.getMessage());
				}
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				confirmButton.setEnabled(true);
			}
		};
		// Disabled before sending so repeated taps cannot send duplicate requests; the failure and
		// finish callbacks re-enable it.
		confirmButton.setEnabled(false);
		request.send(map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 1001 is the request code used by openChooseCompanyActivity. A result is applied
				// only when both id and name are non-empty, otherwise the previous choice stays.
				case 1001:
					String resultCompanyId = data.getStringExtra("key_company_id");
					String resultCompanyName = data.getStringExtra("key_company_name");
					if (!TextUtils.isEmpty(resultCompanyId) && !TextUtils.isEmpty(resultCompanyName)) {
						companyId = resultCompanyId;
						companyName = resultCompanyName;
						companyNameView.setTextColor(Color.parseColor("#1E2227"));
						companyNameView.setText(companyName);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Link span for one agreement label. A tap opens its URL through RouterManager and records a
	 * tracking event. It draws in color resource ac1 with no underline.
	 */
	private class AgreementSpan extends ClickableSpan {
		private final String url;

		AgreementSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			RouterManager.openUrl(url);
			ConsignorTrackHelper.LURUYUNFEI.report("chakanxieyi");
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);                            //取消下划线
			ds.setColor(AppContext.getContext().getResources().getColor(R.color.ac1));    //设置颜色
		}
	}

	/**
	 * Builds one tip sentence with a clickable label for each configured agreement. Labels are
	 * concatenated in the order deposit, info fee, penalty and inserted into the tip template.
	 * Each span is then placed at the first occurrence of its label. With no URLs configured, the
	 * container is hidden and no text is set.
	 */
	private void updateAgreementLinks() {
		boolean dingjinAgreementAvailable = !TextUtils.isEmpty(depositAgreementUrl);
		boolean infoFeeAgreementAvailable = !TextUtils.isEmpty(infoFeeAgreementUrl);
		boolean xinxifeiAgreementAvailable = !TextUtils.isEmpty(penaltyAgreementUrl);

		String dingjingAgreementTag = "";
		String infoFeeAgreementTag = "";
		String penaltyAgreementTag = "";

		if (dingjinAgreementAvailable) {
			dingjingAgreementTag = getString(R.string.label_new_hn_dingjinxieyi);
		}

		if (infoFeeAgreementAvailable) {
			infoFeeAgreementTag = getString(R.string.label_new_hn_xinxifeixieyi);
		}

		if (xinxifeiAgreementAvailable) {
			penaltyAgreementTag = getString(R.string.label_new_hn_fangxin_xieyi);
		}

		if (dingjinAgreementAvailable || infoFeeAgreementAvailable || xinxifeiAgreementAvailable) {
			agreementContainer.setVisibility(View.VISIBLE);
		} else {
			agreementContainer.setVisibility(View.GONE);
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();
		if (dingjinAgreementAvailable) {
			stringBuilder.append(dingjingAgreementTag);
		}
		if (infoFeeAgreementAvailable) {
			stringBuilder.append(infoFeeAgreementTag);
		}
		if (xinxifeiAgreementAvailable) {
			stringBuilder.append(penaltyAgreementTag);
		}
		String stringAll = getString(R.string.label_new_hn_xieyi_tishi, stringBuilder.toString());
		SpannableString ss = new SpannableString(stringAll);
		if (dingjinAgreementAvailable) {
			// Example: if only the deposit and penalty URLs are set, the sentence holds two labels
			// and gets two spans.
			NewHNInputFeeActivity.AgreementSpan dingjin_span = new NewHNInputFeeActivity.AgreementSpan(depositAgreementUrl);    //定義超鏈接字段
			ss.setSpan(dingjin_span, stringAll.indexOf(dingjingAgreementTag), stringAll.indexOf(dingjingAgreementTag) + dingjingAgreementTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //設置
		}
		if (infoFeeAgreementAvailable) {
			NewHNInputFeeActivity.AgreementSpan xinxifei_span = new NewHNInputFeeActivity.AgreementSpan(infoFeeAgreementUrl);    //定義超鏈接字段
			ss.setSpan(xinxifei_span, stringAll.indexOf(infoFeeAgreementTag), stringAll.indexOf(infoFeeAgreementTag) + infoFeeAgreementTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //設置
		}
		if (xinxifeiAgreementAvailable) {
			// The current time in milliseconds is appended to the penalty URL once, when the span
			// is built, so the value is refreshed on each resume.
			NewHNInputFeeActivity.AgreementSpan jiufen_span = new NewHNInputFeeActivity.AgreementSpan(penaltyAgreementUrl + System.currentTimeMillis());    //定義超鏈接字段
			ss.setSpan(jiufen_span, stringAll.indexOf(penaltyAgreementTag), stringAll.indexOf(penaltyAgreementTag) + penaltyAgreementTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //設置
		}
		agreementDescView.setText(ss);
		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		agreementDescView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 预付金额变化时的监听
	 */
	private final TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onAmountChanged();
		}
	};

	/**
	 * 预付发生改变时执行相应计算
	 */
	private void onAmountChanged() {
		//整理出预付的类型 、总价
		prePayEtc = getIntValue(etcInput);
		prePayCash = getIntValue(cashInput);
		prePayOil = getIntValue(oilCardInput);

		//设置预付类型
		StringBuffer stringBuffer = new StringBuffer("");
		if (prePayEtc > 0) {
			stringBuffer.append(getString(R.string.label_new_hn_yufu_etc));
		}
		if (prePayCash > 0) {
			// A "+" is added only when a label is already present, so the first label has no
			// leading separator.
			stringBuffer.append(stringBuffer.length() == 0 ? "" : "+").append(getString(R.string.label_new_hn_yufu_xianjin));
		}
		if (prePayOil > 0) {
			stringBuffer.append(stringBuffer.length() == 0 ? "" : "+").append(getString(R.string.label_new_hn_yufu_youka));
		}
		prePayTotalTypesView.setText(stringBuffer.toString());

		//设置预付总金额
		prePayTotal = prePayEtc + prePayCash + prePayOil;
		prePayTotalNumberView.setText(String.valueOf(prePayTotal));

		//计算总金额
		recalculateTotal();
	}

	/**
	 * 重新计算总金额
	 */
	private void recalculateTotal() {
		//计算总价
		toPayAmount = getDecimalValue(receiptPayInput);
		receiptPayAmount = getDecimalValue(balancePayInput);
		paymentAmount = new BigDecimal(prePayTotal).add(toPayAmount).add(receiptPayAmount);
		totalAllView.setText(String.valueOf(paymentAmount));
		totalRmbView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取控件中填写的数字
	 */
	private int getIntValue(EditText editView) {
		// Returns 0 for a null view, empty text, or text that is not a valid int, such as "12.5"
		// or "9999999999".
		int value = 0;

		if (editView != null) {
			String numberStr = String.valueOf(editView.getText());
			try {
				if (!TextUtils.isEmpty(numberStr)) {
					value = Integer.parseInt(numberStr);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * 获取控件中填写的数字
	 */
	private BigDecimal getDecimalValue(EditText editView) {
		// Returns zero for a null view, empty text, or text BigDecimal rejects, such as ".".
		BigDecimal value = new BigDecimal(0);

		if (editView != null) {
			String numberStr = String.valueOf(editView.getText());
			try {
				if (!TextUtils.isEmpty(numberStr)) {
					value = new BigDecimal(numberStr);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * 加载司机信息
	 */
	private void loadDriverDetail() {
		// A failed request or a null result ends the activity, because the screen needs the
		// driver's details.
		HashMap<String, Object> params = new HashMap<>();
		params.put("driverUserId", driverUserId);
		DriverDetailRequest request = new DriverDetailRequest(this) {
			@Override
			protected void onSuccess(DriverDetailInfo result) {
				super.onSuccess(result);
				driverInfo = result;
				if (driverInfo == null) {
					ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
					finish();
				} else {
					bindDriverInfo();
				}
			}

			@Override
			protected void onFailure(ErrorCode error) {
				super.onFailure(error);
				ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
				finish();
			}

			@Override
			public boolean shouldShowErrorToast() {
				return true;
			}
		};
		request.send(params);
	}

	/**
	 * 加载企业信息
	 */
	private void loadBindCompanies() {
		// companies stays null when the result is empty or the request fails. In that case no
		// company is required and submitFee sends "0".
		CompanyListRequest request = new CompanyListRequest() {
			@Override
			protected void onSuccess(ArrayList<BindCompanyInfo> result) {
				super.onSuccess(result);
				if (result != null && result.size() > 0) {
					companies = result;
					showChooseCompany();
				}
			}

			@Override
			protected void onFailure(ErrorCode error) {
				super.onFailure(error);
			}
		};
		request.send((Map) null);
	}

	/**
	 * 显示选择公司
	 */
	private void showChooseCompany() {
		// Reveals the company row and opens the picker on tap. The row stays hidden unless
		// companies loaded.
		companyContainer.setVisibility(View.VISIBLE);
		chooseCompanyContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChooseCompanyActivity();
			}
		});
	}

	/**
	 * 打开选择公司界面
	 */
	private void openChooseCompanyActivity() {
		// The whole loaded list goes to the picker, and the result comes back through
		// onActivityResult with code 1001.
		Intent intent = new Intent(this, ChooseCompanyActivity.class);
		intent.putExtra("key_companies", companies);
		startActivityForResult(intent, 1001);
	}

	/**
	 * 绑定司机信息
	 */
	private void bindDriverInfo() {
		// Vehicle text is built from length and box structure. Example: length "9.6" gives the
		// length, the meter label, a space, then the box structure. An empty length gives the box
		// structure alone.
		if (driverInfo == null && driverContainer != null) {
			driverContainer.setVisibility(View.GONE);
			return;
		}

		driverNameView.setText(driverInfo.username);
		plateNumberView.setText(driverInfo.plateNumber);

		String vehicleLength = driverInfo.vehicleLength;
		String boxStructure = driverInfo.boxStructure;
		String vehicleInfoString;
		if (!TextUtils.isEmpty(vehicleLength)) {
			vehicleInfoString = vehicleLength + getString(R.string.str_meter) + " " + boxStructure;
		} else {
			vehicleInfoString = boxStructure;
		}
		vehicleInfoView.setText(vehicleInfoString);

		// 头像 如果头像没有显示头像占位图
		if (TextUtils.isEmpty(driverInfo.headerPicUrl)) {
			showDefaultAvatar();
		} else {
			WuliuImageLoader.getInstance().displayImage(driverInfo.headerPicUrl, headImage, createAvatarImageOptions(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					showDefaultAvatar();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					showDefaultAvatar();
				}
			});
		}

		//vip等级
		updateVipLevelTag();
	}

	/**
	 * Memory- and disk-cached, with corner radius 8 for the avatar.
	 */
	private DisplayImageOptions createAvatarImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(8))
				.build();
	}

	/**
	 * 显示默认的司机头像
	 */
	private void showDefaultAvatar() {
		// Shows the first character of the username in place of the image. Without a name, it
		// shows the bundled placeholder drawable.
		if (TextUtils2.isNotEmpty(driverInfo.username)) {
			headTextView.setVisibility(View.VISIBLE);
			headImage.setVisibility(View.GONE);
			headTextView.setText(driverInfo.username.substring(0, 1));
		} else {
			headImage.setImageResource(R.drawable.bg_userpic);
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		callCustomerService();
	}

	/**
	 * 联系客服
	 */
	private void callCustomerService() {
		ConsignorTrackHelper.LURUYUNFEI.report("lianxikefu");
		// ACTION_CALL places the call directly, without the dialer, and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + CsChatLauncher.getServicePhone(false));
		intent.setData(data);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ConsignorTrackHelper.LURUYUNFEI.report("fanhui");
	}

	@Override
	public void onLeftBtnClick(View v) {
		super.onLeftBtnClick(v);
		ConsignorTrackHelper.LURUYUNFEI.report("fanhui");
	}

	/**
	 * 更新VIP的标签
	 */
	private void updateVipLevelTag() {
		// vipType "0", "1" and "2" pick the normal, senior and super tags. Any other number hides
		// the tag, and so does null or unparsable text through the catch.
		try {
			switch (Integer.parseInt(driverInfo.vipType)) {
				case 0:
					vipLevelImage.setImageResource(R.drawable.tag_normal);
					break;
				case 1:
					vipLevelImage.setImageResource(R.drawable.tag_senior);
					break;
				case 2:
					vipLevelImage.setImageResource(R.drawable.tag_super);
					break;
				default:
					vipLevelImage.setVisibility(View.GONE);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			vipLevelImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns zero when the text is not a valid decimal, including the empty string.
	 */
	private BigDecimal parseAmount(String amountString) {
		BigDecimal result = BigDecimal.ZERO;
		try {
			result = new BigDecimal(amountString);
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getPageName() {
		return getResources().getString(R.string.pv_new_hn_fee);
	}

	@Override
	public String getModuleName() {
		return getResources().getString(R.string.pv_cargo_order_module);
	}

	/**
	 * Fills the confirmation view. The driver line needs a username. The company line is hidden
	 * when no company is chosen, the id is "0", or the name is empty. The total is formatted into
	 * the template string.
	 */
	private View buildConfirmView() {
		LayoutInflater layoutInflater = NewHNInputFeeActivity.this.getLayoutInflater();
		View confirmView = layoutInflater.inflate(R.layout.view_input_fee_confirm, null);
		if (confirmView == null) {
			return null;
		}

		TextView confirmDriver = (TextView) confirmView.findViewById(R.id.tv_confirm_driver);
		TextView confirmTotal = (TextView) confirmView.findViewById(R.id.tv_confirm_total);
		TextView confirmCompany = (TextView) confirmView.findViewById(R.id.tv_confirm_company);

		if (driverInfo != null && !TextUtils.isEmpty(driverInfo.username)) {
			confirmDriver.setText(getString(R.string.label_input_comfirm_driver) + driverInfo.username);
		} else {
			confirmDriver.setVisibility(View.GONE);
		}

		if (paymentAmount != null) {
			confirmTotal.setText(String.format(getString(R.string.toast_input_comfirm_total_fee), paymentAmount));
		} else {
			confirmDriver.setVisibility(View.GONE);
		}

		if (companyId == null || "0".equals(companyId) || TextUtils.isEmpty(companyName)) {
			confirmCompany.setVisibility(View.GONE);
		} else {
			confirmCompany.setText(getString(R.string.label_input_comfirmcompany) + companyName);
		}

		return confirmView;
	}

	/**
	 * 货主提交界面的启动类型
	 */
	public enum StartType {
		DRIVER,                            //司机发单
		CONSIGNOR_DIRECT,                //货主直接发单
		CONSIGNOR_CHOOSE                    //货主选择出价发单
	}
}
