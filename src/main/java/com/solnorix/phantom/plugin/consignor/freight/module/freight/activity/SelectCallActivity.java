/*
 * Shows a dialog listing phone numbers for a freight message, dials the one the user taps, and
 * reports the call. The caller passes the message, a scene, an optional list of numbers and a
 * record flag as extras through start, and onCreate copies them into fields before building the
 * views. initViews picks the number source from the scene. The call-record scene always fetches by
 * user and domain. Other scenes use the passed list, or fetch by message id and scene when that
 * list is empty. Both fetch tasks end in showPhones, which fills the list or shows a "no contact
 * number" toast.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.MS2MessageInterface;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.PhoneListByIdTask;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.PhoneListByUserTask;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.PhoneNumberAdapter;
import com.solnorix.phantom.plugin.consignor.freight.utils.WLSourceType;
import com.solnorix.phantom.plugin.consignor.freight.utils.CallReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCallActivity extends AdvDialogActivity {
    private ArrayList<String> phoneList;
    private ListView listView;
    private MS2MessageInterface message;
    private boolean fromRecord = false;
    private String scene;

    /**
     * Each constant carries the string code that travels in the "scene" extra. The loader also
     * sends it as the "type" parameter, so for example freight_DETAIL is sent as type "2".
     */
    public enum InvokScene {
        freight_LIST("1"), //货源/物流列表
        freight_DETAIL("2"), //货源/物流详情
        call_record("3"), //拨号记录
        cargo_schedule("4");

        public final String scene;

        InvokScene(String scene) {
            this.scene = scene;
        }
    }


    /**
     * The caller must pass a non-null scene, because its code is read here and is later compared
     * in initViews. phoneList may be null or empty; the dialog then loads the numbers itself when
     * message is not null.
     */
    public static void start(Activity activity, MS2MessageInterface message, InvokScene scene, ArrayList<String> phoneList, boolean fromRecord) {
        Intent i = new Intent(activity, SelectCallActivity.class);
        i.putExtra("message", message);
        i.putExtra("scene", scene.scene);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putStringArrayListExtra("phone_list", phoneList);
        i.putExtra("from_record", fromRecord);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        message = (MS2MessageInterface) intent.getSerializableExtra("message");
        phoneList = intent.getStringArrayListExtra("phone_list");
        scene = intent.getStringExtra("scene");
        fromRecord = intent.getBooleanExtra("from_record", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freight_select_call);
        initViews();
    }

    private void initViews() {
        // A tap outside the dialog closes it, even while a load is still running.
        setFinishOnTouchOutside(true);
        findViewById(R.id.layout_id).setVisibility(View.GONE);
        ProgressBar progressBar = findViewById(R.id.freightProgressBar);
        listView = findViewById(R.id.freight_phone_list);
        // The call-record scene ignores any passed list and always reloads by user and domain.
        // Without a message there is no key to query, so the dialog shows a failure toast and
        // closes.
        if (scene.equals(InvokScene.call_record.scene)) {
            if (message == null) {
                Toast.makeText(this, R.string.get_info_fail, Toast.LENGTH_LONG).show();
                finish();
            } else {
                loadPhonesByUserAndDomain(message.getUserId(), message.getDomainId(), progressBar);
            }
        } else {
            // A passed non-empty list is shown as is, with no request. For example, start with
            // scene freight_LIST and two numbers shows those two numbers directly.
            if (phoneList == null || phoneList.isEmpty()) {
                if (message != null) {
                    loadPhonesByIdAndType(message.getId(), scene, progressBar);
                } else {
                    Toast.makeText(this, R.string.get_info_fail, Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                showPhones(phoneList);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast to int and used as the index into the adapter. This gives the
                // tapped number only while the adapter's item ids equal positions.
                String phoneNum = (String) parent.getAdapter().getItem((int) id);
                try {
                    Uri mUri = Uri.parse("tel:" + phoneNum);
                    Intent mIntent = new Intent(Intent.ACTION_DIAL, mUri);
                    startActivity(mIntent);
                    if (message != null) {
                        // The call is reported only when a message exists. fromRecord chooses the
                        // source type, CAMCH when true and CAMCM when false.
                        CallReportUtils.reportCall(SelectCallActivity.this, fromRecord ? WLSourceType.CAMCH : WLSourceType.CAMCM, message.getId(), message.getUserId(),
                                message.getDomainId(), message.getUserDisplayName(), phoneNum, message.getAttachmentFolderUrl(), 1);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // The dialog closes after every tap, including when no dialer app can handle the
                // intent.
                finish();
            }
        });

    }

    /**
     * Only runs when the passed list was null or empty, so appending to phoneList starts it from
     * scratch. A failed request closes the dialog.
     */
    private void loadPhonesByIdAndType(final long id, String type, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", id);
        parameters.put("type", type);
        new PhoneListByIdTask(this) {

            @Override
            protected boolean isShowProgressDialog() {
                return false;
            }

            @Override
            protected void onError() {
                super.onError();
                finish();
            }

            @Override
            protected void onSucceed(List<String> stringList) {
                super.onSucceed(stringList);
                progressBar.setVisibility(View.GONE);
                // A null or empty result leaves phoneList as it was, which may be null. showPhones
                // then reports that there are no numbers, and the dialog stays open.
                if (stringList != null && !stringList.isEmpty()) {
                    if (phoneList == null) {
                        phoneList = new ArrayList<>();
                    }
                    phoneList.addAll(stringList);
                }
                showPhones(phoneList);
            }
        }.execute(parameters);
    }

    private void loadPhonesByUserAndDomain(final long userId, final int domainId, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        parameters.put("domainId", domainId);
        new PhoneListByUserTask(this) {
            @Override
            protected boolean isShowProgressDialog() {
                return false;
            }

            @Override
            protected void onError() {
                super.onError();
                finish();
            }

            @Override
            protected void onSucceed(List<String> stringList) {
                super.onSucceed(stringList);
                progressBar.setVisibility(View.GONE);
                // A fresh list replaces any earlier contents, so an empty result reaches
                // showPhones as an empty list and produces the no-number toast.
                phoneList = new ArrayList<>();
                if (stringList != null && !stringList.isEmpty()) {
                    phoneList.addAll(stringList);
                }
                showPhones(phoneList);
            }
        }.execute(parameters);
    }


    private void showPhones(List<String> phoneList) {
        if (phoneList == null || phoneList.isEmpty()) {
            Toast.makeText(this, R.string.no_contact_number, Toast.LENGTH_LONG).show();
        } else {
            PhoneNumberAdapter phoneNumberAdapter = new PhoneNumberAdapter(phoneList, this);
            listView.setAdapter(phoneNumberAdapter);
        }
    }
}
