/*
 * Builds an edit screen with one row per configured domain type, showing its current domain and an
 * input pre-filled with any saved override. A final catch-all row comes after the others. Modify
 * reads every row back and replaces the whole stored override map through DomainCache, and Cancel
 * closes without writing. saveDomains walks the list's children, so the list must hold only rows
 * inflated by addDomainItem.
 */
package com.solnorix.plugincommons.http.develop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.solnorix.plugincommons.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DomainSetActivity extends PluginInterceptActivity {
	
	private LinearLayout domainList;
	
	private Button cancelButton;
	
	private Button modifyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domain_set);
		
		domainList = (LinearLayout)findViewById(R.id.domain_list);
		cancelButton = (Button)findViewById(R.id.cancel_btn);
		modifyButton = (Button)findViewById(R.id.modify_btn);
		
		populateDomains();
		bindListeners();
	}
	
	private void bindListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		modifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDomains();
				finish();
			}
		});
	}

	private void populateDomains() {

		LayoutInflater inflater = LayoutInflater.from(this);

		// Current domains come from the shared config, and saved overrides from preferences. Both
		// are keyed by domain type.
		HashMap<String, String> allDomains = DomainCache.getInstance().loadAllDomains();

		HashMap<String, String> savedDomains = DomainCache.getInstance().loadDomains();

		Iterator<Map.Entry<String, String>> it = allDomains.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> next = it.next();
			String old = next.getKey();
			addDomainItem(inflater, old, next.getValue(), savedDomains.get(old));
		}

		// The catch-all label serves as both the shown type and the key used for lookup and save.
		// The hint text stands in for a current domain.
		addDomainItem(inflater, getString(R.string.all_domain), getString(R.string.all_domain_hint),
				savedDomains.get(getString(R.string.all_domain)));
	}

	private void addDomainItem(LayoutInflater inflater, String domainType, String oldDomain, String newDomain) { 
		// The row is inflated without a parent, so its layout params are set at addView. There, -1
		// and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		View itemView = inflater.inflate(R.layout.domain_item, null);
		TextView typeText = (TextView)itemView.findViewById(R.id.domain_type_text);
		TextView oldDomainText = (TextView)itemView.findViewById(R.id.old_domain_text);
		EditText newDomainEdit = (EditText)itemView.findViewById(R.id.new_domain_edit);
		
		if (!TextUtils.isEmpty(newDomain)) newDomainEdit.setText(newDomain);
		
		typeText.setText(domainType);
		oldDomainText.setText(oldDomain);
		
		domainList.addView(itemView, new LinearLayout.LayoutParams(-1, -2));
	}
	
	private void saveDomains() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The key saved is the row's displayed type text, so the label set in addDomainItem must
		// match the key that DomainCache expects.
		for (int i = 0; i < domainList.getChildCount(); i++) {
			View itemView = domainList.getChildAt(i);
			TextView typeText = (TextView)itemView.findViewById(R.id.domain_type_text);
			EditText newDomainEdit = (EditText)itemView.findViewById(R.id.new_domain_edit);
			
			String newDomain = newDomainEdit.getText().toString().trim();
			// Blank or whitespace-only fields are skipped. Because the saved map replaces the
			// stored one, clearing a field removes that override.
			if (!TextUtils.isEmpty(newDomain)) {
				map.put(typeText.getText().toString(), newDomain);
			}
		}
		DomainCache.getInstance().saveDomains(map);
	}
}
