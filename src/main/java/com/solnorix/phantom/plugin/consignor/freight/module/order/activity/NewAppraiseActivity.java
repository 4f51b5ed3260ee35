/*
 * Shows a bottom dialog in which the user rates the driver of an order and attaches up to three
 * labels. launch passes the order number and driver id as extras. On start the dialog fetches the
 * rating grades, and it reads the first three entries as good, mid and bad. Clicking a grade
 * button highlights it, records that grade's typeKey and shows its labels as tags. The tag area
 * expands with an animation the first time only. Checked tag keys collect in selectedLabelKeys,
 * and the confirm button is enabled while at least one is checked. Confirming checks the grade and
 * labels, sends the evaluation, and on success broadcasts a refresh and closes the dialog.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.WLBottonBaseDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EvaluteLable;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.EvaluationAddRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.GetAppraiseLabelsRequest;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.Tag;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.TagListView;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.TagView;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.collections.thirdparty.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewAppraiseActivity extends WLBottonBaseDialogActivity implements View.OnClickListener {
    /**
     * Set to false after the first grade click, so the expand animation plays only once.
     */
    private boolean needsExpand = true;
    private ImageView closeButton;
    private TagListView tagListView;
    private String orderNo;
    private long driverId;
    private LinearLayout tagsLayout;
    /**
     * Keys of the currently checked tags, never more than three. The list is cleared whenever a
     * new set of tags is shown.
     */
    private List<String> selectedLabelKeys;
    private List<Tag> tags;
    /**
     * Stays null until the label request succeeds with a non-empty list. Until then, grade clicks
     * change only the button highlight.
     */
    private List<AppraiseInfo> appraiseInfos;
    private Button wellButton, midButton, badButton, ensureButton;
    private TextView wellText, midText, badText;
    /**
     * Null until a grade with loaded labels is clicked. validateSelection rejects submission while
     * it is empty.
     */
    private String typeKey;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_appraise_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        orderNo = getIntent().getStringExtra("orderNo");
        // driverId falls back to 0 when the extra is absent.
        driverId = getIntent().getLongExtra("driverId", 0l);
        closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
        tagsLayout = (LinearLayout) findViewById(R.id.appraises_tag_linear);
        // The tag area stays hidden until the first grade click starts expandTags.
        tagsLayout.setVisibility(View.GONE);
        badButton = (Button) findViewById(R.id.bad);
        midButton = (Button) findViewById(R.id.mid);
        wellButton = (Button) findViewById(R.id.well);
        badText = (TextView) findViewById(R.id.bad_text);
        midText = (TextView) findViewById(R.id.mid_text);
        wellText = (TextView) findViewById(R.id.well_text);
        ensureButton = (Button) findViewById(R.id.ensure_appraise);
        tagListView = (TagListView) findViewById(R.id.appraise_tag);
        selectedLabelKeys = new ArrayList<>();
        tags = new ArrayList<>();
        loadAppraiseTags();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        badButton.setOnClickListener(this);
        midButton.setOnClickListener(this);
        wellButton.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateSelection()) {
                    submitAppraise();
                }
            }
        });

        tagListView.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tagView, Tag tag) {
                // A newly checked tag is accepted only while fewer than three are held. For
                // example, with 3 keys already selected, size 3 fails the < 3 test, so the tag is
                // unchecked again and a limit toast is shown.
                if (tag.isChecked()) {
                    if (selectedLabelKeys.size() < 3) {
                        ensureButton.setEnabled(true);
                        selectedLabelKeys.add(tag.getKey());
                        tagView.setTextColor(getResources().getColor(R.color.mc4));
                        // The "like" and "unlike" marks choose the selected-state icon. Other
                        // marks keep whatever drawable the tag already has.
                        if ("like".equals(tag.getLabelMark())) {
                            tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_well_select, 0, 0, 0);
                        } else if ("unlike".equals(tag.getLabelMark())) {
                            tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_bad_select, 0, 0, 0);
                        }
                        ConsignorTrackHelper.ORDER.report("pingjia_biaoqian");
                    } else {
                        tagView.setChecked(false);
                        ToastHelper.getInstance().makeText(R.string.appraise_limit_three).show();
                    }

                } else {
                    tagView.setTextColor(getResources().getColor(R.color.mc2));
                    if ("like".equals(tag.getLabelMark())) {
                        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_well, 0, 0, 0);
                    } else if ("unlike".equals(tag.getLabelMark())) {
                        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_bad, 0, 0, 0);
                    }
                    // Removes the key by value. When none are left, the confirm button is disabled
                    // again.
                    selectedLabelKeys.remove(tag.getKey());
                    if (selectedLabelKeys.size() == 0) {
                        ensureButton.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Starts the dialog with the two extras that initViews reads back.
     */
    public static void launch(Activity host, String orderNo, long driverId) {
        Intent i = new Intent(host, NewAppraiseActivity.class);
        i.putExtra("orderNo", orderNo);
        i.putExtra("driverId", driverId);
        host.startActivity(i);
    }

    private void loadAppraiseTags() {
        HashMap<String, Object> params = new HashMap<>();
        // The same type and source values are sent again in submitAppraise.
        params.put("type", "tag_waybill_d");
        params.put("source", "waybill_driver");
        new GetAppraiseLabelsRequest(NewAppraiseActivity.this) {
            @Override
            protected void onSuccess(List<AppraiseInfo> appraiseInfos) {
                super.onSuccess(appraiseInfos);
                if (appraiseInfos != null && !appraiseInfos.isEmpty()) {
                    // Index 0 fills the good label, 1 the mid label and 2 the bad label. onClick
                    // uses the same mapping to pick each grade's tags and typeKey.
                    wellText.setText(appraiseInfos.get(0).getTypeValue());
                    midText.setText(appraiseInfos.get(1).getTypeValue());
                    badText.setText(appraiseInfos.get(2).getTypeValue());
                    NewAppraiseActivity.this.appraiseInfos = appraiseInfos;
                }
            }
        }.send(params);
    }

    /**
     * Shows a toast and returns false when no grade has been chosen or no label is checked.
     * Submission happens only when it returns true.
     */
    private boolean validateSelection() {
        if (TextUtils.isEmpty(typeKey)) {
            ToastHelper.getInstance().makeText(R.string.appraise_type_limit).show();
            return false;
        }

        if (selectedLabelKeys.size() == 0) {
            ToastHelper.getInstance().makeText(R.string.appraise_limit_one).show();
            return false;
        }

        return true;
    }

    private void submitAppraise() {
        HashMap<String, Object> params = new HashMap<>();
        if (selectedLabelKeys != null && !selectedLabelKeys.isEmpty()) {
            // Checked keys are sent as one comma-separated string, for example ["a","b"] becomes
            // "a,b".
            params.put("labelKeys", Joiner.on(",").join(selectedLabelKeys));
        }
        if (!TextUtils.isEmpty(typeKey)) {
            params.put("typeKey", typeKey);
        }
        params.put("evaluatedDomainId", 1);
        params.put("evaluatedUserId", driverId);
        params.put("source", "waybill_driver");
        params.put("sourceId", orderNo);
        params.put("type", "tag_waybill_d");
        new EvaluationAddRequest(NewAppraiseActivity.this) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                ToastHelper.getInstance().makeText(R.string.appraise_success).show();
                // Before closing, it tells registered listeners to refresh the order list and
                // notifies SingletonHelper of the change.
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                SingletonHelper.getInstance().notifyChanged(null);
                NewAppraiseActivity.this.finish();
            }
        }.send(params);
    }

    /**
     * Each of the three select helpers marks one button as selected, colours its caption mc2 and
     * the other two ac7.
     */
    private void selectGoodAppraise() {
        badButton.setSelected(false);
        midButton.setSelected(false);
        wellButton.setSelected(true);
        badText.setTextColor(getResources().getColor(R.color.ac7));
        midText.setTextColor(getResources().getColor(R.color.ac7));
        wellText.setTextColor(getResources().getColor(R.color.mc2));
    }

    private void selectBadAppraise() {
        badButton.setSelected(true);
        midButton.setSelected(false);
        wellButton.setSelected(false);
        badText.setTextColor(getResources().getColor(R.color.mc2));
        midText.setTextColor(getResources().getColor(R.color.ac7));
        wellText.setTextColor(getResources().getColor(R.color.ac7));
    }

    private void selectMidAppraise() {
        badButton.setSelected(false);
        midButton.setSelected(true);
        wellButton.setSelected(false);
        badText.setTextColor(getResources().getColor(R.color.ac7));
        midText.setTextColor(getResources().getColor(R.color.mc2));
        wellText.setTextColor(getResources().getColor(R.color.ac7));
    }

    @Override
    public void onClick(View v) {
        // Each grade button applies its highlight, then swaps in that grade's tags and typeKey.
        // showTags clears any labels checked under the previous grade.
        int id = v.getId();
        if (id == R.id.bad) {
            selectBadAppraise();
            if (appraiseInfos != null && !appraiseInfos.isEmpty()) {
                showTags(appraiseInfos.get(2).getLables());
                typeKey = appraiseInfos.get(2).getTypeKey();
            }

        } else if (id == R.id.mid) {
            selectMidAppraise();
            if (appraiseInfos != null && !appraiseInfos.isEmpty()) {
                showTags(appraiseInfos.get(1).getLables());
                typeKey = appraiseInfos.get(1).getTypeKey();
            }

        } else if (id == R.id.well) {
            selectGoodAppraise();
            if (appraiseInfos != null && !appraiseInfos.isEmpty()) {
                showTags(appraiseInfos.get(0).getLables());
                typeKey = appraiseInfos.get(0).getTypeKey();
            }

        }
        if (needsExpand) {
            expandTags();
        }
        // The confirm button becomes visible after any grade click. It stays disabled until a tag
        // is checked.
        ensureButton.setVisibility(View.VISIBLE);
        ConsignorTrackHelper.ORDER.report("pingjia_biaoqing");
    }

    /**
     * The flag is cleared first so that later clicks skip the animation. The layout is invisible
     * while the animation runs and becomes visible when it ends.
     */
    private void expandTags() {
        needsExpand = false;
        tagsLayout.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.appraise_expand);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tagsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tagsLayout.startAnimation(animation);
    }

    /**
     * A null or empty label array returns early, leaving the previous tags and checked keys in
     * place. Otherwise the shared tags list is rebuilt, the checked keys are cleared and the
     * confirm button is disabled.
     */
    private void showTags(EvaluteLable[] lables) {
        if (lables == null || lables.length <= 0) {
            return;
        }

        int size = lables.length;
        tags.clear();
        for (int i = 0; i < size; i++) {
            Tag tag = new Tag();
            tag.setChecked(false);
            tag.setTitle(lables[i].getLabelValue());
            tag.setKey(lables[i].getLabelKey());
            tag.setLabelMark(lables[i].getLabelMark());
            // The same like/unlike icons as in the uncheck branch of the listener, so new tags
            // start in the unselected look.
            if ("like".equals(lables[i].getLabelMark())) {
                tag.setLeftDrawableResId(R.drawable.appraise_well);
            } else if ("unlike".equals(lables[i].getLabelMark())) {
                tag.setLeftDrawableResId(R.drawable.appraise_bad);
            }
            tags.add(tag);
        }
        tagListView.setTags(tags);
        selectedLabelKeys.clear();
        ensureButton.setEnabled(false);
    }
}
