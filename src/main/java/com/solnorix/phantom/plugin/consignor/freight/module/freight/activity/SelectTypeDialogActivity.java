/*
 * Offers a two-choice dialog for a cargo posting. One choice opens OnlineCarportActivity and the
 * other opens CollectQRActivity for the cargo id. A close button dismisses the dialog. Each choice
 * also sends a tracking event and then finishes the dialog. The cargo can arrive either as a
 * serialized CargoDetailInfo or as a JSON string, and both forms end up in the same field that the
 * click handlers read.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;

/**
 * Description：上线或者拉货码二选一
 */
public class SelectTypeDialogActivity extends AdvDialogActivity{
    private CargoDetailInfo cargoDetailInfo;
    private View collectView, driverFaceView;
    private ImageView closeView;

    public static void start(Activity activity, CargoDetailInfo cargoDetailInfo) {
        Intent intent = new Intent(activity, SelectTypeDialogActivity.class);
        intent.putExtra("cargoDetailInfo", cargoDetailInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_type_layout);
        // Listeners are attached before the cargo is read, which works because they read
        // cargoDetailInfo only when clicked.
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // The serialized extra wins when both are present. The JSON form under
            // "cargoDetailInfoStr" is parsed with Gson. start sends only the serialized form. When
            // neither extra is present, cargoDetailInfo stays null.
            if (intent.hasExtra("cargoDetailInfo")) {
                cargoDetailInfo = (CargoDetailInfo) intent.getSerializableExtra("cargoDetailInfo");
            } else if (intent.hasExtra("cargoDetailInfoStr")) {
                String cargoStr = intent.getStringExtra("cargoDetailInfoStr");
                Gson gson = new Gson();
                cargoDetailInfo = gson.fromJson(cargoStr, CargoDetailInfo.class);
            }
        }
    }

    protected void initViews() {
        collectView = findViewById(R.id.collect_rl);
        driverFaceView = findViewById(R.id.driver_face_rl);
        closeView = findViewById(R.id.type_close);
        setListeners();
    }

    private void setListeners() {
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no cargo, taps on either choice do nothing and the dialog stays open. Only
                // the close button still works.
                if (cargoDetailInfo != null) {
                    OnlineCarportActivity.start(SelectTypeDialogActivity.this, cargoDetailInfo, 0);
                    ConsignorTrackHelper.CARGO_POSTING.report("shouxinxifei_shouji");
                    finish();
                }
            }
        });
        driverFaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cargoDetailInfo != null) {
                    CollectQRActivity.start(SelectTypeDialogActivity.this, cargoDetailInfo.id);
                    ConsignorTrackHelper.CARGO_POSTING.report("shouxinxifei_saoma");
                    finish();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.CARGO_POSTING.report("shouxixifei_guanbi");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result code and data received here back to this dialog's own caller, then
        // closes the dialog.
        setResult(resultCode, data);
        finish();
    }
}
