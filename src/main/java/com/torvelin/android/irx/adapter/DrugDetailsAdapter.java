/*
 * Shows a list of DrugDetails sections, each row giving a title and description, and turns a tap
 * on a row into a launch of the activity for that section. getView inflates drug_details once per
 * row view and caches its two TextViews in a ViewHolder tag for reuse. Every getView call attaches
 * a fresh click listener that captures the row position. On click it looks the item up again and
 * compares its title case-insensitively against twelve fixed section names. A match starts that
 * section's activity with the drug name, drug id and section item id as extras, and any other
 * title is only logged.
 */
package com.torvelin.android.irx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvelin.android.irx.AdministeringActivity;
import com.torvelin.android.irx.AdverseReactionsActivity;
import com.torvelin.android.irx.BenefitsActivity;
import com.torvelin.android.irx.DrugDetails;
import com.torvelin.android.irx.IndicationsActivity;
import com.torvelin.android.irx.InformingActivity;
import com.torvelin.android.irx.InteractionsActivity;
import com.torvelin.android.irx.MonitoringActivity;
import com.torvelin.android.irx.PharmacologyActivity;
import com.torvelin.android.irx.ProphylaxisActivity;
import com.torvelin.android.irx.R;
import com.torvelin.android.irx.RisksActivity;
import com.torvelin.android.irx.StopingActivity;
import com.torvelin.android.irx.SusceptibleGroupActivity;

import java.util.List;

public class DrugDetailsAdapter extends BaseAdapter{
	
	private static final String TAG = Class.class.getSimpleName();

	/**
	 * Backing list, used directly by reference for the count, the items and the lookups made on
	 * click.
	 */
	private List<DrugDetails> mList;
	
	private LayoutInflater mInflater;
	
	/**
	 * Used both to build each Intent and to start it.
	 */
	private Context mContext;
	
	private static class ViewHolder {
		TextView title;
		TextView description;
	}

	public DrugDetailsAdapter(Context ctxt, List<DrugDetails> details) {
		mContext = ctxt;
		mList = details;
		mInflater = LayoutInflater.from(mContext);
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position); 
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids follow list order rather than the items
		// themselves.
		return pos;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		
        final ViewHolder holder;

        if (v == null) {
            v = mInflater.inflate(R.layout.drug_details, null);

            holder = new ViewHolder();
            holder.title = (TextView)v.findViewById(R.id.title);
            holder.description = (TextView)v.findViewById(R.id.description);
            
            v.setTag(holder);

        } else {
            // Recycled view: reuse its cached TextViews instead of looking them up again.
            holder = (ViewHolder)v.getTag();
        }
        
        // Open the activity matching the clicked section
        v.setOnClickListener(new View.OnClickListener() {
			
			// The listener is replaced on every bind, so a recycled view never keeps the listener
			// of the row it showed before; pos is the final parameter captured here.
			@Override
			public void onClick(View v) {
				// The item is fetched by position when the tap happens, so it reflects what the
				// list holds at that moment.
				DrugDetails item = mList.get(pos);
        		
        		// Each branch passes the same three extras: drug_name from getDrugTitle, drug_id
        		// from getDrugId, and item_id from that section's own getter. For example, a title
        		// of "Risks" matches "risks" here and sends getRiskId as item_id.
        		if (item.getTitle().equalsIgnoreCase("pharmacology")) {
        			Intent i = new Intent(mContext, PharmacologyActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getPharmacologyId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("indications")) {
        			Intent i = new Intent(mContext, IndicationsActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getIndicationId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("benefits")) {
        			Intent i = new Intent(mContext, BenefitsActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getBenefitId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("risks")) {
        			Intent i = new Intent(mContext, RisksActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getRiskId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("necessary prophylaxis")) {
        			Intent i = new Intent(mContext, ProphylaxisActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getProphylaxisId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("susceptible groups")) {
        			Intent i = new Intent(mContext, SusceptibleGroupActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getSusceptibleGroup());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("adverse reactions")) {
        			Intent i = new Intent(mContext, AdverseReactionsActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getAdvReactionsId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("interactions")) {
        			Intent i = new Intent(mContext, InteractionsActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getInteractionId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("administering")) {
        			Intent i = new Intent(mContext, AdministeringActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getAdminId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("informing")) {
        			Intent i = new Intent(mContext, InformingActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getInformingId());
					mContext.startActivity(i);
        		}else if (item.getTitle().equalsIgnoreCase("monitoring")) {
        			Intent i = new Intent(mContext, MonitoringActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getMonitoringId());
					mContext.startActivity(i);
        		}
        		else if (item.getTitle().equalsIgnoreCase("stopping")) {
        			Intent i = new Intent(mContext, StopingActivity.class);
					i.putExtra("drug_name", item.getDrugTitle());
					i.putExtra("drug_id", item.getDrugId());
					i.putExtra("item_id", item.getStopingId());
					mContext.startActivity(i);
        		}
        		else {
        			// A title outside the twelve names starts nothing; the tap only writes an
        			// error to the log.
        			Log.e(TAG, "Unidentified item requested.");

        		}
        		
        		
                
			}
		});

        // Text is set on every call, new or recycled, so a reused row never shows another item's
        // title or description.
        holder.title.setText(mList.get(pos).getTitle());
        holder.description.setText(mList.get(pos).getDescription());

		
		return v;
	}
	

}
