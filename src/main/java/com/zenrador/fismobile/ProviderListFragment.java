/*
 * Fragment that fetches pay providers through the activity's TaskFragment and shows them in a list
 * with an add button. onCreateView inflates the views, then setupListeners wires the button and
 * starts the request. onResult hands the response to ProviderSearchResultTask on the UI thread,
 * and that task ends in showProviders.
 */
package com.zenrador.fismobile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.config.ConfigConstants;
import com.zenrador.transport.PayProviderSearchTask;
import com.zenrador.transport.RequestCallback;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class ProviderListFragment shows a list of pay providers.
 */
public class ProviderListFragment extends BaseFragment<ClaimsFragmentActivity> implements RequestCallback {
	
	private View addButton;
	private ListView listView;
	private View rootView;	
	
	private void setupListeners() {
		addButton.setOnClickListener(new AddProviderClickListener(this));	
        // This must follow the view lookups in onCreateView, since the result ends up in listView.
        loadPayProviders();
	}
	
    private void loadPayProviders() {
        TaskFragment t = getBaseActivity().getTaskFragment();
        // Without a TaskFragment no request is made; the error is logged only once a session has
        // started, and otherwise nothing happens.
        if (t != null) {
            showProgress();
            t.runRequest(new PayProviderSearchTask(), this);
        } else if (ConfigConstants.sessionStarted) {
            Log.e(tag, "Unable to load pay providers");
        }
    }
    
    void showProviders(PayProvider[] ps) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(ps == null ? 0 : ps.length);
        if (ps != null) {
            for (PayProvider provider : ps) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("name", provider.ProviderName);
                // The address is empty when Addr1 is null, even if Addr2 is set; otherwise it is
                // Addr1, a space, then Addr2 or nothing, so Addr1 "12 Main" with no Addr2 gives
                // "12 Main ".
                m.put("address", provider.Addr1 == null ? "" : provider.Addr1 + " "
                        + (provider.Addr2 == null ? "" : provider.Addr2));
                list.add(m);
            }
        }

        SimpleAdapter adapter =
                new SimpleAdapter(getActivity(), list, R.layout.select_provider_item, new String[]{"name",
                        "address"}, new int[]{R.id.select_provider_top, R.id.select_provider_bottom});
        
        listView.setAdapter(adapter);
        // The click listener gets the same array, so positions line up; a null array yields an
        // empty list.
        listView.setOnItemClickListener(new ProviderItemClickListener(this, ps));
    }   
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
	    int layoutId = mergeFlags(R.layout.select_provider_layout, R.layout.select_provider_layout);
        rootView = inflater.inflate(layoutId, null);
        
        handleResult(R.string.pay_providers_cap, R.string.pay_providers_cap);
        addButton = rootView.findViewById(R.id.btn_add);
        
        listView = (ListView) rootView.findViewById(R.id.listview);
        setupListeners();
        
        return rootView;		
	}
	
	@Override
	public void onResult(RequestResult response) {
	    // The response is handed to the UI thread, where hiding progress and filling the list take
	    // place.
	    postOnUiThread(new ProviderSearchResultTask(this, response));
	}
	
}
